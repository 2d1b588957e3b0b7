/*
 * Maps one Category table row, holding an id and a name, through the BaseDbjo two-mode scheme:
 * getters read the cursor's current row or the ContentValues map, and setters fill only the map
 * and return this.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.CategorySpec;

public class CategoryDbjo extends BaseDbjo implements CategorySpec {

	public static final String TABLE_NAME = "Category";
	
	public CategoryDbjo() {
		super();
	}

	/**
	 * Trabaja en cursor readonly mode
	 * @param c cursor posicionado en el registro deseado
	 */
	public CategoryDbjo(Cursor c) {
		super(c);
	}
	
	/**
	 * Contructor por campos
	 * @param cv
	 */
	public CategoryDbjo(ContentValues cv) {
		super(cv);
	}

	/**
	 * Boxed Long, so a missing id_category in map mode comes back as null instead of throwing.
	 */
	public Long getIdCategory() {
		Long res;
		if (mIsCursorMode) {
			res = mCursor.getLong(mCursor.getColumnIndex("id_category"));
		}
		else {
			res = mConVals.getAsLong("id_category");
		}
		return res;
	}

	public CategoryDbjo setIdCategory(Long id_category) {
		if (!mIsCursorMode) {
			mConVals.put("id_category", id_category);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	public String getCategoryName() {
		String res;
		if (mIsCursorMode) {
			res = mCursor.getString(mCursor.getColumnIndex("category_name"));
		}
		else {
			res = mConVals.getAsString("category_name");
		}
		return res;
	}

	public CategoryDbjo setCategoryName(String category_name) {
		if (!mIsCursorMode) {
			mConVals.put("category_name", category_name);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}
	
	/**
	 * Copies name and id from src, in either mode, into this map-mode object; _id is not copied
	 * since it has no accessor.
	 */
	public CategoryDbjo copy(CategoryDbjo src) {
		// MOTE: copia de todas las columnas de la tabla
		this
		.setCategoryName(src.getCategoryName())
		.setIdCategory(src.getIdCategory());
		return this;
	}

	public String toString() {
		return new StringBuilder()
		.append(CategoryDbjo.class.getSimpleName())
		.append("[ ")
		.append("category_name").append(": ").append(getCategoryName())
		.append(", ")
		.append("id_category").append(": ").append(getIdCategory())
		.append(" ]")
		.toString();		
	}

	
	/**
	 * _id is the SQLite row key, separate from id_category; both data columns allow NULL.
	 */
	public static final String SQLITE_CREATE_TABLE = 
			  "CREATE TABLE " + TABLE_NAME + "("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "id_category INTEGER DEFAULT NULL,"
			+ "category_name TEXT DEFAULT NULL"
			+ ")";

}
