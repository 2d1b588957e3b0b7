/*
 * Maps one Bookmark table row through the BaseDbjo two-mode scheme: getters read the cursor's
 * current row or the ContentValues map, and setters write only to the map and return this for
 * chaining. copy and toString go through those accessors, and SQLITE_CREATE_TABLE builds its table
 * name from TABLE_NAME.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.BookmarkSpec;

public class BookmarkDbjo extends BaseDbjo implements BookmarkSpec {

	public static final String TABLE_NAME = "Bookmark";

	public BookmarkDbjo() {
		super();
	}

	public BookmarkDbjo(Cursor c) {
		super(c);
	}

	public BookmarkDbjo(ContentValues cv) {
		super(cv);
	}
	
	/**
	 * Returns a primitive long, so in map mode id_bookmark must already be present: getAsLong
	 * returns null for a missing key, and unboxing that null throws NullPointerException.
	 */
	public long getIdBookmark() {
		long res;
		if (mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id_bookmark"));
		}
		else {
			res = mConVals.getAsLong("id_bookmark");
		}
		return res;
	}

	public BookmarkDbjo setIdBookmark(long id) {
		if (!mIsCursorMode) {
			mConVals.put("id_bookmark", id);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	/**
	 * Same precondition as getIdBookmark, here for id_content.
	 */
	public long getIdContent() {
		long res;
		if (mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id_content"));
		}
		else {
			res = mConVals.getAsLong("id_content");
		}
		return res;
	}

	public BookmarkDbjo setIdContent(long id) {
		if (!mIsCursorMode) {
			mConVals.put("id_content", id);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public String getPauseTime() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("pause_time"));
		}
		else {
			res = mConVals.getAsString("pause_time");
		}
		return res;
	}

	public BookmarkDbjo setPauseTime(String time) {
		if (!mIsCursorMode) {
			mConVals.put("pause_time", time);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}
	
	/**
	 * The language value is kept under the column name iso_language, not lang.
	 */
	public String getLang() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("iso_language"));
		}
		else {
			res = mConVals.getAsString("iso_language");
		}
		return res;
	}

	public BookmarkDbjo setLang(String lang) {
		if (!mIsCursorMode) {
			mConVals.put("iso_language", lang);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	/**
	 * Because the two id getters unbox, a map-mode src must hold both ids or copy throws before
	 * anything is set; this object must be in map mode for the setters to work.
	 */
	public BookmarkDbjo copy(BookmarkDbjo src) {
		// MOTE: copia de todas las columnas de la tabla
		this
		.setIdBookmark(src.getIdBookmark())
		.setIdContent(src.getIdContent())
		.setPauseTime(src.getPauseTime())
		.setLang(src.getLang());
		return this;
	}

	/**
	 * Also calls the id getters, so printing a map-mode object missing either id throws instead of
	 * printing null.
	 */
	public String toString() {
		return new StringBuilder()
				.append(BookmarkDbjo.class.getSimpleName())
				.append("[ ")
				.append("id_bookmark").append(": ").append(getIdBookmark())
				.append(", ")
				.append("id_content").append(": ").append(getIdContent())
				.append(", ")
				.append("pause_time").append(": ").append(getPauseTime())
				.append(", ")
				.append("iso_language").append(": ").append(getLang())
				.append(" ]")
				.toString();		
	}

	public static final String  SQLITE_CREATE_TABLE = 
			"CREATE TABLE " + TABLE_NAME + "("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "id_bookmark INTEGER DEFAULT NULL,"
					+ "id_content INTEGER DEFAULT NULL,"
					+ "pause_time TEXT DEFAULT NULL,"
					+ "iso_language TEXT DEFAULT NULL"
					+ ")";

}
