package es.elralor.android.clicblue;

import android.content.Context;
import android.database.Cursor;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.LoginDbjo;

/**
 * The user's session as the app keeps it in its Login table.
 */
public class SessionData {

	private final Context mContext;

	public SessionData(final Context context) {
		mContext = context;
	}

	/**
	 * Read from the database on every call, so a login or logout stored meanwhile is seen.
	 * 
	 * @return The session key of the last Login row, or null when there is no open session
	 */
	public String getSessionKey() {
		String res = null;
		final Cursor c = new DbManager(mContext).getDb().query(LoginDbjo.TABLE_NAME,
				new String[] { "session_key" }, null, null, null, null, "_id DESC", "1");
		if (c.moveToFirst()) {
			res = new LoginDbjo(c).getSessionKey();
		}
		c.close();
		return res;
	}
}
