/*
 * Represents one Coupon row in one of two modes held by BaseDbjo: read-only over a Cursor, or
 * writable over ContentValues. Each getter checks mIsCursorMode and reads the named column from
 * mCursor or the same key from mConVals. Each setter writes into mConVals and returns this for
 * chaining, or calls throwUnsupportedOpException when cursor-backed. Retailers are kept in an
 * in-memory list rather than a Coupon column, and each one is linked by receiving this coupon's
 * id_coupon as it is added. copy and toString go through the getters, so they share the getters'
 * preconditions.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.CouponSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CouponDbjo extends BaseDbjo implements CouponSpec {	
	public final static String TABLE_NAME = "Coupon";
	/**
	 * _id is a local autoincrement key separate from id_coupon. exp_date is INTEGER because
	 * setExpDate stores Date.getTime() milliseconds. The retailer list has no column here;
	 * CouponRetailer rows carry id_coupon instead.
	 */
	public final static String SQLITE_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("  
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
            + "id_coupon INTEGER DEFAULT NULL,"
            + "id_sector INTEGER DEFAULT NULL,"
            + "coupon_title TEXT DEFAULT NULL,"
            + "coupon_ds TEXT DEFAULT NULL,"
            + "coupon_conditions TEXT DEFAULT NULL,"
            + "coupon_map TEXT DEFAULT NULL,"
            + "coupon_resource TEXT DEFAULT NULL,"
            + "coupon_state TEXT DEFAULT NULL,"
            + "QR TEXT DEFAULT NULL,"
            + "QR_data TEXT DEFAULT NULL,"
            + "exp_date INTEGER DEFAULT NULL,"
            + "id_advertiser INTEGER DEFAULT NULL,"
            + "id_campaign INTEGER DEFAULT NULL,"
            + "campaign_ds TEXT DEFAULT NULL,"
            + "featured INTEGER DEFAULT NULL)"
            ;
	
	/**
	 * Starts empty for every instance and is never filled from the cursor or ContentValues; within
	 * this class only addRetailer and copy add to it.
	 */
	private List<CouponRetailerDbjo> mRetailersList = new ArrayList<CouponRetailerDbjo>();
	
	public CouponDbjo() {
		super();
	}
	
	public CouponDbjo(ContentValues cv) {
		super(cv);
	}

	public CouponDbjo(Cursor c) {
		super(c);
	}

	/**
	 * In cursor mode the primitive is boxed, so the result is never null. In values mode getAsLong
	 * returns null when the key was never put.
	 */
	public Long getIdCoupon() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_coupon"))) : 
			mConVals.getAsLong("id_coupon");
	}

	/**
	 * A Cursor cannot be written, so setters only write in values mode. Returning this allows
	 * chaining, e.g. new CouponDbjo().setIdCoupon(7L).setIdSector(2L).
	 */
	public CouponDbjo setIdCoupon(Long id_coupon){
		if (!mIsCursorMode)
			mConVals.put("id_coupon", id_coupon);
		else
			throwUnsupportedOpException();
		return this;
	}

	public Long getIdSector() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_sector"))) : 
			mConVals.getAsLong("id_sector");
	}

	public CouponDbjo setIdSector(Long id_sector){
		if (!mIsCursorMode)
			mConVals.put("id_sector", id_sector);
		else
			throwUnsupportedOpException();
		return this;
	}

	public String getCouponTitle() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("coupon_title")) : 
			mConVals.getAsString("coupon_title");
	}

	public CouponDbjo setCouponTitle(String coupon_title){
		if (!mIsCursorMode)
			mConVals.put("coupon_title", coupon_title);
		else
			throwUnsupportedOpException();
		return this;
	}

	public String getCouponDs() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("coupon_ds")) : 
			mConVals.getAsString("coupon_ds");
	}
	
	public CouponDbjo setCouponDs(String coupon_ds){
		if (!mIsCursorMode)
			mConVals.put("coupon_ds", coupon_ds);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getCouponConditions() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("coupon_conditions")) : 
			mConVals.getAsString("coupon_conditions");
	}
	
	public CouponDbjo setCouponConditions(String coupon_conditions){
		if (!mIsCursorMode)
			mConVals.put("coupon_conditions", coupon_conditions);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	
	public String getCouponMap() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("coupon_map")) : 
			mConVals.getAsString("coupon_map");
	}
	
	public CouponDbjo setCouponMap(String coupon_map){
		if (!mIsCursorMode)
			mConVals.put("coupon_map", coupon_map);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getCouponResource() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("coupon_resource")) : 
			mConVals.getAsString("coupon_resource");
	}
	
	public CouponDbjo setCouponResource(String coupon_resource){
		if (!mIsCursorMode)
			mConVals.put("coupon_resource", coupon_resource);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getCouponState() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("coupon_state")) : 
			mConVals.getAsString("coupon_state");
	}
	
	public CouponDbjo setCouponState(String coupon_state){
		if (!mIsCursorMode)
			mConVals.put("coupon_state", coupon_state);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getQR() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("QR")) : 
			mConVals.getAsString("QR");
	}
	
	public CouponDbjo setQR(String QR){
		if (!mIsCursorMode)
			mConVals.put("QR", QR);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getQrData() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("QR_data")) : 
			mConVals.getAsString("QR_data");
	}
	
	public CouponDbjo setQrData(String QR_data){
		if (!mIsCursorMode)
			mConVals.put("QR_data", QR_data);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	/**
	 * Values mode unboxes getAsLong directly, so exp_date must have been put first or a
	 * NullPointerException follows. In both modes the long is epoch milliseconds, e.g. 86400000 is
	 * one day after the epoch.
	 */
	public Date getExpDate() {
		return mIsCursorMode ? new Date(mCursor.getLong(mCursor.getColumnIndex("exp_date"))) : 
			new Date(mConVals.getAsLong("exp_date"));
	}
	
	/**
	 * Stores milliseconds to match the INTEGER column; a null date fails on getTime() instead of
	 * storing NULL.
	 */
	public CouponDbjo setExpDate(Date exp_date){
		if (!mIsCursorMode)
			mConVals.put("exp_date", exp_date.getTime());
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public Long getIdAdvertiser() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_advertiser"))) : 
			mConVals.getAsLong("id_advertiser");
	}
	
	public CouponDbjo setIdAdvertiser(Long id_advertiser){
		if (!mIsCursorMode)
			mConVals.put("id_advertiser", id_advertiser);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public Long getIdCampaign() {
		return mIsCursorMode ? Long.valueOf(mCursor.getLong(mCursor.getColumnIndex("id_campaign"))) : 
			mConVals.getAsLong("id_campaign");
	}
	
	public CouponDbjo setIdCampaign(Long id_campaign){
		if (!mIsCursorMode)
			mConVals.put("id_campaign", id_campaign);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	public String getCampaignDs() {
		return mIsCursorMode ? mCursor.getString(mCursor.getColumnIndex("campaign_ds")) : 
			mConVals.getAsString("campaign_ds");
	}
	
	public CouponDbjo setCampaignDs(String campaign_ds){
		if (!mIsCursorMode)
			mConVals.put("campaign_ds", campaign_ds);
		else
			throwUnsupportedOpException();
		return this;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made by the caller show up in this coupon and
	 * in toString.
	 */
	public List<CouponRetailerDbjo> getRetailers() {
		return mRetailersList;
	}
	
	/**
	 * Stamps the coupon's current id_coupon on the retailer, so set the id before adding
	 * retailers; a later id change is not pushed to retailers already in the list.
	 */
	public void addRetailer(CouponRetailerDbjo retailer) {
		retailer.setIdCoupon(getIdCoupon());
		mRetailersList.add(retailer);
	}
	
	public Integer getFeatured() {
		return mIsCursorMode ? Integer.valueOf(mCursor.getInt(mCursor.getColumnIndex("featured"))) : 
			mConVals.getAsInteger("featured");
	}
	
	public CouponDbjo setFeatured(Integer featured){
		if (!mIsCursorMode)
			mConVals.put("featured", featured);
		else
			throwUnsupportedOpException();
		return this;
	}

	
	/**
	 * Writes through this object's setters, so this object must be in values mode, while src may
	 * be in either mode. src also needs exp_date set, since getExpDate unboxes it.
	 */
	public CouponDbjo copy(CouponDbjo src) {
		setCampaignDs(src.getCampaignDs());
		setCouponConditions(src.getCouponConditions());
		setCouponDs(src.getCouponDs());
		setCouponMap(src.getCouponMap());
		setCouponResource(src.getCouponResource());
		setCouponState(src.getCouponState());
		setCouponTitle(src.getCouponTitle());
		setExpDate(src.getExpDate());
		setFeatured(src.getFeatured());
		setIdAdvertiser(src.getIdAdvertiser());
		setIdCampaign(src.getIdCampaign());
		setIdCoupon(src.getIdCoupon());
		setIdSector(src.getIdSector());
		setQR(src.getQR());
		setQrData(src.getQrData());
		// Clearing first makes the copy replace existing retailers rather than append to them;
		// addAll shares src's retailer objects instead of copying them.
		mRetailersList.clear();
		mRetailersList.addAll(src.mRetailersList);
		return this;
	}
	
	@Override
	public String toString() {
		// Reads every field through the getters, including getExpDate, so a values-mode instance
		// without exp_date throws here.
		return CouponDbjo.class.getSimpleName() + 
			"[ " +
			"campaign_ds" + ": " + getCampaignDs() + 
			", " + "coupon_conditions" + ": " + getCouponConditions() + 
			", " + "coupon_ds" + ": " + getCouponDs() + 
			", " + "coupon_map" + ": " + getCouponMap() + 
			", " + "coupon_resource" + ": " + getCouponResource() + 
			", " + "coupon_state" + ": " + getCouponState() + 
			", " + "coupon_title" + ": " + getCouponTitle() + 
			", " + "exp_date" + ": " + getExpDate() + 
			", " + "featured" + ": " + getFeatured() + 
			", " + "id_advertiser" + ": " + getIdAdvertiser() + 
			", " + "id_campaign" + ": " + getIdCampaign() + 
			", " + "id_coupon" + ": " + getIdCoupon() + 
			", " + "id_sector" + ": " + getIdSector() + 
			", " + "QR" + ": " + getQR() + 
			", " + "QR_data" + ": " + getQrData() + 
			", " + "retailers" + ": " + Arrays.toString(getRetailers().toArray()) + 
			" ]";
	}
}
