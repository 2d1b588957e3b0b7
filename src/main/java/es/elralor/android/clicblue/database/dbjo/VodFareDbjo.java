/*
 * Maps one row of the SQLite table VodFare to a Java object, reading and writing it through either
 * a Cursor or a ContentValues held by BaseDbjo. Each getter branches on the inherited
 * mIsCursorMode flag: in cursor mode it reads the column from the cursor's current row, otherwise
 * it reads the key from mConVals. Setters only write to mConVals and call
 * throwUnsupportedOpException in cursor mode, so copy and any setter chain need an object in
 * ContentValues mode. SQLITE_CREATE_TABLE defines the columns whose names the accessors use as
 * keys.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import es.elralor.android.clicblue.net.api.spec.VodFareSpec;

//***********************************************************
//					CLASE: VodFare
//***********************************************************

public class VodFareDbjo extends BaseDbjo implements VodFareSpec
{
	/**
	 * The Cursor and ContentValues constructors hand their argument to BaseDbjo, which owns
	 * mCursor, mConVals and mIsCursorMode.
	 */
	public VodFareDbjo(){
	}

	public VodFareDbjo(Cursor c) {
		super(c);
	}

	public VodFareDbjo(ContentValues cv) {
		super(cv);
	}

	public static final String TABLE_NAME = "VodFare";

    /**
     * Every data column is nullable with DEFAULT NULL, and SQLite assigns _ID. The column names
     * here must match the string keys used by the accessors, or cursor reads and ContentValues
     * writes will miss them.
     */
    public static final String SQLITE_CREATE_TABLE = 
        "CREATE TABLE "+TABLE_NAME+"("+ 
        BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
    	"parentContentId"+" INTEGER DEFAULT NULL,"+
    	"id_fare"+" INTEGER DEFAULT NULL,"+
    	"ds_fare"+" TEXT DEFAULT NULL,"+
    	"price"+" REAL DEFAULT NULL,"+    	
    	"active"+" INTEGER DEFAULT NULL)";


	//********************************************************
	//				CAMPOS
	//********************************************************		

	public Long getParentContentId()
	{
		// In cursor mode the value is read at call time from whatever row the cursor points at, so
		// moving the cursor changes what this object reports. The cursor's projection must include
		// the column, or getColumnIndex returns -1. A cursor read boxes a primitive long and so
		// never returns null, while ContentValues mode returns null when the key is absent.
		Long res;
		if(mIsCursorMode) 
		   	res = mCursor.getLong(mCursor.getColumnIndex("parentContentId"));
		else
			res = mConVals.getAsLong("parentContentId");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodFareDbjo setParentContentId(Long parentContentId)
	{
		// A null argument is stored as an explicit null mapping, which an insert writes as NULL.
		// Returning this lets setters be chained.
		if(!mIsCursorMode) 
		   	mConVals.put("parentContentId", parentContentId);
		else
			throwUnsupportedOpException();
		return this;
	}	

	public Long getIdFare()
	{
		Long res;
		if( mIsCursorMode ) 
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_fare"));
		else
			res = mConVals.getAsLong("id_fare");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodFareDbjo setIdFare(Long id_fare)
	{
		if( !mIsCursorMode ) 
		   	mConVals.put("id_fare", id_fare);
		else
			throwUnsupportedOpException();
		return this;
	}	

	public String getDsFare()
	{
		String res;
		if( mIsCursorMode ) 
		   	res = mCursor.getString(mCursor.getColumnIndex("ds_fare"));            
		else
			res = mConVals.getAsString("ds_fare");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodFareDbjo setDsFare(String ds_fare)
	{
		if( !mIsCursorMode ) 
		   	mConVals.put("ds_fare", ds_fare);
		else
			throwUnsupportedOpException();
		return this;
	}	

	public Float getPrice()
	{
		// price is declared REAL but is read with getFloat and getAsFloat, so it comes back with
		// float precision: a stored 0.1 widens back to 0.10000000149011612.
		Float res;
		if( mIsCursorMode ) 
		   	res = mCursor.getFloat(mCursor.getColumnIndex("price"));            
		else
			res = mConVals.getAsFloat("price");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodFareDbjo setPrice(Float price)
	{
		if( !mIsCursorMode ) 
		   	mConVals.put("price", price);
		else
			throwUnsupportedOpException();
		return this;
	}	
	
	public Integer getActive()
	{
		// Stored as a plain INTEGER with no range check, so any int round-trips unchanged.
		Integer res;
		if( mIsCursorMode ) 
		   	res = mCursor.getInt(mCursor.getColumnIndex("active"));            
		else
			res = mConVals.getAsInteger("active");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodFareDbjo setActive(Integer active)
	{
		if( !mIsCursorMode ) 
		   	mConVals.put("active", active);
		else
			throwUnsupportedOpException();
		return this;
	}	

    //----------------------------------------------------------------------------------------
    public VodFareDbjo copy(VodFareDbjo src)
    {
        // Copies field by field through src's getters into this object's setters. src may be in
        // either mode, but this object must be in ContentValues mode. From a cursor-mode src, NULL
        // columns arrive as non-null boxed numbers.
        setActive (src.getActive());
        setDsFare (src.getDsFare());
        setIdFare (src.getIdFare());
        setParentContentId (src.getParentContentId());
        setPrice (src.getPrice());
        return this;
    }
    		
    //----------------------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Built through the getters, so a cursor-mode object prints the cursor's current row.
		// Fields appear in alphabetical order of their column names.
		return new StringBuilder(VodFareDbjo.class.getSimpleName()).append("[ ")
                .append("active").append(": ").append(getActive()).append(", ")
                .append("ds_fare").append(": ").append(getDsFare()).append(", ")
                .append("id_fare").append(": ").append(getIdFare()).append(", ")
                .append("parentContentId").append(": ").append(getParentContentId()).append(", ")
                .append("price").append(": ").append(getPrice())
		        .append(" ]").toString();
	}
}
