/*
 * Wraps one Vod row in one of two modes: in cursor mode getters read the cursor's current row,
 * otherwise they read and write a ContentValues. Setters work only outside cursor mode and call
 * throwUnsupportedOpException inside it. They return this, so a row is built by chaining. Example:
 * new VodDbjo().setIdContent(7L).setTitle("t") yields values with id_content 7 and title t. The
 * five child lists live only in this object and begin empty for every new instance; the add
 * methods fill them, and nothing in this class reads or writes them to the database.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

//***********************************************************
//					CLASE: Vod
//***********************************************************

/**
 * Row of the Vod table (created by VodTable). The castings, content languages, items, fares and
 * categories are kept in memory lists; VodTable stores them in its child tables.
 */
public class VodDbjo extends BaseDbjo
{
	public VodDbjo(){
	}

	public VodDbjo(ContentValues cv) {
		super(cv);
	}

	/**
	 * A row in cursor mode reads mCursor at access time, so moving or closing that cursor changes
	 * or breaks what the getters return.
	 */
	public VodDbjo(Cursor c) {
		super(c);
	}

	public static final String TABLE_NAME = "Vod";

	/**
	 * The getters below return these live lists, so a caller that adds to a returned list changes
	 * this Vod.
	 */
	private List<VodCastingDbjo> mCastingList = new ArrayList<VodCastingDbjo>();
	private List<VodContentLangDbjo> mContentLangList = new ArrayList<VodContentLangDbjo>();
	private List<VodItemDbjo> mItemList = new ArrayList<VodItemDbjo>();
	private List<VodFareDbjo> mFareList = new ArrayList<VodFareDbjo>();
	private List<VodCategoryDbjo> mCategoryList = new ArrayList<VodCategoryDbjo>();

	//********************************************************
	//				CAMPOS
	//********************************************************

	public Long getIdContent()
	{
		Long res;
		// The column is found by name on every call; in value mode a key that was never set gives
		// null.
		if( mIsCursorMode )
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_content"));
		else
			res = mConVals.getAsLong("id_content");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setIdContent(Long idContent)
	{
		// In cursor mode the row is read-only, so the value is not stored.
		if( !mIsCursorMode )
		   	mConVals.put("id_content", idContent);
		else
			throwUnsupportedOpException();
		return this;
	}

	public String getTitle()
	{
		String res;
		if( mIsCursorMode )
		   	res = mCursor.getString(mCursor.getColumnIndex("title"));
		else
			res = mConVals.getAsString("title");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setTitle(String title)
	{
		if( !mIsCursorMode )
		   	mConVals.put("title", title);
		else
			throwUnsupportedOpException();
		return this;
	}

	public Long getIdParental()
	{
		Long res;
		if( mIsCursorMode )
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_parental"));
		else
			res = mConVals.getAsLong("id_parental");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setIdParental(Long idParental)
	{
		if( !mIsCursorMode )
		   	mConVals.put("id_parental", idParental);
		else
			throwUnsupportedOpException();
		return this;
	}

	public String getShortDescription()
	{
		String res;
		if( mIsCursorMode )
		   	res = mCursor.getString(mCursor.getColumnIndex("short_description"));
		else
			res = mConVals.getAsString("short_description");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setShortDescription(String shortDescription)
	{
		if( !mIsCursorMode )
		   	mConVals.put("short_description", shortDescription);
		else
			throwUnsupportedOpException();
		return this;
	}

	public String getLogo()
	{
		String res;
		if( mIsCursorMode )
		   	res = mCursor.getString(mCursor.getColumnIndex("logo"));
		else
			res = mConVals.getAsString("logo");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setLogo(String logo)
	{
		if( !mIsCursorMode )
		   	mConVals.put("logo", logo);
		else
			throwUnsupportedOpException();
		return this;
	}

	public String getLogoFilePath()
	{
		String res;
		if( mIsCursorMode )
		   	res = mCursor.getString(mCursor.getColumnIndex("logoFilePath"));
		else
			res = mConVals.getAsString("logoFilePath");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setLogoFilePath(String logoFilePath)
	{
		if( !mIsCursorMode )
		   	mConVals.put("logoFilePath", logoFilePath);
		else
			throwUnsupportedOpException();
		return this;
	}

	public Long getSerieId()
	{
		Long res;
		if( mIsCursorMode )
		   	res = mCursor.getLong(mCursor.getColumnIndex("serieId"));
		else
			res = mConVals.getAsLong("serieId");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setSerieId(Long serieId)
	{
		if( !mIsCursorMode )
		   	mConVals.put("serieId", serieId);
		else
			throwUnsupportedOpException();
		return this;
	}

	/**
	 * isReal is 0 only for the placeholders that stand for a series. In value mode an unset
	 * value gives null.
	 */
	public Boolean isRealVod()
	{
		Boolean res;
		// Any non-zero int counts as real: isReal 1 or 2 both give true, 0 gives false.
		if( mIsCursorMode )
		   	res = (mCursor.getInt(mCursor.getColumnIndex("isReal")) != 0);
		else
			res = mConVals.getAsBoolean("isReal");
		return res;
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setRealVod(Boolean isReal)
	{
		// A null argument stores an explicit null for isReal rather than leaving it unset.
		if( !mIsCursorMode )
		   	mConVals.put("isReal", isReal);
		else
			throwUnsupportedOpException();
		return this;
	}

	/**
	 * in_serie is non-zero for a content that is a chapter of a series. Unset counts as not.
	 */
	public boolean isSerieChapter()
	{
		// Boxed so the value-mode result can be null; the cursor branch always yields a number.
		Integer res;
		if( mIsCursorMode )
		   	res = mCursor.getInt(mCursor.getColumnIndex("in_serie"));
		else
			res = mConVals.getAsInteger("in_serie");
		// Example: in_serie 0 or unset gives false, 3 gives true.
		return (res != null) && (res != 0);
	}

	//----------------------------------------------------------------------------------------
	public VodDbjo setSerieChapter(Integer in_serie)
	{
		if( !mIsCursorMode )
		   	mConVals.put("in_serie", in_serie);
		else
			throwUnsupportedOpException();
		return this;
	}

	//----------------------------------------------------------------------------------------
	public List<VodCastingDbjo> getCastings()
	{ return mCastingList; }

	/**
	 * No check for duplicates: adding the same casting twice keeps two entries.
	 */
	public void addCasting(VodCastingDbjo casting)
	{ mCastingList.add(casting); }

	public List<VodContentLangDbjo> getContentLangs()
	{ return mContentLangList; }

	public void addContentLang(VodContentLangDbjo contentLang)
	{ mContentLangList.add(contentLang); }

	public List<VodItemDbjo> getItems()
	{ return mItemList; }

	/**
	 * Appends one item per call to the item list.
	 */
	public void addItems(VodItemDbjo item)
	{ mItemList.add(item); }

	public List<VodFareDbjo> getFares()
	{ return mFareList; }

	public void addFare(VodFareDbjo fare)
	{ mFareList.add(fare); }

	public List<VodCategoryDbjo> getCategories()
	{ return mCategoryList; }

	public void addCategory(VodCategoryDbjo category)
	{ mCategoryList.add(category); }
}
