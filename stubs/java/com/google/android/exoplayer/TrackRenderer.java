/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.TrackRenderer (not served here): what the
 * stand-in engine drives on its playback thread.
 */
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

	/**
	 * Called on the playback thread by {@link ExoPlayer#prepare}.
	 * @throws ExoPlaybackException when the renderer can never become ready
	 */
	protected abstract void prepare() throws ExoPlaybackException;

	@Override
	public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
		// No messages by default
	}

	/** Called on the playback thread when the player is released. */
	protected void release() {
	}
}
