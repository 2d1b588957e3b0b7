/*
 * Maps a Genre row between SQLite and Java the same way the other Dbjo classes do: getters read
 * mCursor or mConVals depending on mIsCursorMode, and setters fill mConVals only outside cursor
 * mode and return this for chaining. The Java accessors use camelCase while the columns keep the
 * names id_genre and ds_genre.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.GenreSpec;

public class GenreDbjo extends BaseDbjo implements GenreSpec {
	public GenreDbjo() {
		super();
	}
	
	public GenreDbjo(Cursor c){
		super(c);
	}
	
	public GenreDbjo(ContentValues cv){
		super(cv);
	}
	

	



	public static final String TABLE_NAME = "Genre";
	




	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE Genre(_id INTEGER PRIMARY KEY AUTOINCREMENT,id_genre INTEGER DEFAULT NULL,ds_genre TEXT DEFAULT NULL)";



	/**
	 * Returns Long here, whereas EventDbjo's getIdGenre returns Integer.
	 */
	public Long getIdGenre() {
		Long res=null;
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("id_genre"));
		else              res = mConVals.getAsLong("id_genre");
		return res;
	}

	public GenreDbjo setIdGenre(Long idGenre) {
		if(!mIsCursorMode) mConVals.put("id_genre", idGenre);
		else throwUnsupportedOpException();
		return this;
	}



	public String getDsGenre() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("ds_genre"));
		else              res = mConVals.getAsString("ds_genre");
		return res;
	}

	public GenreDbjo setDsGenre(String dsGenre) {
		if(!mIsCursorMode) mConVals.put("ds_genre", dsGenre);
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * Sets ds_genre before id_genre from the source's getters; this must be in values mode for the
	 * setters to write.
	 */
	public GenreDbjo copy(GenreDbjo src) {
		this.setDsGenre(src.getDsGenre());
		this.setIdGenre(src.getIdGenre());
		return this;
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder(GenreDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("ds_genre").append(": ").append(this.getDsGenre()).append(", ");
		sb.append("id_genre").append(": ").append(this.getIdGenre());
		sb.append(" ]");
		return sb.toString();
	}
	
}
