/*
 * Holds a Login row with its id and session_key columns, reading from a Cursor row in cursor mode
 * and from ContentValues otherwise, as chosen by the base class's mIsCursorMode. Setters write
 * only outside cursor mode and return this so they chain. copy and toString go through the same
 * accessors.
 */
package es.elralor.android.clicblue.database.dbjo;

import android.content.ContentValues;
import android.database.Cursor;

import es.elralor.android.clicblue.net.api.spec.LoginSpec;

public class LoginDbjo extends BaseDbjo implements LoginSpec {
	public LoginDbjo() {
		super();
	}
	
	public LoginDbjo(Cursor c){
		super(c);
	}
	
	public LoginDbjo(ContentValues cv){
		super(cv);
	}
	

	



	public static final String TABLE_NAME = "Login";
	




	public static final String SQLITE_CREATE_TABLE = "CREATE TABLE Login(_id INTEGER PRIMARY KEY AUTOINCREMENT,id INTEGER DEFAULT NULL,session_key TEXT DEFAULT NULL)";



	public Long getId() {
		Long res=null;
		if(mIsCursorMode) res = mCursor.getLong(mCursor.getColumnIndex("id"));
		else              res = mConVals.getAsLong("id");
		return res;
	}

	public LoginDbjo setId(Long id) {
		if(!mIsCursorMode) mConVals.put("id", id);
		else throwUnsupportedOpException();
		return this;
	}



	/**
	 * Returns null in values mode when session_key was never put, since ContentValues.getAsString
	 * finds no value.
	 */
	public String getSessionKey() {
		String res=null;
		if(mIsCursorMode) res = mCursor.getString(mCursor.getColumnIndex("session_key"));
		else              res = mConVals.getAsString("session_key");
		return res;
	}

	public LoginDbjo setSessionKey(String sessionKey) {
		if(!mIsCursorMode) mConVals.put("session_key", sessionKey);
		else throwUnsupportedOpException();
		return this;
	}


	/**
	 * Copies id, then session_key; the target must be in values mode, while the source may be in
	 * either mode.
	 */
	public LoginDbjo copy(LoginDbjo src) {
		this.setId(src.getId());
		this.setSessionKey(src.getSessionKey());
		return this;
	}
	
	
	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder(LoginDbjo.class.getSimpleName());
		sb.append("[ ");
		sb.append("id").append(": ").append(this.getId()).append(", ");
		sb.append("session_key").append(": ").append(this.getSessionKey());
		sb.append(" ]");
		return sb.toString();
	}
	
}
