/*
 * Maps one row of the SQLite table VodItem, holding an id_item, a text item_value and a
 * parentContentId, onto a Cursor or ContentValues kept by BaseDbjo. Getters read the cursor's
 * current row when mIsCursorMode is set and otherwise read mConVals. Setters write only to
 * mConVals and call throwUnsupportedOpException in cursor mode. copy and toString are built on the
 * same accessors.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import es.elralor.android.clicblue.net.api.spec.VodItemSpec;

//***********************************************************
//					CLASE: VodItem
//***********************************************************

public class VodItemDbjo extends BaseDbjo implements VodItemSpec
{
	public VodItemDbjo(){
	}

	public VodItemDbjo(Cursor c) {
		super(c);
	}

	public VodItemDbjo(ContentValues cv) {
		super(cv);
	}

	public static final String TABLE_NAME = "VodItem";

    /**
     * The three data columns default to NULL, and their names are the exact keys the accessors
     * read and write.
     */
    public static final String SQLITE_CREATE_TABLE = 
        "CREATE TABLE "+TABLE_NAME+"("+ 
        BaseColumns._ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
    	"parentContentId"+" INTEGER DEFAULT NULL,"+
    	"id_item"+" INTEGER DEFAULT NULL,"+
    	"item_value"+" TEXT DEFAULT NULL)";

	//********************************************************
	//				CAMPOS
	//********************************************************		

	public Long getParentContentId()
	{
		// A cursor read boxes a primitive long, so it never yields null. The ContentValues branch
		// returns null when the key is missing or cannot be converted to a Long.
		Long res;
		if(mIsCursorMode) 
		   	res = mCursor.getLong(mCursor.getColumnIndex("parentContentId"));
		else
			res = mConVals.getAsLong("parentContentId");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodItemDbjo setParentContentId(Long parentContentId)
	{
		// Writes are allowed only in ContentValues mode. A null argument becomes an explicit NULL
		// on insert. Returns this for chaining.
		if(!mIsCursorMode) 
		   	mConVals.put("parentContentId", parentContentId);
		else
			throwUnsupportedOpException();
		return this;
	}	

	public Long getIdItem()
	{
		Long res;
		if( mIsCursorMode ) 
		   	res = mCursor.getLong(mCursor.getColumnIndex("id_item"));
		else
			res = mConVals.getAsLong("id_item");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodItemDbjo setIdItem(Long id_item)
	{
		if( !mIsCursorMode ) 
		   	mConVals.put("id_item", id_item);
		else
			throwUnsupportedOpException();
		return this;
	}	

	public String getItemValue()
	{
		String res;
		// Reads through getString or getAsString with no conversion, so the text is returned
		// exactly as stored.
		if( mIsCursorMode ) 
		   	res = mCursor.getString(mCursor.getColumnIndex("item_value"));            
		else
			res = mConVals.getAsString("item_value");
		return res;    
	}
	
	//----------------------------------------------------------------------------------------
	public VodItemDbjo setItemValue(String item_value)
	{
		if( !mIsCursorMode ) 
		   	mConVals.put("item_value", item_value);
		else
			throwUnsupportedOpException();
		return this;
	}	

	//----------------------------------------------------------------------------------------
    public VodItemDbjo copy(VodItemDbjo src)
    {
        // The target must be in ContentValues mode, or the first setter hits
        // throwUnsupportedOpException. src may be a cursor-backed row, which turns a query result
        // into a writable object.
        setIdItem (src.getIdItem());
        setItemValue (src.getItemValue());
        setParentContentId (src.getParentContentId());
        return this;
    }
    		
    //----------------------------------------------------------------------------------------
	@Override
	public String toString()
	{
		// Reads through the getters, so in cursor mode the output reflects the cursor's current
		// position.
		return new StringBuilder(VodItemDbjo.class.getSimpleName()).append("[ ")
                .append("id_item").append(": ").append(getIdItem()).append(", ")
                .append("item_value").append(": ").append(getItemValue()).append(", ")
                .append("parentContentId").append(": ").append(getParentContentId())
		        .append(" ]").toString();
	}
}
