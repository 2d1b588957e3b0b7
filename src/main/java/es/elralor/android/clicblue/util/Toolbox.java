package es.elralor.android.clicblue.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small helpers shared by the network, database and player code.
 */
public class Toolbox {
	private static final String TAG = "Toolbox";
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;
	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * SQLite has no boolean type: true is stored as 1 and false as 0.
	 */
	public static int boolToInt(boolean b) {
		return b ? 1 : 0;
	}

	/**
	 * Opens url in whatever app handles it (a browser for http links).
	 */
	public static void openExternalUrl(Context context, String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Closes the stream ignoring errors; null is allowed.
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.w(TAG, "Error closing stream", e);
			}
		}
	}

	/**
	 * Opens a POST connection ready to write its body.
	 */
	public static HttpURLConnection createHttpPostConnection(String url) throws IOException {
		final HttpURLConnection conn = openConnection(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		return conn;
	}

	/**
	 * Opens a GET connection. Redirects are not followed here: callers handle them.
	 */
	public static HttpURLConnection createHttpGetConnection(String url) throws IOException {
		final HttpURLConnection conn = openConnection(url);
		conn.setRequestMethod("GET");
		conn.setInstanceFollowRedirects(false);
		return conn;
	}

	private static HttpURLConnection openConnection(String url) throws IOException {
		final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
		conn.setReadTimeout(READ_TIMEOUT_MS);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * Copies in to out until the end of in and flushes out; neither is closed.
	 * @return The number of bytes copied
	 */
	public static int transferInputToOutput(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[BUFFER_SIZE];
		int total = 0;
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			total += read;
		}
		out.flush();
		return total;
	}

	public static void printLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * @return 1 when url is a Widevine DASH stream (an .mpd manifest), 0 for anything else, which
	 * plays through the plain video view
	 */
	public static int checkPlayMode(String url) {
		if (url != null) {
			final String path = Uri.parse(url).getPath();
			if (path != null && path.toLowerCase().endsWith(".mpd")) {
				return 1;
			}
		}
		return 0;
	}
}
