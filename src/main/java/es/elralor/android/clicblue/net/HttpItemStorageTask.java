package es.elralor.android.clicblue.net;

import android.util.Log;

import es.elralor.android.clicblue.database.IDbTable;
import es.elralor.android.clicblue.net.api.parser.Parser;

/**
 * An {@link HttpItemDownloadTask} that also stores each downloaded item in its table, in the
 * background, before handing it to the listener. The table may be cleared before the download.
 * 
 * @param <T>
 *            The type of the downloaded items
 */
public class HttpItemStorageTask<T> extends HttpItemDownloadTask<T> {

	private final IDbTable<T> mTable;

	private boolean mClearDbBeforeDownload = true;

	public HttpItemStorageTask(final String url, final Parser<T> parser, final IDbTable<T> table) {
		super(url, parser);
		mTable = table;
	}

	/**
	 * @param clear
	 *            True (the default) to delete every row of the table before downloading
	 */
	public HttpItemStorageTask<T> setClearDbBeforeDownload(final boolean clear) {
		mClearDbBeforeDownload = clear;
		return this;
	}

	@Override
	protected Boolean doInBackground(final Void... params) {
		if (mClearDbBeforeDownload) {
			Log.d(TAG, "Clearing table before download");
			mTable.deleteAll();
		}
		return super.doInBackground(params);
	}

	@Override
	public void onItemParsed(final T item) {
		if (!isCancelled()) {
			mTable.insert(item);
		}
		super.onItemParsed(item);
	}
}
