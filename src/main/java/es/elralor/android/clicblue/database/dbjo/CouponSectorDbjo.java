/*
 * Maps one CouponSector row holding id_activity and ds_activity, using the same two-mode access as
 * the other row classes. Getters read mCursor when mIsCursorMode is set and mConVals otherwise.
 * Setters write mConVals and return this, or call throwUnsupportedOpException in cursor mode.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.CouponSectorSpec;

public class CouponSectorDbjo extends BaseDbjo implements CouponSectorSpec {
	
	public final static String TABLE_NAME = "CouponSector";
	public final static String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("  
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
            + "id_activity INTEGER DEFAULT NULL,"
            + "ds_activity TEXT DEFAULT NULL)"
            ;

	public CouponSectorDbjo() {
		super();
	}
	
	public CouponSectorDbjo(Cursor c) {
		super(c);
	}

	public CouponSectorDbjo(ContentValues cv) {
		super(cv);
	}

	/**
	 * A cursor read is boxed from a primitive, so it is never null; a values read stays null until
	 * setIdActivity is called.
	 */
	public Long getIdActivity() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_activity"))) : 
			mConVals.getAsLong("id_activity");
	}

	public CouponSectorDbjo setIdActivity(Long id_activity){
		if (!mIsCursorMode)
			mConVals.put("id_activity", id_activity);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getDsActivity() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("ds_activity")) : 
			mConVals.getAsString("ds_activity");
	}
	
	public CouponSectorDbjo setDsActivity(String ds_activity){
		if (!mIsCursorMode)
			mConVals.put("ds_activity", ds_activity);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	
	/**
	 * Requires this object to be in values mode, because it writes through the setters; src may be
	 * in either mode.
	 */
	public CouponSectorDbjo copy(CouponSectorDbjo src) {
		setDsActivity(src.getDsActivity());
		setIdActivity(src.getIdActivity());
		return this;
	}
	
	@Override
	public String toString() {
		return CouponSectorDbjo.class.getSimpleName() + 
			"[ " +
			"ds_activity" + ": " + getDsActivity() + 
			", " + "id_activity" + ": " + getIdActivity() + 
			" ]";
	}
}
