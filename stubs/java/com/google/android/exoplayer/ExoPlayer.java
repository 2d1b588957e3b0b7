/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.ExoPlayer, which no registry here serves.
 * Only the members SvWidevinePlayer calls. The engine behind it (ExoPlayerImpl) is a plain stand-in:
 * it prepares its renderers on a playback thread and reports state changes and errors; it decodes nothing.
 */
package com.google.android.exoplayer;

public interface ExoPlayer {

	final class Factory {
		private Factory() {
		}

		public static ExoPlayer newInstance(int rendererCount) {
			return new ExoPlayerImpl(rendererCount);
		}
	}

	interface Listener {
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onPlayWhenReadyCommitted();

		void onPlayerError(ExoPlaybackException error);
	}

	/** A component that takes messages on the playback thread. */
	interface ExoPlayerComponent {
		void handleMessage(int messageType, Object message) throws ExoPlaybackException;
	}

	int STATE_IDLE = 1;
	int STATE_PREPARING = 2;
	int STATE_READY = 4;
	long UNKNOWN_TIME = -1;

	void addListener(Listener listener);

	void prepare(TrackRenderer... renderers);

	void sendMessage(ExoPlayerComponent target, int messageType, Object message);

	void setPlayWhenReady(boolean playWhenReady);

	boolean getPlayWhenReady();

	void seekTo(long positionMs);

	void stop();

	void release();

	long getCurrentPosition();

	long getDuration();

	int getBufferedPercentage();
}
