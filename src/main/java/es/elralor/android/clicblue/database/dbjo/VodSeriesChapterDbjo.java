/*
 * Maps one row of the SQLite table VodSeriesChapter, linking a content id to a series id with
 * season, chapter and optional subchapter numbers, onto a Cursor or ContentValues kept by
 * BaseDbjo. Getters read the cursor's current row in cursor mode and mConVals otherwise. Setters
 * write only to mConVals and call throwUnsupportedOpException in cursor mode. copy relies on this
 * by calling the setters on the target.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import es.elralor.android.clicblue.net.api.spec.VodSeriesChapterSpec;

/**
 * Esta tabla y/o objeto de datos contiene los datos de un capitulo de una serie en la que 
 * consiste el contenido id_content. Se supone que el contenido id_content es capitulo
 * de una serie estructurada por temporadas, capitulos y, opcionalemnte, los
 * subcapitulos (o episodios en algunos casos).
 */
public class VodSeriesChapterDbjo extends BaseDbjo implements VodSeriesChapterSpec
{
	public VodSeriesChapterDbjo(){
	}

	public VodSeriesChapterDbjo(Cursor c) {
		super(c);
	}

	public VodSeriesChapterDbjo(ContentValues cv) {
		super(cv);
	}

	public static final String TABLE_NAME = "VodSeriesChapter";

    /**
     * id_serie uses the same column name as the VodSeries table. All columns default to NULL.
     */
    public static final String SQLITE_CREATE_TABLE = 
        "CREATE TABLE "+TABLE_NAME+"("+ 
        BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
    	"id_content"+" INTEGER DEFAULT NULL,"+
    	"id_serie"+" INTEGER DEFAULT NULL,"+
    	"season"+" INTEGER DEFAULT NULL,"+
    	"chapter"+" INTEGER DEFAULT NULL,"+ 	
    	"subchapter"+" INTEGER DEFAULT NULL)";

	//********************************************************
	//				CAMPOS
	//********************************************************		
		
	public Long getVodId()
	{
		// The accessor name differs from the column: getVodId reads id_content, so queries and
		// ContentValues keys must use id_content.
		Long res;
		if( mIsCursorMode){
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_content"));            
		} else { res = mConVals.getAsLong("id_content"); }
		return res;    
	}	

	public VodSeriesChapterDbjo setVodId(Long vodId)
	{
		if(!mIsCursorMode){
		   	mConVals.put("id_content", vodId);
		}else{ throwUnsupportedOpException(); }
		return this;
	}

	public Long getSerieId()
	{
		// Reads id_serie; like getVodId, the method name differs from the column it uses.
		Long res;
		if( mIsCursorMode ){
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_serie"));
		} else { res = mConVals.getAsLong("id_serie"); }
		return res;    
	}
	
	public VodSeriesChapterDbjo setSerieId(Long serieId)
	{
		if( !mIsCursorMode ) { mConVals.put("id_serie", serieId);
		} else { throwUnsupportedOpException(); }
		return this;
	}	

	public Integer getSeason()
	{
		// Unlike getSubchapter, there is no isNull check: in cursor mode a NULL season is still
		// boxed from a primitive int and so is never null.
		Integer res;
		if( mIsCursorMode ){
		   	res = mCursor.getInt(mCursor.getColumnIndex("season"));
		} else { res = mConVals.getAsInteger("season"); }
		return res;    
	}
	
	public VodSeriesChapterDbjo setSeason(Integer season)
	{
		if( !mIsCursorMode ){ 
		   	mConVals.put("season", season);
		}else{ throwUnsupportedOpException(); }
		return this;
	}	

	public Integer getChapter()
	{
		Integer res;
		// Same cursor behaviour as season: the boxed int cannot be null, so an unset chapter is
		// not reported as null in cursor mode.
		if( mIsCursorMode ){
		   	res = mCursor.getInt(mCursor.getColumnIndex("chapter"));
		}else{ res = mConVals.getAsInteger("chapter"); }
		return res;    
	}
	
	public VodSeriesChapterDbjo setChapter(Integer chapter)
	{
		if( !mIsCursorMode ){ 
		   	mConVals.put("chapter", chapter);
		}else{ throwUnsupportedOpException(); }
		return this;
	}

	public Integer getSubchapter()
	{
		Integer res;
		if( mIsCursorMode ){
		   	// Subchapter is optional per the class comment: a NULL column reads as null.
		   	final int col = mCursor.getColumnIndex("subchapter");
		   	res = mCursor.isNull(col) ? null : mCursor.getInt(col);
		}else{ res = mConVals.getAsInteger("subchapter"); }
		return res;    
	}
	
	public VodSeriesChapterDbjo setSubchapter(Integer sub)
	{
		// A null sub is stored as an explicit null mapping and written as NULL, which
		// getSubchapter's isNull check then reports back as null.
		if( !mIsCursorMode ){ 
		   	mConVals.put("subchapter", sub);
		}else{ throwUnsupportedOpException(); }
		return this;
	}

	//----------------------------------------------------------------------------------------
    public VodSeriesChapterDbjo copy(VodSeriesChapterDbjo src)
    {
        // This object must be in ContentValues mode. From a cursor-mode src, every numeric field
        // but an absent subchapter arrives non-null.
        setVodId (src.getVodId());
        setSerieId (src.getSerieId());
        setSeason (src.getSeason());
        setChapter(src.getChapter());
        // A null subchapter from src carries over as an explicit null rather than a missing key.
        setSubchapter(src.getSubchapter());
        return this;
    }
    		
    //----------------------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Labels use column names rather than accessor names, for example id_content for getVodId.
		// Values come from the current cursor row in cursor mode.
		return new StringBuilder(VodSeriesChapterDbjo.class.getSimpleName()).append("[ ")
                .append("id_content").append(": ").append(getVodId()).append(", ")
                .append("id_serie").append(": ").append(getSerieId()).append(", ")
                .append("season").append(": ").append(getSeason()).append(", ")
                .append("chapter").append(": ").append(getChapter()).append(", ")
                .append("subchapter").append(": ").append(getSubchapter())
		        .append(" ]").toString();
	}
}
