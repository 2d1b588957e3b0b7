/*
 * Maps one CouponRetailer row with the same two-mode pattern as the other row classes. Getters
 * read a column from mCursor when mIsCursorMode is set, or a key from mConVals otherwise. Setters
 * write to mConVals and return this, or call throwUnsupportedOpException in cursor mode. The
 * id_coupon column ties each row to a coupon and is filled by CouponDbjo.addRetailer.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.CouponRetailerSpec;

public class CouponRetailerDbjo extends BaseDbjo implements CouponRetailerSpec {
	
	public final static String TABLE_NAME = "CouponRetailer";
	/**
	 * lat and lon are REAL columns read back with getDouble. id_coupon is a plain INTEGER with no
	 * foreign-key constraint, so the link to Coupon exists only through the code that sets it.
	 */
	public final static String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("  
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
            + "id_retailer INTEGER DEFAULT NULL,"
            + "ds_nombre TEXT DEFAULT NULL,"
            + "path_mark_icon TEXT DEFAULT NULL,"
            + "lat REAL DEFAULT NULL,"
            + "lon REAL DEFAULT NULL,"
            + "id_coupon INTEGER DEFAULT NULL)"
            ;
	
	public CouponRetailerDbjo() {
		super();
	}
	
	public CouponRetailerDbjo(Cursor c) {
		super(c);
	}

	public CouponRetailerDbjo(ContentValues cv) {
		super(cv);
	}

	public Long getIdRetailer() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_retailer"))) : 
			mConVals.getAsLong("id_retailer");
	}

	public CouponRetailerDbjo setIdRetailer(Long id_retailer){
		if (!mIsCursorMode)
			mConVals.put("id_retailer", id_retailer);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getDsNombre() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("ds_nombre")) : 
			mConVals.getAsString("ds_nombre");
	}
	
	public CouponRetailerDbjo setDsNombre(String ds_nombre){
		if (!mIsCursorMode)
			mConVals.put("ds_nombre", ds_nombre);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getPathMarkIcon() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("path_mark_icon")) : 
			mConVals.getAsString("path_mark_icon");
	}
	
	public CouponRetailerDbjo setPathMarkIcon(String path_mark_icon){
		if (!mIsCursorMode)
			mConVals.put("path_mark_icon", path_mark_icon);
		else
			throwUnsupportedOpException();
		return this;
	}

	/**
	 * In cursor mode the double is boxed, so the result is never null; in values mode getAsDouble
	 * returns null for an unset key.
	 */
	public Double getLat() {
		return mIsCursorMode ? Double.valueOf(mCursor.getDouble(mCursor.getColumnIndex("lat"))) : 
			mConVals.getAsDouble("lat");
	}
	
	public CouponRetailerDbjo setLat(Double lat){
		if (!mIsCursorMode)
			mConVals.put("lat", lat);
		else
			throwUnsupportedOpException();
		return this;
	}

	public Double getLon() {
		return mIsCursorMode ? Double.valueOf(mCursor.getDouble(mCursor.getColumnIndex("lon"))) : 
			mConVals.getAsDouble("lon");
	}
	
	public CouponRetailerDbjo setLon(Double lon){
		if (!mIsCursorMode)
			mConVals.put("lon", lon);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public Long getIdCoupon() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_coupon"))) : 
			mConVals.getAsLong("id_coupon");
	}

	/**
	 * CouponDbjo.addRetailer calls this with the coupon's id; on a cursor-backed retailer it
	 * reaches throwUnsupportedOpException instead.
	 */
	public CouponRetailerDbjo setIdCoupon(Long id_coupon){
		if (!mIsCursorMode)
			mConVals.put("id_coupon", id_coupon);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	
	/**
	 * Reads src through its getters and writes through this object's setters, so this object must
	 * be in values mode. No value is unboxed here, so unset values in a values-mode src arrive as
	 * explicit null entries.
	 */
	public CouponRetailerDbjo copy(CouponRetailerDbjo src) {
		setDsNombre(src.getDsNombre());
		setIdCoupon(src.getIdCoupon());
		setIdRetailer(src.getIdRetailer());
		setLat(src.getLat());
		setLon(src.getLon());
		setPathMarkIcon(src.getPathMarkIcon());
		return this;
	}
	

	@Override
	public String toString() {
		return CouponRetailerDbjo.class.getSimpleName() + 
			"[ " +
			"ds_nombre" + ": " + getDsNombre() + 
			", " + "id_coupon" + ": " + getIdCoupon() + 
			", " + "id_retailer" + ": " + getIdRetailer() + 
			", " + "lat" + ": " + getLat() + 
			", " + "lon" + ": " + getLon() + 
			", " + "path_mark_icon" + ": " + getPathMarkIcon() + 
			" ]";
	}
}
