/*
 * Maps one row of the SQLite table VodSeries, holding series id, title, parental id, logo,
 * descriptions and logoFilePath, onto a Cursor or ContentValues kept by BaseDbjo. It also carries
 * two in-memory lists of VodSeriesChapterDbjo and VodCategoryDbjo that have no column in the
 * table. Getters read the cursor's current row in cursor mode and mConVals otherwise. Setters
 * write only to mConVals and call throwUnsupportedOpException in cursor mode. copy moves the
 * scalar fields through those accessors and replaces both lists with src's entries.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import es.elralor.android.clicblue.net.api.spec.VodSeriesSpec;

import java.util.ArrayList;
import java.util.List;

//***********************************************************
//					CLASE: VodSerie
//***********************************************************

public class VodSerieDbjo extends BaseDbjo implements VodSeriesSpec
{
    /**
     * Log tag used by addChapter and addCategory.
     */
    private static final String TAG = VodSerieDbjo.class.getName();

    public VodSerieDbjo(){
	}

	public VodSerieDbjo(ContentValues cv) {
		super(cv);
	}

	public VodSerieDbjo(Cursor c) {
		super(c);
	}
	
	public static final String TABLE_NAME = "VodSeries";

	/**
	 * There are no columns for chapters or categories, so those lists are never stored by this
	 * table definition.
	 */
	public static final String SQLITE_CREATE_TABLE = 
        "CREATE TABLE "+TABLE_NAME+"("+
        BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
    	"id_serie"+" INTEGER DEFAULT NULL ,"+
    	"title"+" TEXT DEFAULT NULL,"+
    	"id_parental"+" INTEGER DEFAULT NULL,"+
    	"logo"+" TEXT DEFAULT NULL,"+
    	"short_description"+" TEXT DEFAULT NULL,"+
        "long_description"+" TEXT DEFAULT NULL,"+
        "logoFilePath"+" TEXT DEFAULT NULL)";

    /**
     * Both lists start empty for every instance and are independent of cursor or ContentValues
     * mode, so they can be filled even on a read-only cursor-backed object.
     */
    private List<VodSeriesChapterDbjo> mChapterList = new ArrayList<VodSeriesChapterDbjo> ();
    private List<VodCategoryDbjo> mCategoryList = new ArrayList<VodCategoryDbjo> ();    		

	//********************************************************
	//				CAMPOS
	//********************************************************		

	public Long getIdSerie()
	{
		Long res;
		// In cursor mode the boxed primitive is never null, even for a NULL column. In
		// ContentValues mode an absent key gives null.
		if(mIsCursorMode) 
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_serie"));
		else
			res = mConVals.getAsLong("id_serie");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodSerieDbjo setIdSerie(Long id_serie)
	{
		// Valid only in ContentValues mode. Each setter returns this, so a new series can be built
		// in one chained expression before insert.
		if(!mIsCursorMode) 
		   	mConVals.put("id_serie", id_serie);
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
	public VodSerieDbjo setTitle(String title)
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
	public VodSerieDbjo setIdParental(Long id_parental){
		
		if( !mIsCursorMode ) 
		   	mConVals.put("id_parental", id_parental);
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
	public VodSerieDbjo setLogo(String logo)
	{
		if( !mIsCursorMode )
		   	mConVals.put("logo", logo);
		else
			throwUnsupportedOpException();
		return this;
	}		

    public String getShortDescription()
    {
        String res;
        // The cursor must project short_description, and the value is read from its current row at
        // call time.
        if( mIsCursorMode )
            res = mCursor.getString(mCursor.getColumnIndex("short_description"));
        else
            res = mConVals.getAsString("short_description");
        return res;
    }

    //----------------------------------------------------------------------------------------
    public VodSerieDbjo setShortDescription(String short_description)
    {
        if( !mIsCursorMode )
            mConVals.put("short_description", short_description);
        else
            throwUnsupportedOpException();
        return this;
    }

    public String getLongDescription()
    {
        String res;
        if( mIsCursorMode )
            res = mCursor.getString(mCursor.getColumnIndex("long_description"));
        else
            res = mConVals.getAsString("long_description");
        return res;
    }

    //----------------------------------------------------------------------------------------
    public VodSerieDbjo setLongDescription(String long_description)
    {
        if( !mIsCursorMode )
            mConVals.put("long_description", long_description);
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
    public VodSerieDbjo setLogoFilePath(String logoFilePath)
    {
        if( !mIsCursorMode )
            mConVals.put("logoFilePath", logoFilePath);
        else
            throwUnsupportedOpException();
        return this;
    }	

    //----------------------------------------------------------------------------------------    
	public List<VodSeriesChapterDbjo> getChapters()
	{ return mChapterList; }

	public void addChapter(VodSeriesChapterDbjo chapter)
	{ 
        // Every call logs at error level. No duplicate or null check is made, so the same chapter
        // added twice appears twice.
        Log.e(TAG,"VodTable SE inserta un capitulo");   //es un log propio
        mChapterList.add(chapter); 
    }

    /**
     * Also the live list, so changes made by the caller show up in later copy calls that use this
     * object as src.
     */
    public List<VodCategoryDbjo> getCategories()
    { return mCategoryList; }
    
    public void addCategory(VodCategoryDbjo c)
    { 
        // As with chapters, categories are appended in call order without duplicate or null
        // checks.
        Log.e(TAG,"VodTable Se inserta una categoria"); //es un log propio
        mCategoryList.add(c); 
    }



    //----------------------------------------------------------------------------------------
    public VodSerieDbjo copy(VodSerieDbjo src)
    {
        // The scalar fields go through setters, so this object must be in ContentValues mode. src
        // may be cursor-backed.
        setIdSerie (src.getIdSerie());
        setIdParental (src.getIdParental());
        setLogo (src.getLogo());
        setLogoFilePath (src.getLogoFilePath());
        setLongDescription (src.getLongDescription());
        setShortDescription (src.getShortDescription());
        setTitle (src.getTitle());
        // Clearing first replaces rather than merges. addAll copies only references, so both
        // objects end up sharing the same chapter and category instances in separate list objects.
        mChapterList.clear();
        mChapterList.addAll (src.mChapterList);
        mCategoryList.clear();
        mCategoryList.addAll (src.mCategoryList);
        return this;
    }
    		
    //----------------------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Only the table columns are printed, with neither list included. Values come through the
		// getters, so a cursor-mode object prints its current row.
		return new StringBuilder(VodSerieDbjo.class.getSimpleName()).append("[ ")
                .append("id_serie").append(": ").append(getIdSerie()).append(", ")
                .append("id_parental").append(": ").append(getIdParental()).append(", ")
                .append("logo").append(": ").append(getLogo()).append(", ")
                .append("logoFilePath").append(": ").append(getLogoFilePath()).append(", ")
                .append("long_description").append(": ").append(getLongDescription()).append(", ")
                .append("short_description").append(": ").append(getShortDescription()).append(", ")
                .append("title").append(": ").append(getTitle()).append(", ")
		        .append(" ]").toString();
	}
}
