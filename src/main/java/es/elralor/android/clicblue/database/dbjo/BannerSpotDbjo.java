/*
 * Maps one row of the BannerSpot SQLite table onto an object that runs in one of two modes, chosen
 * by the BaseDbjo constructor it calls: reading the current row of a Cursor, or holding values in
 * a ContentValues map. Each getter branches on mIsCursorMode and looks up the same column name
 * string either way. Each setter writes into the map and returns this for chaining, or throws in
 * cursor mode. copy and toString are built entirely on those accessors, and SQLITE_CREATE_TABLE
 * declares the columns whose names those strings must match.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.BannerSpotSpec;
import es.elralor.android.clicblue.util.HmsTime;

public class BannerSpotDbjo extends BaseDbjo implements BannerSpotSpec {

	/**
	 * Channel id kept only on the object: it is not a table column and is never put in the
	 * ContentValues, so it is neither saved nor read back from a Cursor, and its setter works in
	 * both modes.
	 */
	private Long mChannelId = null;

	public BannerSpotDbjo() {
		super();
	}

	/**
	 * Contructor por campos
	 * @param cv
	 */
	public BannerSpotDbjo(ContentValues cv) {
		// The map is used as given and later setters write into it, so the caller's ContentValues
		// sees every change made through this object.
		super(cv);
	}

	/**
	 * Trabaja en cursor readonly mode
	 * @param c cursor posicionado en el registro deseado
	 */
	public BannerSpotDbjo(Cursor c) {
		// The cursor must already be on the wanted row; getters read whatever row it is on when
		// they are called, so moving the cursor later changes what this object returns.
		super(c);
	}

	/**
	 * In cursor mode the primitive from getLong is boxed, so the result is never null; in map mode
	 * getAsLong returns null when id_spot was never put. The other boxed getters below follow the
	 * same pattern.
	 */
	public Long getIdSpot() {
		Long res;
		if (mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id_spot"));
		}
		else {
			res = mConVals.getAsLong("id_spot");
		}
		return res;
	}

	/**
	 * Setters only work on an object built without a Cursor; in cursor mode they throw
	 * UnsupportedOperationException, so a chain of setters stops at the first one.
	 */
	public BannerSpotDbjo setIdSpot(Long id_spot) {
		if (!mIsCursorMode) {
			mConVals.put("id_spot", id_spot);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Integer getIdTypeSpot() {
		Integer res;
		if (mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("id_type_spot"));
		}
		else {
			res = mConVals.getAsInteger("id_type_spot");
		}
		return res;
	}

	public BannerSpotDbjo setIdTypeSpot(Integer id_type_spot) {
		if (!mIsCursorMode) {
			mConVals.put("id_type_spot", id_type_spot);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public String getDsSpot() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("ds_spot"));
		}
		else {
			res = mConVals.getAsString("ds_spot");
		}
		return res;
	}

	public BannerSpotDbjo setDsSpot(String ds_spot) {
		if (!mIsCursorMode) {
			mConVals.put("ds_spot", ds_spot);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Long getIdCampaign() {
		Long res;
		if (mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id_campaign"));
		}
		else {
			res = mConVals.getAsLong("id_campaign");
		}
		return res;
	}

	public BannerSpotDbjo setIdCampaign(Long id_campaign) {
		if (!mIsCursorMode) {
			mConVals.put("id_campaign", id_campaign);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Long getIdCoupon() {
		Long res;
		if (mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id_coupon"));
		}
		else {
			res = mConVals.getAsLong("id_coupon");
		}
		return res;
	}

	public BannerSpotDbjo setIdCoupon(Long id_coupon) {
		if (!mIsCursorMode) {
			mConVals.put("id_coupon", id_coupon);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	/**
	 * The column holds a plain integer, the one setShowTime stored from HmsTime.getSeconds, and a
	 * new HmsTime is built from it on every call, so each call returns a fresh object.
	 */
	public HmsTime getShowTime() {
		HmsTime res;
		if (mIsCursorMode) {
			res = new HmsTime(mCursor.getInt(mCursor.getColumnIndex("show_time")));
		}
		else {
			res = new HmsTime(mConVals.getAsInteger("show_time"));
		}
		return res;
	}

	/**
	 * Stores show_time.getSeconds() rather than the object itself, so a null argument throws
	 * NullPointerException even in map mode.
	 */
	public BannerSpotDbjo setShowTime(HmsTime show_time) {
		if (!mIsCursorMode) {
			mConVals.put("show_time", show_time.getSeconds());
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	/**
	 * Same integer round trip as show_time: setSkip stores getSeconds and this rebuilds an HmsTime
	 * from it.
	 */
	public HmsTime getSkip() {
		HmsTime res;
		if (mIsCursorMode) {
			res = new HmsTime(mCursor.getInt(mCursor.getColumnIndex("skip")));
		}
		else {
			res = new HmsTime(mConVals.getAsInteger("skip"));
		}
		return res;
	}

	public BannerSpotDbjo setSkip(HmsTime skip) {
		if (!mIsCursorMode) {
			mConVals.put("skip", skip.getSeconds());
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	/**
	 * No range check is applied here or in the setter, so values outside 0 to 100 pass through
	 * unchanged.
	 */
	public Integer getXPercent() {
		Integer res;
		if (mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("x_percent"));
		}
		else {
			res = mConVals.getAsInteger("x_percent");
		}
		return res;
	}

	public BannerSpotDbjo setXPercent(Integer x_percent) {
		if (!mIsCursorMode) {
			mConVals.put("x_percent", x_percent);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Integer getYPercent() {
		Integer res;
		if (mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("y_percent"));
		}
		else {
			res = mConVals.getAsInteger("y_percent");
		}
		return res;
	}

	public BannerSpotDbjo setYPercent(Integer y_percent) {
		if (!mIsCursorMode) {
			mConVals.put("y_percent", y_percent);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Integer getWPercent() {
		Integer res;
		if (mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("w_percent"));
		}
		else {
			res = mConVals.getAsInteger("w_percent");
		}
		return res;
	}

	public BannerSpotDbjo setWPercent(Integer w_percent) {
		if (!mIsCursorMode) {
			mConVals.put("w_percent", w_percent);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Integer getHPercent() {
		Integer res;
		if (mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("h_percent"));
		}
		else {
			res = mConVals.getAsInteger("h_percent");
		}
		return res;
	}

	public BannerSpotDbjo setHPercent(Integer h_percent) {
		if (!mIsCursorMode) {
			mConVals.put("h_percent", h_percent);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Integer getOpacityPercent() {
		Integer res;
		if (mIsCursorMode) {
			res = mCursor.getInt(mCursor.getColumnIndex("opacity_percent"));
		}
		else {
			res = mConVals.getAsInteger("opacity_percent");
		}
		return res;
	}

	public BannerSpotDbjo setOpacityPercent(Integer opacity_percent) {
		if (!mIsCursorMode) {
			mConVals.put("opacity_percent", opacity_percent);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public String getMimeType() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("mimeType"));
		}
		else {
			res = mConVals.getAsString("mimeType");
		}
		return res;
	}

	public BannerSpotDbjo setMimeType(String mimeType) {
		if (!mIsCursorMode) {
			mConVals.put("mimeType", mimeType);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public String getUrl() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("url"));
		}
		else {
			res = mConVals.getAsString("url");
		}
		return res;
	}

	public BannerSpotDbjo setUrl(String url) {
		if (!mIsCursorMode) {
			mConVals.put("url", url);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public String getResource() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("resource"));
		}
		else {
			res = mConVals.getAsString("resource");
		}
		return res;
	}

	public BannerSpotDbjo setResource(String resource) {
		if (!mIsCursorMode) {
			mConVals.put("resource", resource);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public Long getChannelId() {
		return mChannelId;
	}

	public BannerSpotDbjo setChannelId(Long channelId) {
		mChannelId = channelId;
		return this;
	}

	/**
	 * Copies every accessor value from src, which may be in either mode, into this object, which
	 * must be in map mode or the first setter throws. _id has no accessor, so it is not carried
	 * over, while the channel id is copied along with the columns. A cursor-backed src is read at
	 * its current row.
	 */
	public BannerSpotDbjo copy(BannerSpotDbjo src) {
		// MOTE: copia de todas las columnas de la tabla
		
		
		this
		.setDsSpot(src.getDsSpot())
		.setHPercent(src.getHPercent())
		.setIdCampaign(src.getIdCampaign())
		.setIdCoupon(src.getIdCoupon())
		.setIdSpot(src.getIdSpot())
		.setIdTypeSpot(src.getIdTypeSpot())
		.setMimeType(src.getMimeType())
		.setOpacityPercent(src.getOpacityPercent())
		.setResource(src.getResource())
		.setShowTime(src.getShowTime())
		.setSkip(src.getSkip())
		.setUrl(src.getUrl())
		.setWPercent(src.getWPercent())
		.setXPercent(src.getXPercent())
		.setYPercent(src.getYPercent())
		.setChannelId(src.getChannelId());
		return this;
	}

	/**
	 * Reads through the getters, so a cursor-backed object prints its cursor's current row; fields
	 * appear in alphabetical column order, with the channel id last under the label tmpChannelId.
	 */
	public String toString() {
		return new StringBuilder()
		.append(BannerSpotDbjo.class.getSimpleName())
		.append("[ ")
		.append("ds_spot").append(": ").append(getDsSpot())
		.append(", ")
		.append("h_percent").append(": ").append(getHPercent())
		.append(", ")
		.append("id_campaign").append(": ").append(getIdCampaign())
		.append(", ")
		.append("id_coupon").append(": ").append(getIdCoupon())
		.append(", ")
		.append("id_spot").append(": ").append(getIdSpot())
		.append(", ")
		.append("id_type_spot").append(": ").append(getIdTypeSpot())
		.append(", ")
		.append("mimeType").append(": ").append(getMimeType())
		.append(", ")
		.append("opacity_percent").append(": ").append(getOpacityPercent())
		.append(", ")
		.append("resource").append(": ").append(getResource())
		.append(", ")
		.append("show_time").append(": ").append(getShowTime())
		.append(", ")
		.append("skip").append(": ").append(getSkip())
		.append(", ")
		.append("url").append(": ").append(getUrl())
		.append(", ")
		.append("w_percent").append(": ").append(getWPercent())
		.append(", ")
		.append("x_percent").append(": ").append(getXPercent())
		.append(", ")
		.append("y_percent").append(": ").append(getYPercent())
		.append(", ")
		.append("tmpChannelId: ").append(getChannelId())
		.append(" ]")
		.toString();		
	}

	/**
	 * Must stay equal to the name spelled in SQLITE_CREATE_TABLE, which repeats it as a literal
	 * instead of using this constant.
	 */
	public static final String TABLE_NAME = "BannerSpot";
	
	/**
	 * _id is the SQLite row key and is separate from id_spot; every other column allows NULL, and
	 * each column name must match the string used by the accessors above, including the mixed-case
	 * mimeType.
	 */
	public static final String SQLITE_CREATE_TABLE = 
			"CREATE TABLE BannerSpot("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id_spot INTEGER DEFAULT NULL,"
			+ "id_type_spot INTEGER DEFAULT NULL,"
			+ "ds_spot TEXT DEFAULT NULL,"
			+ "id_campaign INTEGER DEFAULT NULL,"
			+ "id_coupon INTEGER DEFAULT NULL,"
			+ "show_time INTEGER DEFAULT NULL,"
			+ "skip INTEGER DEFAULT NULL,"
			+ "x_percent INTEGER DEFAULT NULL,"
			+ "y_percent INTEGER DEFAULT NULL,"
			+ "w_percent INTEGER DEFAULT NULL,"
			+ "h_percent INTEGER DEFAULT NULL,"
			+ "opacity_percent INTEGER DEFAULT NULL,"
			+ "mimeType TEXT DEFAULT NULL,"
			+ "url TEXT DEFAULT NULL,"
			+ "resource TEXT DEFAULT NULL)";

}
