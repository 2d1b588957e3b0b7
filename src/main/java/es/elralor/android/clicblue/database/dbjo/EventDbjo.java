/*
 * Wraps one Event row for SQLite, either reading column values by name from a Cursor row or
 * building a ContentValues map for writes, as chosen by the base class's mIsCursorMode flag. Each
 * getter branches on that flag. Each setter writes into mConVals only outside cursor mode,
 * otherwise calls throwUnsupportedOpException, and returns this so calls can chain. TABLE_NAME and
 * SQLITE_CREATE_TABLE give the schema that the column names in the accessors must match. copy
 * pulls every mapped column from another instance through its getters, so the target must be in
 * values mode while the source can be in either mode.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.EventSpec;

import java.util.Date;

public class EventDbjo extends BaseDbjo implements EventSpec {
	public EventDbjo() {
		super();
	}
	
	/**
	 * The Cursor and ContentValues constructors just hand their argument to BaseDbjo; the getters
	 * later read either mCursor or mConVals depending on mIsCursorMode.
	 */
	public EventDbjo(Cursor c){
		super(c);
	}
	
	public EventDbjo(ContentValues cv){
		super(cv);
	}
	

	



	/**
	 * Must match the table name written inside SQLITE_CREATE_TABLE.
	 */
	public static final String TABLE_NAME = "Event";
	




	/**
	 * The _id column is an autoincrementing row key with no accessor in this class; id is a
	 * separate, nullable column. Only idGenre and featured default to 0, and every other column
	 * defaults to NULL. init and end are INTEGER because the setters store Date values as epoch
	 * milliseconds.
	 */
	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE Event(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER DEFAULT NULL,idGenre INTEGER DEFAULT 0                      ,idSubgenre INTEGER DEFAULT NULL,idParental INTEGER DEFAULT NULL,init INTEGER DEFAULT NULL,end INTEGER DEFAULT NULL,eventLogo TEXT DEFAULT NULL,url TEXT DEFAULT NULL,catchupURL TEXT DEFAULT NULL,idChannel INTEGER DEFAULT NULL,title TEXT DEFAULT NULL,shortDescription TEXT DEFAULT NULL,longDescription TEXT DEFAULT NULL,itemValue TEXT DEFAULT NULL,logoFilePath TEXT DEFAULT NULL,scrambled INTEGER DEFAULT NULL,freeAccess INTEGER DEFAULT NULL,featured INTEGER DEFAULT 0,eventType INTEGER DEFAULT NULL)";



	/**
	 * In cursor mode this reads the current row of mCursor, so the cursor must already be
	 * positioned on a row. In values mode ContentValues.getAsLong gives null when id was never put
	 * or cannot be converted.
	 */
	public Long getId() {
		Long res=null;
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("id"));
		else              res = mConVals.getAsLong("id");
		return res;
	}

	public EventDbjo setId(Long id) {
		if(!mIsCursorMode) mConVals.put("id", id);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Unlike the other getters, res starts at 0, but both branches overwrite it, so a missing
	 * idGenre in values mode still returns null rather than 0.
	 */
	public Integer getIdGenre() {
		Integer res=0;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("idGenre"));
		else              res = mConVals.getAsInteger("idGenre");
		return res;
	}

	public EventDbjo setIdGenre(Integer idGenre) {
		if(!mIsCursorMode) mConVals.put("idGenre", idGenre);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getIdSubgenre() {
		Integer res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("idSubgenre"));
		else              res = mConVals.getAsInteger("idSubgenre");
		return res;
	}

	public EventDbjo setIdSubgenre(Integer idSubgenre) {
		if(!mIsCursorMode) mConVals.put("idSubgenre", idSubgenre);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getIdParental() {
		Integer res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("idParental"));
		else              res = mConVals.getAsInteger("idParental");
		return res;
	}

	public EventDbjo setIdParental(Integer idParental) {
		if(!mIsCursorMode) mConVals.put("idParental", idParental);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Rebuilds the Date from epoch milliseconds; for example, a stored 86400000 gives the instant
	 * one day after the epoch. In values mode the Long is unboxed for the Date constructor, so an
	 * absent init key raises NullPointerException instead of returning null.
	 */
	public Date getInit() {
		Date res=null;
		if(mIsCursorMode) res = new Date(mCursor.getLong(mCursor.getColumnIndex("init")));
		else              res = new Date(mConVals.getAsLong("init"));
		return res;
	}

	/**
	 * Stores init.getTime(), so a null Date throws NullPointerException. The value written is the
	 * millisecond count that getInit turns back into a Date.
	 */
	public EventDbjo setInit(Date init) {
		if(!mIsCursorMode) mConVals.put("init", init.getTime());
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Uses the same millisecond decoding as getInit, with the same need for end to be present in
	 * values mode.
	 */
	public Date getEnd() {
		Date res=null;
		if(mIsCursorMode) res = new Date(mCursor.getLong(mCursor.getColumnIndex("end")));
		else              res = new Date(mConVals.getAsLong("end"));
		return res;
	}

	/**
	 * Mirrors setInit: it stores end.getTime() and fails on a null Date.
	 */
	public EventDbjo setEnd(Date end) {
		if(!mIsCursorMode) mConVals.put("end", end.getTime());
		else throwUnsupportedOpException();
		return this;
	}



	public String getEventLogo() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("eventLogo"));
		else              res = mConVals.getAsString("eventLogo");
		return res;
	}

	public EventDbjo setEventLogo(String eventLogo) {
		if(!mIsCursorMode) mConVals.put("eventLogo", eventLogo);
		else throwUnsupportedOpException();
		return this;
	}



	public String getUrl() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("url"));
		else              res = mConVals.getAsString("url");
		return res;
	}

	public EventDbjo setUrl(String url) {
		if(!mIsCursorMode) mConVals.put("url", url);
		else throwUnsupportedOpException();
		return this;
	}



	public String getCatchupURL() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("catchupURL"));
		else              res = mConVals.getAsString("catchupURL");
		return res;
	}

	public EventDbjo setCatchupURL(String catchupURL) {
		if(!mIsCursorMode) mConVals.put("catchupURL", catchupURL);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Read and written as Long, while idGenre, idSubgenre and idParental use Integer accessors.
	 */
	public Long getIdChannel() {
		Long res=null;
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("idChannel"));
		else              res = mConVals.getAsLong("idChannel");
		return res;
	}

	public EventDbjo setIdChannel(Long idChannel) {
		if(!mIsCursorMode) mConVals.put("idChannel", idChannel);
		else throwUnsupportedOpException();
		return this;
	}



	public String getTitle() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("title"));
		else              res = mConVals.getAsString("title");
		return res;
	}

	public EventDbjo setTitle(String title) {
		if(!mIsCursorMode) mConVals.put("title", title);
		else throwUnsupportedOpException();
		return this;
	}



	public String getShortDescription() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("shortDescription"));
		else              res = mConVals.getAsString("shortDescription");
		return res;
	}

	public EventDbjo setShortDescription(String shortDescription) {
		if(!mIsCursorMode) mConVals.put("shortDescription", shortDescription);
		else throwUnsupportedOpException();
		return this;
	}



	public String getLongDescription() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("longDescription"));
		else              res = mConVals.getAsString("longDescription");
		return res;
	}

	public EventDbjo setLongDescription(String longDescription) {
		if(!mIsCursorMode) mConVals.put("longDescription", longDescription);
		else throwUnsupportedOpException();
		return this;
	}



	public String getItemValue() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("itemValue"));
		else              res = mConVals.getAsString("itemValue");
		return res;
	}

	public EventDbjo setItemValue(String itemValue) {
		if(!mIsCursorMode) mConVals.put("itemValue", itemValue);
		else throwUnsupportedOpException();
		return this;
	}



	public String getLogoFilePath() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("logoFilePath"));
		else              res = mConVals.getAsString("logoFilePath");
		return res;
	}

	public EventDbjo setLogoFilePath(String logoFilePath) {
		if(!mIsCursorMode) mConVals.put("logoFilePath", logoFilePath);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getScrambled() {
		Integer res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("scrambled"));
		else              res = mConVals.getAsInteger("scrambled");
		return res;
	}

	public EventDbjo setScrambled(Integer scrambled) {
		if(!mIsCursorMode) mConVals.put("scrambled", scrambled);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getFreeAccess() {
		Integer res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("freeAccess"));
		else              res = mConVals.getAsInteger("freeAccess");
		return res;
	}

	public EventDbjo setFreeAccess(Integer freeAccess) {
		if(!mIsCursorMode) mConVals.put("freeAccess", freeAccess);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Cursor mode turns the stored integer into a Boolean by testing for non-zero, so 0 gives
	 * false and 1 or any other non-zero value gives true. Values mode defers to
	 * ContentValues.getAsBoolean, which returns null when featured was never put.
	 */
	public Boolean getFeatured() {
		Boolean res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("featured")) != 0;
		else              res = mConVals.getAsBoolean("featured");
		return res;
	}

	/**
	 * When inserted, a Boolean in ContentValues is bound by SQLite as 1 or 0, which is what the
	 * non-zero test in getFeatured reads back.
	 */
	public EventDbjo setFeatured(Boolean featured) {
		if(!mIsCursorMode) mConVals.put("featured", featured);
		else throwUnsupportedOpException();
		return this;
	}



	public Integer getEventType() {
		Integer res=null;
		if(mIsCursorMode) res = mCursor.getInt(mCursor.getColumnIndex("eventType"));
		else              res = mConVals.getAsInteger("eventType");
		return res;
	}

	public EventDbjo setEventType(Integer eventType) {
		if(!mIsCursorMode) mConVals.put("eventType", eventType);
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * Copies all 19 mapped columns in alphabetical order through the setters, so this must be in
	 * values mode or the first setter hands off to throwUnsupportedOpException. The _id key is not
	 * copied. Because the copy goes through getEnd and getInit, a values-mode source lacking end
	 * or init fails with NullPointerException partway through, after the earlier fields have
	 * already been set.
	 */
	public EventDbjo copy(EventDbjo src) {
		this.setCatchupURL(src.getCatchupURL());
		this.setEnd(src.getEnd());
		this.setEventLogo(src.getEventLogo());
		this.setEventType(src.getEventType());
		this.setFeatured(src.getFeatured());
		this.setFreeAccess(src.getFreeAccess());
		this.setId(src.getId());
		this.setIdChannel(src.getIdChannel());
		this.setIdGenre(src.getIdGenre());
		this.setIdParental(src.getIdParental());
		this.setIdSubgenre(src.getIdSubgenre());
		this.setInit(src.getInit());
		this.setItemValue(src.getItemValue());
		this.setLogoFilePath(src.getLogoFilePath());
		this.setLongDescription(src.getLongDescription());
		this.setScrambled(src.getScrambled());
		this.setShortDescription(src.getShortDescription());
		this.setTitle(src.getTitle());
		this.setUrl(src.getUrl());
		return this;
	}
	
	
	/**
	 * Lists the same 19 columns as copy, in the same order, as name: value pairs separated by
	 * commas. Null values print as the text null through StringBuilder.append. Reading end and
	 * init here carries the same values-mode requirement as getEnd and getInit.
	 */
	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder(EventDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("catchupURL").append(": ").append(this.getCatchupURL()).append(", ");
		sb.append("end").append(": ").append(this.getEnd()).append(", ");
		sb.append("eventLogo").append(": ").append(this.getEventLogo()).append(", ");
		sb.append("eventType").append(": ").append(this.getEventType()).append(", ");
		sb.append("featured").append(": ").append(this.getFeatured()).append(", ");
		sb.append("freeAccess").append(": ").append(this.getFreeAccess()).append(", ");
		sb.append("id").append(": ").append(this.getId()).append(", ");
		sb.append("idChannel").append(": ").append(this.getIdChannel()).append(", ");
		sb.append("idGenre").append(": ").append(this.getIdGenre()).append(", ");
		sb.append("idParental").append(": ").append(this.getIdParental()).append(", ");
		sb.append("idSubgenre").append(": ").append(this.getIdSubgenre()).append(", ");
		sb.append("init").append(": ").append(this.getInit()).append(", ");
		sb.append("itemValue").append(": ").append(this.getItemValue()).append(", ");
		sb.append("logoFilePath").append(": ").append(this.getLogoFilePath()).append(", ");
		sb.append("longDescription").append(": ").append(this.getLongDescription()).append(", ");
		sb.append("scrambled").append(": ").append(this.getScrambled()).append(", ");
		sb.append("shortDescription").append(": ").append(this.getShortDescription()).append(", ");
		sb.append("title").append(": ").append(this.getTitle()).append(", ");
		sb.append("url").append(": ").append(this.getUrl());
		sb.append(" ]");
		return sb.toString();
	}
	
}
