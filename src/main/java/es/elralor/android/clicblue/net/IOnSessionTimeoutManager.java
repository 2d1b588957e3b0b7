package es.elralor.android.clicblue.net;

/**
 * Session manager listener for tasks that handle their requests using extra, custom headers.
 * Implementing this interface is required for those tasks where the strategies used to manage
 * timed out sessions differ from the default app behavior, especially those which send extra
 * headers to identify the user session.
 *
 */
public interface IOnSessionTimeoutManager {

	/**
	 * Called when the server returns the 412 response code
	 */
	public abstract void onSessionTimeout();

}
