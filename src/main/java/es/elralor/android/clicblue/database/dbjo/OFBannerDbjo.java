/*
 * Wraps an OFBanner row for SQLite, reading each column from the current Cursor row in cursor mode
 * or from ContentValues otherwise, depending on the base class's mIsCursorMode. Every column is
 * TEXT, so all five accessors pass plain Strings with no conversion; date stays text here, unlike
 * EventDbjo's millisecond INTEGER times. Setters fill mConVals only outside cursor mode and return
 * this for chaining, and copy and toString walk the five columns in declaration order.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.OFBannerSpec;

public class OFBannerDbjo extends BaseDbjo implements OFBannerSpec {
	public OFBannerDbjo() {
		super();
	}
	
	public OFBannerDbjo(Cursor c){
		super(c);
	}
	
	public OFBannerDbjo(ContentValues cv){
		super(cv);
	}
	

	



	public static final String TABLE_NAME = "OFBanner";
	




	/**
	 * Column names differ from accessor names in two places: getImageUrl uses imageURL and
	 * getDateStr uses fechaStr, so raw queries must use the column spelling.
	 */
	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE OFBanner(_id INTEGER PRIMARY KEY AUTOINCREMENT,imageURL TEXT DEFAULT NULL,title TEXT DEFAULT NULL,channel TEXT DEFAULT NULL,date TEXT DEFAULT NULL,fechaStr TEXT DEFAULT NULL)";



	public String getImageUrl() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("imageURL"));
		else              res = mConVals.getAsString("imageURL");
		return res;
	}

	public OFBannerDbjo setImageUrl(String imageUrl) {
		if(!mIsCursorMode) mConVals.put("imageURL", imageUrl);
		else throwUnsupportedOpException();
		return this;
	}



	public String getTitle() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("title"));
		else              res = mConVals.getAsString("title");
		return res;
	}

	public OFBannerDbjo setTitle(String title) {
		if(!mIsCursorMode) mConVals.put("title", title);
		else throwUnsupportedOpException();
		return this;
	}



	public String getChannel() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("channel"));
		else              res = mConVals.getAsString("channel");
		return res;
	}

	public OFBannerDbjo setChannel(String channel) {
		if(!mIsCursorMode) mConVals.put("channel", channel);
		else throwUnsupportedOpException();
		return this;
	}



	public String getDate() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("date"));
		else              res = mConVals.getAsString("date");
		return res;
	}

	public OFBannerDbjo setDate(String date) {
		if(!mIsCursorMode) mConVals.put("date", date);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Reads the fechaStr column, which is stored independently of date; nothing here derives one
	 * from the other.
	 */
	public String getDateStr() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("fechaStr"));
		else              res = mConVals.getAsString("fechaStr");
		return res;
	}

	public OFBannerDbjo setDateStr(String dateStr) {
		if(!mIsCursorMode) mConVals.put("fechaStr", dateStr);
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * Sets all five columns from src; this must be in values mode, and src may be in either mode.
	 */
	public OFBannerDbjo copy(OFBannerDbjo src) {
		this.setImageUrl(src.getImageUrl());
		this.setTitle(src.getTitle());
		this.setChannel(src.getChannel());
		this.setDate(src.getDate());
		this.setDateStr(src.getDateStr());
		return this;
	}
	
	
	/**
	 * Labels each value with its column name, so the date-string field prints as fechaStr rather
	 * than dateStr.
	 */
	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder(OFBannerDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("imageURL").append(": ").append(this.getImageUrl()).append(", ");
		sb.append("title").append(": ").append(this.getTitle()).append(", ");
		sb.append("channel").append(": ").append(this.getChannel()).append(", ");
		sb.append("date").append(": ").append(this.getDate()).append(", ");
		sb.append("fechaStr").append(": ").append(this.getDateStr());
		sb.append(" ]");
		return sb.toString();
	}
	
}
