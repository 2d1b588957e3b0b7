/*
 * Maps one row of the Channel table onto the ChannelSpec getters, working in one of two modes
 * fixed by the constructor. In cursor mode every getter reads the named column from the current
 * row of the wrapped Cursor. In content-values mode getters read from, and setters write to, a
 * ContentValues map keyed by the same column names. Setters work only in content-values mode and
 * return this so calls can chain, which copy relies on to fill this object from another one.
 * SQLITE_CREATE_TABLE defines the columns these keys must match, and toString prints every field.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.ChannelSpec;

public class ChannelDbjo extends BaseDbjo implements ChannelSpec {

	public static final String 	TABLE_NAME = "Channel";
	/**
	 * Every data column defaults to NULL, and _id is a local autoincrement key kept apart from the
	 * id column. The column names here are the same string keys used by each getter and setter, so
	 * renaming one means changing both. Boolean fields such as recommended are stored as INTEGER.
	 */
	public static final String 	SQLITE_CREATE_TABLE =
			"CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+   "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+   "id INTEGER DEFAULT NULL,"
			+   "channelType INTEGER DEFAULT NULL,"
			+   "recommended INTEGER DEFAULT NULL,"
			+   "serviceType TEXT DEFAULT NULL,"
			+   "streamType TEXT DEFAULT NULL,"
			+   "channelNumber INTEGER DEFAULT NULL,"
			+   "catchupHours INTEGER DEFAULT NULL,"
			+   "idGenre INTEGER DEFAULT NULL,"
			+   "idSubgenre INTEGER DEFAULT NULL,"
			+   "idParental INTEGER DEFAULT NULL,"
			+   "logo TEXT DEFAULT NULL,"
			+   "url TEXT DEFAULT NULL,"
			+   "infoUrl TEXT DEFAULT NULL,"
			+   "channelName TEXT DEFAULT NULL,"
			+   "channelDesc TEXT DEFAULT NULL,"
			+   "logoFilePath TEXT DEFAULT NULL,"
			+   "npvr INTEGER DEFAULT NULL"
			+ ")";

	public ChannelDbjo() {
		super(); //content values mode
	}

	/**
	 * The wrapped Cursor is read on demand by every getter, so it must stay open and positioned on
	 * the wanted row for as long as this object is used.
	 */
	public ChannelDbjo(Cursor cursor) {
		super(cursor); //cursor mode
	}

	public ChannelDbjo(ContentValues conVals) {
		super(conVals); //content values mode
	}

	/**
	 * In cursor mode the value comes from whichever row the Cursor is currently positioned on, so
	 * the caller must move the Cursor first. getColumnIndex returns -1 if the query did not select
	 * the column. In content-values mode getAsLong returns null when the key was never put.
	 */
	@Override
	public Long getId() {
		final Long res;
		if(mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id"));
		}
		else {
		  res = mConVals.getAsLong("id");
		}
		return res;
	}

	/**
	 * Writes only into the ContentValues map; in cursor mode it hands off to
	 * throwUnsupportedOpException instead, because a Cursor row cannot be written through this
	 * object. Passing null stores an explicit null under the key.
	 */
	public ChannelDbjo setId(final Long id) {
		if(!mIsCursorMode) {
			mConVals.put("id", id);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Integer getChannelType() {
		final Integer res;
		if(mIsCursorMode) {
			// As in every Integer getter here, getInt yields a primitive that is then boxed. The
			// cursor branch therefore never returns null, even for a NULL column, while the
			// content-values branch returns null for a missing key.
			res = mCursor.getInt(mCursor.getColumnIndex("channelType"));
		}
		else {
		  res = mConVals.getAsInteger("channelType");
		}
		return res;
	}

	public ChannelDbjo setChannelType(final Integer channelType) {
		if(!mIsCursorMode) {
			mConVals.put("channelType", channelType);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Boolean getRecommended() {
		final Boolean res;
		if(mIsCursorMode) {
			// SQLite has no boolean type, so any non-zero integer reads as true: a stored 1 gives
			// true and 0 gives false.
			res = (mCursor.getInt(mCursor.getColumnIndex("recommended")) != 0);
		}
		else {
		  // ContentValues converts the stored value, so a Boolean put by setRecommended comes back
		  // unchanged and a missing key gives null.
		  res = mConVals.getAsBoolean("recommended");
		}
		return res;
	}

	public ChannelDbjo setRecommended(final Boolean recommended) {
		if(!mIsCursorMode) {
			mConVals.put("recommended", recommended);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getServiceType() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("serviceType"));
		}
		else {
		  res = mConVals.getAsString("serviceType");
		}
		return res;
	}

	public ChannelDbjo setServiceType(final String serviceType) {
		if(!mIsCursorMode) {
			mConVals.put("serviceType", serviceType);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getStreamType() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("streamType"));
		}
		else {
		  res = mConVals.getAsString("streamType");
		}
		return res;
	}

	public ChannelDbjo setStreamType(final String streamType) {
		if(!mIsCursorMode) {
			mConVals.put("streamType", streamType);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Integer getChannelNumber() {
		final Integer res;
		if(mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("channelNumber"));
		}
		else {
		  res = mConVals.getAsInteger("channelNumber");
		}
		return res;
	}

	public ChannelDbjo setChannelNumber(final Integer channelNumber) {
		if(!mIsCursorMode) {
			mConVals.put("channelNumber", channelNumber);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Integer getCatchupHours() {
		final Integer res;
		if(mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("catchupHours"));
		}
		else {
		  res = mConVals.getAsInteger("catchupHours");
		}
		return res;
	}

	public ChannelDbjo setCatchupHours(final Integer catchupHours) {
		if(!mIsCursorMode) {
			mConVals.put("catchupHours", catchupHours);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Integer getIdGenre() {
		final Integer res;
		if(mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("idGenre"));
		}
		else {
		  res = mConVals.getAsInteger("idGenre");
		}
		return res;
	}

	public ChannelDbjo setIdGenre(final Integer idGenre) {
		if(!mIsCursorMode) {
			mConVals.put("idGenre", idGenre);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Integer getIdSubgenre() {
		final Integer res;
		if(mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("idSubgenre"));
		}
		else {
		  res = mConVals.getAsInteger("idSubgenre");
		}
		return res;
	}

	public ChannelDbjo setIdSubgenre(final Integer idSubgenre) {
		if(!mIsCursorMode) {
			mConVals.put("idSubgenre", idSubgenre);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public Integer getIdParental() {
		final Integer res;
		if(mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("idParental"));
		}
		else {
		  res = mConVals.getAsInteger("idParental");
		}
		return res;
	}

	public ChannelDbjo setIdParental(final Integer idParental) {
		if(!mIsCursorMode) {
			mConVals.put("idParental", idParental);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getLogo() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("logo"));
		}
		else {
		  res = mConVals.getAsString("logo");
		}
		return res;
	}

	public ChannelDbjo setLogo(final String logo) {
		if(!mIsCursorMode) {
			mConVals.put("logo", logo);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getUrl() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("url"));
		}
		else {
		  res = mConVals.getAsString("url");
		}
		return res;
	}

	public ChannelDbjo setUrl(final String url) {
		if(!mIsCursorMode) {
			mConVals.put("url", url);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getInfoUrl() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("infoUrl"));
		}
		else {
		  res = mConVals.getAsString("infoUrl");
		}
		return res;
	}

	public ChannelDbjo setInfoUrl(final String infoUrl) {
		if(!mIsCursorMode) {
			mConVals.put("infoUrl", infoUrl);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getChannelName() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("channelName"));
		}
		else {
		  res = mConVals.getAsString("channelName");
		}
		return res;
	}

	public ChannelDbjo setChannelName(final String channelName) {
		if(!mIsCursorMode) {
			mConVals.put("channelName", channelName);
		}
		else throwUnsupportedOpException();
		return this;
	}

	@Override
	public String getChannelDesc() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("channelDesc"));
		}
		else {
		  res = mConVals.getAsString("channelDesc");
		}
		return res;
	}

	public ChannelDbjo setChannelDesc(final String channelDesc) {
		if(!mIsCursorMode) {
			mConVals.put("channelDesc", channelDesc);
		}
		else throwUnsupportedOpException();
		return this;
	}

	 /**
	  * Uses the same two-mode lookup as the other getters, reading the logoFilePath column that
	  * the schema adds alongside logo.
	  */
	 public String getLogoFilePath() {
	  final String res;
	  if(mIsCursorMode) {
	   res = mCursor.getString(mCursor.getColumnIndex("logoFilePath"));
	  } else {
	   res = mConVals.getAsString("logoFilePath");
	  }
	  return res;
	 }

	 public ChannelDbjo setLogoFilePath(final String logoFilePath) {
	  if(!mIsCursorMode) {
	   mConVals.put("logoFilePath", logoFilePath);
	  } else throwUnsupportedOpException();
	  return this;
	 }

	@Override
	public Integer getNpvr() {
		final Integer res;
		if(mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("npvr"));
		}
		else {
		  res = mConVals.getAsInteger("npvr");
		}
		return res;
	}

	public ChannelDbjo setNpvr(final Integer npvr) {
		if(!mIsCursorMode) {
			mConVals.put("npvr", npvr);
		}
		else throwUnsupportedOpException();
		return this;
	}
  
  
  /**
   * Copies all 17 data fields from objectToCopy into this object through the setters, so this
   * object must be in content-values mode. The source may be in either mode; in cursor mode its
   * current row is read. The local _id column is not copied. Field order does not matter because
   * each setter writes a separate key. A cursor-mode source turns NULL integer columns into
   * whatever getInt returns, and objectToCopy must not be null.
   */
  public ChannelDbjo copy(final ChannelDbjo objectToCopy) {
      
      setCatchupHours(objectToCopy.getCatchupHours());
      setChannelDesc(objectToCopy.getChannelDesc());
      setChannelName(objectToCopy.getChannelName());
      setChannelNumber(objectToCopy.getChannelNumber());
      setChannelType(objectToCopy.getChannelType());
      setId(objectToCopy.getId());
      setIdGenre(objectToCopy.getIdGenre());
      setIdParental(objectToCopy.getIdParental());
      setIdSubgenre(objectToCopy.getIdSubgenre());
      setInfoUrl(objectToCopy.getInfoUrl());
      setLogo(objectToCopy.getLogo());
      setLogoFilePath(objectToCopy.getLogoFilePath());
      setNpvr(objectToCopy.getNpvr());
      setRecommended(objectToCopy.getRecommended());
      setServiceType(objectToCopy.getServiceType());
      setStreamType(objectToCopy.getStreamType());
      setUrl(objectToCopy.getUrl());
      
      return(this);
  }
  
  
  /**
   * Lists the same 17 fields in alphabetical order as name: value pairs, for example ChannelDbjo[
   * catchupHours: 24, channelDesc: null, ... url: x ]. StringBuilder prints a null field as the
   * text null. It reads through the getters, so a cursor-mode object reports its current row.
   */
  @Override
  public String toString() {
      final StringBuilder sb = new StringBuilder(ChannelDbjo.class.getSimpleName()).append("[ ");
      
      sb.append("catchupHours").append(": ").append(getCatchupHours());
      sb.append(", ");
      sb.append("channelDesc").append(": ").append(getChannelDesc());
      sb.append(", ");
      sb.append("channelName").append(": ").append(getChannelName());
      sb.append(", ");
      sb.append("channelNumber").append(": ").append(getChannelNumber());
      sb.append(", ");
      sb.append("channelType").append(": ").append(getChannelType());
      sb.append(", ");
      sb.append("id").append(": ").append(getId());
      sb.append(", ");
      sb.append("idGenre").append(": ").append(getIdGenre());
      sb.append(", ");
      sb.append("idParental").append(": ").append(getIdParental());
      sb.append(", ");
      sb.append("idSubgenre").append(": ").append(getIdSubgenre());
      sb.append(", ");
      sb.append("infoUrl").append(": ").append(getInfoUrl());
      sb.append(", ");
      sb.append("logo").append(": ").append(getLogo());
      sb.append(", ");
      sb.append("logoFilePath").append(": ").append(getLogoFilePath());
      sb.append(", ");
      sb.append("npvr").append(": ").append(getNpvr());
      sb.append(", ");
      sb.append("recommended").append(": ").append(getRecommended());
      sb.append(", ");
      sb.append("serviceType").append(": ").append(getServiceType());
      sb.append(", ");
      sb.append("streamType").append(": ").append(getStreamType());
      sb.append(", ");
      sb.append("url").append(": ").append(getUrl());
      
      sb.append(" ]");
      
      return(sb.toString());
  }
}
