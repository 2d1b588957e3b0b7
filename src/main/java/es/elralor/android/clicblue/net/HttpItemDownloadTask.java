package es.elralor.android.clicblue.net;

import android.os.AsyncTask;
import android.util.Log;

import es.elralor.android.clicblue.net.api.parser.Parser;
import es.elralor.android.clicblue.util.Toolbox;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Asynchronous task that downloads a list of items with an HTTP GET request. The response is
 * parsed in the background and each item is handed to the {@link IItemRxListener} on the UI
 * thread, followed by
 * {@link IItemRxListener#onFinishReceivingItems(boolean, int, AsyncTask)}.
 * 
 * @param <T>
 *            The type of the downloaded items
 */
public class HttpItemDownloadTask<T> extends AsyncTask<Void, T, Boolean> implements Parser.IParserListener<T> {

	/**
	 * Receives the downloaded items on the UI thread
	 */
	public interface IItemRxListener<T> {
		void onItemReceived(T item);

		void onFinishReceivingItems(boolean success, int itemCount, AsyncTask<?, ?, ?> task);
	}

	protected final String TAG;

	protected final String mUrl;

	protected final Parser<T> mParser;

	private IItemRxListener<T> mListener = null;

	/** Items parsed so far; written in the background, read in onPostExecute */
	private volatile int mItemCount = 0;

	public HttpItemDownloadTask(final String url, final Parser<T> parser) {
		mUrl = url;
		mParser = parser;
		TAG = this.getClass().getSimpleName();
	}

	public HttpItemDownloadTask<T> setListener(final IItemRxListener<T> listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Runs the task on {@link AsyncTask#THREAD_POOL_EXECUTOR}, so several downloads run at once.
	 */
	public void execute() {
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		boolean success = false;
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			Log.d(TAG, "Opening HTTP GET connection to " + mUrl);
			conn = Toolbox.createHttpGetConnection(mUrl);
			final int resCode = conn.getResponseCode();
			if (resCode == HttpURLConnection.HTTP_OK) {
				inStream = new BufferedInputStream(conn.getInputStream());
				mParser.setListener(this);
				mParser.parse(inStream);
				success = true;
			} else {
				Log.w(TAG, "Response code " + resCode + " from " + mUrl);
			}
		}
		catch (final Exception e) {
			Log.e(TAG, "Couldn't retrieve items from " + mUrl, e);
		}
		finally {
			Toolbox.closeStream(inStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return success;
	}

	/**
	 * Called by the parser in the background thread, once per item.
	 */
	@Override
	public void onItemParsed(final T item) {
		if (!isCancelled()) {
			mItemCount++;
			publishProgress(item);
		}
	}

	@SafeVarargs
	@Override
	protected final void onProgressUpdate(final T... items) {
		if (mListener != null) {
			for (final T item : items) {
				mListener.onItemReceived(item);
			}
		}
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		Log.d(TAG, "Received " + mItemCount + " items from " + mUrl + ", success: " + success);
		if (mListener != null) {
			mListener.onFinishReceivingItems(success, mItemCount, this);
		}
	}
}
