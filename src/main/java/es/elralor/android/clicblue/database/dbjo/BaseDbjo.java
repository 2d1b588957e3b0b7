/*
 * Holds the shared two-mode state for table row objects: a Cursor read in place, or a
 * ContentValues map that setters fill, with mIsCursorMode fixed by whichever constructor ran.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class BaseDbjo {

	protected Cursor mCursor = null;
	protected ContentValues mConVals = null;
	protected boolean mIsCursorMode = false;
	
	public BaseDbjo() {
		mIsCursorMode = false;
		mConVals = new ContentValues();
	}
	
	public BaseDbjo(ContentValues cv) {
		mIsCursorMode = false;
		mConVals = cv;
	}

	public BaseDbjo(Cursor c) {
		mIsCursorMode = true;
		mCursor = c;
	}

	public Cursor getCursor() {
		return mCursor;
	}

	public ContentValues getContentValues() {
		return mConVals;
	}

	public BaseDbjo putContentValues(ContentValues cv) {
		if (!mIsCursorMode) {
			mConVals.putAll(cv);
		}
		else {
			throwUnsupportedOpException();
		}
		return this;
	}

	/**
	 * After closing, mCursor is null, so any later getter on a cursor-backed object fails; map
	 * mode has nothing to release.
	 */
	public void close() {
		if (mIsCursorMode) {
			mCursor.close();
			mCursor = null;
		}
	}
	
	protected void throwUnsupportedOpException() {
		throw new UnsupportedOperationException(
				"Cannot set fields when " 
						+ this.getClass().getSimpleName() 
						+ " is in cursor mode"
				);
	}
}
