/*
 * Posts a string body as UTF-8 to one URL on the shared thread pool and only logs the reply.
 * doInBackground returns the HTTP status code, or -1 when the request failed before a code was
 * read.
 */
package es.elralor.android.clicblue.net;

import android.os.AsyncTask;
import android.util.Log;

import es.elralor.android.clicblue.util.Toolbox;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Posts a body to a URL and logs the server reply; nothing else is done with it.
 */
public class SimpleHttpPostAsyncTask extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = SimpleHttpPostAsyncTask.class.getSimpleName();

	private final String mUrl;

	private final String mBody;

	public SimpleHttpPostAsyncTask(final String url, final String body) {
		mUrl = url;
		mBody = body;
	}

	/**
	 * Runs the task on {@link AsyncTask#THREAD_POOL_EXECUTOR}.
	 */
	public void execute() {
		// With the thread pool executor, several posts can run at the same time.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	/**
	 * @return The HTTP response code, or -1 when the request failed
	 */
	@Override
	protected Integer doInBackground(final Void... params) {
		int result = -1;
		HttpURLConnection conn = null;
		OutputStream outStream = null;
		InputStream inStream = null;
		try {
			Log.d(TAG, "Posting to " + mUrl + ": " + mBody);
			conn = Toolbox.createHttpPostConnection(mUrl);
			outStream = conn.getOutputStream();
			outStream.write(mBody.getBytes("UTF-8"));
			outStream.flush();
			// If reading the reply fails after this point, the status code already read is still
			// returned instead of -1.
			result = conn.getResponseCode();
			// For codes from 400 up the reply is read from the error stream, which may be null;
			// the null check then leaves the reply empty.
			inStream = result < 400 ? conn.getInputStream() : conn.getErrorStream();
			final StringBuilder reply = new StringBuilder();
			if (inStream != null) {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					reply.append(line);
				}
			}
			Log.d(TAG, "Response code " + result + " from " + mUrl + ": " + reply);
		}
		catch (final Exception e) {
			Log.e(TAG, "Couldn't post to " + mUrl, e);
		}
		finally {
			// Both streams are closed and the connection dropped whether or not the post
			// succeeded.
			Toolbox.closeStream(outStream);
			Toolbox.closeStream(inStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
