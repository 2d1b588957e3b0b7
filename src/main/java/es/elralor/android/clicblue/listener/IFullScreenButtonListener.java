package es.elralor.android.clicblue.listener;

/**
 * Callback for a press on a player's fullscreen button
 */
public interface IFullScreenButtonListener {
	/**
	 * @param isCurrentlyFullScreen Whether the player is in fullscreen mode at the time of the press
	 */
	void onButtonClick(boolean isCurrentlyFullScreen);
}
