package es.elralor.android.clicblue.net;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.net.api.ServerApi;

/**
 * Logs the current session out on the server, then ends the app's process, whatever the reply.
 */
public class LogoutExitAsyncTask extends HttpPostAsyncTask<Void> {

	public LogoutExitAsyncTask(final Context context) {
		super(context, ServerApi.buildLogoutUrl(context), null);
	}

	@Override
	protected String getPostBody(final Context context) {
		return ServerApi.buildLogoutPostBody(ClicBlueApp.fromContext(context).getSessionData().getSessionKey());
	}

	@Override
	public void onItemParsed(final Void item) {
		// No parser: the reply is only logged
	}

	/**
	 * The process is ended here, in the background, and not in onPostExecute: the crashed thread
	 * may be the UI thread, whose looper no longer runs.
	 */
	@Override
	protected Integer doInBackground(final Void... params) {
		final Integer result = super.doInBackground(params);
		Log.d(TAG, "Logout finished with code " + result + ", ending process");
		System.runFinalization();
		Process.killProcess(Process.myPid());
		return result;
	}
}
