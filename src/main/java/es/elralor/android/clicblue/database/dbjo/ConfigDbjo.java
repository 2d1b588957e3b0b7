/*
 * Wraps a row of the Config table holding urlVOD and inPromo. It reads from a Cursor row or a
 * ContentValues map depending on the constructor used, and its setters work only on the
 * ContentValues form.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.ConfigSpec;

public class ConfigDbjo extends BaseDbjo implements ConfigSpec {

	public static final String	TABLE_NAME = "Config";
	public static final String 	SQLITE_CREATE_TABLE =
			"CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+   "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+   "urlVOD TEXT DEFAULT NULL,"
			+   "inPromo INTEGER DEFAULT NULL"
			+ ")";

	public ConfigDbjo() {
		super(); //content values mode
	}

	public ConfigDbjo(Cursor cursor) {
		super(cursor); //cursor mode
	}

	public ConfigDbjo(ContentValues conVals) {
		super(conVals); //content values mode
	}

	@Override
	public String getUrlVOD() {
		final String res;
		if(mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("urlVOD"));
		}
		else {
			res = mConVals.getAsString("urlVOD");
		}
		return res;
	}
	 
	
	public ConfigDbjo setUrlVOD(final String urlVOD) {
		if(!mIsCursorMode) {
			mConVals.put("urlVOD", urlVOD);
		}
		else throwUnsupportedOpException();
		return(this);
	}

	@Override
	public Boolean getInPromo() {
		final Boolean res;
		if(mIsCursorMode) {
			// inPromo is stored as INTEGER, so any non-zero value reads as true; a stored 1 gives
			// true and 0 gives false.
			res = (mCursor.getInt(mCursor.getColumnIndex("inPromo")) != 0);
		}
		else {
			res = mConVals.getAsBoolean("inPromo");
		}
		return res;
	}

	public ConfigDbjo setInPromo(final Boolean inPromo) {
		if(!mIsCursorMode) {
			mConVals.put("inPromo", inPromo);
		}
		else throwUnsupportedOpException();
		return(this);
	}
	
	/**
	 * Copies both fields from objectToCopy into this object, which must be in content-values mode
	 * for the setters to write. The _id column is left out.
	 */
	public ConfigDbjo copy(final ConfigDbjo objectToCopy) {
		
		setInPromo(objectToCopy.getInPromo());
		setUrlVOD(objectToCopy.getUrlVOD());
		
		return(this);
	}
	
	/**
	 * Produces, for example, ConfigDbjo[ inPromo: true, urlVOD: null ], reading through the
	 * getters so either mode works.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(ConfigDbjo.class.getSimpleName()).append("[ ");
	
		sb.append("inPromo").append(": ").append(getInPromo());
		sb.append(", ");
		sb.append("urlVOD").append(": ").append(getUrlVOD());
		
		sb.append(" ]");
		
		return(sb.toString());
	}
}
