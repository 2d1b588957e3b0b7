package es.elralor.android.clicblue.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import es.elralor.android.clicblue.net.api.parser.Parser;
import es.elralor.android.clicblue.util.Toolbox;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * Asynchronous task to retrieve server responses using HTTP POST requests. This task receives the
 * URL to connect to and the object used to parse the server response. Notice that the parser is
 * executed in this object's thread. The object implementing the {@link Parser.IParserListener}
 * interface must do whatever is necessary to process the parsed data in its own thread. If no
 * parser is defined, the server response will be logged.
 * 
 * @param <T>
 *            The type of the object result of server response parsing
 */
public abstract class HttpPostAsyncTask<T> extends AsyncTask<Void, String, Integer> implements Parser.IParserListener<T> {

	/** The weak reference to the context to avoid leaks */
	protected final WeakReference<Context> mWeakContext;

	/** The URL where the response is retrieved */
	protected final String mUrl;

	/** The object used to parse the server response. Notice that it runs within this object's thread */
	protected final Parser<T> mParser;

	/** The logging tag */
	protected final String TAG;

	/** The manager for instances requiring manual sessions */
	private IOnSessionTimeoutManager mSessionManager = null;

	/**
	 * Default constructor. Receives current app's context, the URL to connect to and the object used
	 * to parse data from the response. Parser may be null to simply log the server response.
	 * 
	 * @param context
	 *            App's context, will be converted to an application context to avoid leaks
	 * @param url
	 *            Server URL
	 * @param parser
	 *            Object used to parse data from the response
	 */
	public HttpPostAsyncTask(final Context context, final String url, final Parser<T> parser) {
		mWeakContext = new WeakReference<Context>(context.getApplicationContext());
		mUrl = url;
		mParser = parser;
		TAG = this.getClass().getSimpleName();
	}

	/**
	 * The task is started simply calling {@link AsyncTask#executeOnExecutor(Executor, Object[])}
	 * passing {@link AsyncTask#THREAD_POOL_EXECUTOR} and no arguments.
	 */
	public void execute() {
		// Unlike AsyncTask.execute(Params...), which queues tasks on one serial executor, the
		// thread pool lets several requests run at the same time.
		executeOnExecutor(THREAD_POOL_EXECUTOR);
	}

	/**
	 * In background implementation of the async task. It connects to the server according to the
	 * URL provided to the constructor, and writes the POST body obtained from the implemented
	 * {@link #getPostBody(Context)} method by subclasses. Subclasses may send the parameters in any
	 * ASCII format, as long as they implement this method. The server response will be parsed using
	 * the provided {@link Parser} object, or simply logged to debug the server responses.
	 * 
	 * @return The HTTP response code, or null if the task was cancelled before parsing
	 */
	@Override
	protected Integer doInBackground(final Void... params) {
		// Returned unchanged when the context or URL is missing, or when an exception is thrown
		// before the response code is read, so those cases report the same code as a session
		// timeout.
		int result = HttpURLConnection.HTTP_PRECON_FAILED;
		BufferedReader brError = null;

		// Pool threads are reused, so the previous name is kept and put back after the request;
		// while it runs, the thread shows the task class name in logs.
		final String oldThreadName = Thread.currentThread().getName();
		Thread.currentThread().setName(TAG);

		final Context context = mWeakContext.get();
		HttpURLConnection conn = null;
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			if ((context == null) || (mUrl == null)) {
				Log.e(TAG, "ERROR: Couldn't perform task, context was released");
			} else {
				conn = getConnection(mUrl);
				// The body must be written before getInputStream is called, because that call
				// completes the request and the output stream can no longer be used afterwards.
				outStream = conn.getOutputStream();
				sendPostBody(outStream, getPostBody(context));
				try {
					inStream = new BufferedInputStream(conn.getInputStream());
					result = conn.getResponseCode();

				}
				catch (IOException e) {
					// A 4xx/5xx reply throws from getInputStream: its code and error body are used
					result = conn.getResponseCode();
					inStream = conn.getErrorStream();
				}
				
				Log.e(TAG, "El mensaje de respuesta es " + conn.getResponseMessage() );
				if (result == HttpURLConnection.HTTP_OK) {
					Log.d(TAG, "Response code: " + result);
					if (mParser != null) {
						mParser.setListener(this);
						Log.d(TAG, "Sending input stream to parser");
						// Last check for cancellation before handing the stream to the parser; a
						// cancelled task returns null instead of a response code.
						if (isCancelled()) {
							Log.w(TAG, "Task cancelled");
							return null;
						} else {
							mParser.parse(inStream);
						}
					} else {
						Log.d(TAG, "No parser registered. Server response:");
						printServerResponse(inStream);
					}
				} else if (result == HttpURLConnection.HTTP_PRECON_FAILED) {
					if (mSessionManager != null) {
						Log.d(TAG, "Session timeout, calling manager");
						mSessionManager.onSessionTimeout();
					} else {
						Log.w(TAG, "Session timed out but no session manager registered");
					}
				} else {
					Log.w(TAG, "Response code: " + result);
					printServerResponse(inStream);
				}
			}
		}
		catch (Exception e) {
			Log.e(TAG, "Couldn't send / retrieve data to / from " + mUrl, e);
			String body = "";
			if (null != conn) {
				try {
					// getErrorStream returns null when there is no error body; the reader
					// constructor then throws and the inner catch only logs it.
					brError = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
					StringBuilder response = new StringBuilder();
					String output;
					while ((output = brError.readLine()) != null) {
						response.append(output);
					}
					body = response.toString();
					// The error body is passed to onProgressUpdate, which runs on the UI thread.
					publishProgress(body);
					Log.e(TAG, "El mensaje de respuesta es " + conn.getResponseMessage() + ", el codigo es " + conn.getResponseCode() + " y body es " + body);
				}
				catch (Exception exc) {
					Log.e(TAG, "Error procesando la respuesta");
					e.printStackTrace();
				}
			}
		}

		finally {
			// brError is only set in the error path; all streams and the connection are closed,
			// and the thread's name put back, here whichever branch ran.
			Toolbox.closeStream(inStream);
			Toolbox.closeStream(outStream);
			Toolbox.closeStream(brError);
			if (conn != null) {
				conn.disconnect();
			}
			Thread.currentThread().setName(oldThreadName);
		}

		return result;
	}

	/**
	 * Wraps the OutputStream in a {@link BufferedWriter} to write in UTF-8.
	 * 
	 * @param outStream
	 *            Unencoded output stream
	 * @param postBody
	 *            Body to POST
	 * @throws Exception
	 *             If the stream cannot be managed, or is closed by the server
	 */
	private void sendPostBody(final OutputStream outStream, final String postBody) throws Exception {
		Log.d(TAG, "Sending post body: " + postBody);
		// The writer is flushed but not closed; the underlying stream is closed in the finally
		// block of doInBackground.
		final BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(outStream, "UTF-8"));
		writer.write(postBody);
		writer.flush();
		Log.d(TAG, "Post body sent");
	}

	/**
	 * By default, the server response is logged, to ease debugging. But it is
	 * recommended to disable this for performance reasons when the app is in production.
	 * 
	 * @param inStream
	 *            Input stream with the response
	 */
	protected void printServerResponse(final InputStream inStream) {
		try {
			final BufferedReader inReader = new BufferedReader(new InputStreamReader(inStream));
			Log.d(TAG, "Input stream obtained");
			String inLine = inReader.readLine();
			while (inLine != null) {
				Log.d(TAG, "Response line received: " + inLine);
				inLine = inReader.readLine();
			}
		}
		catch (final Exception ex) {
			Log.w(TAG, "Error while printing server response", ex);
		}
	}

	/**
	 * Creates the HTTP POST connection for the provided URL.
	 * 
	 * @param url
	 *            URL of the server to send the POST body
	 * @return The HTTP connection
	 * @throws Exception
	 *             If the URL is malformed or the connection fails
	 */
	protected HttpURLConnection getConnection(final String url) throws Exception {
		Log.d(TAG, "Opening HTTP POST connection to " + url);
		return Toolbox.createHttpPostConnection(url);
	}

	/**
	 * Sets the object that manages session timed out response codes.
	 * 
	 * @param onSessionManager
	 *            The object that must be called when session timed out is detected
	 */
	public HttpPostAsyncTask<T> setSessionTimeoutManager(final IOnSessionTimeoutManager onSessionManager) {
		// Returns this task so the call can be chained before execute().
		mSessionManager = onSessionManager;
		return this;
	}

	/**
	 * The post body must be obtained by the subclass. This abstract method can be implemented to
	 * send the body in any way, as long as it is in ASCII format.
	 * 
	 * @param context
	 *            Current app's context
	 * @return The String to POST
	 */
	protected abstract String getPostBody(Context context);

}
