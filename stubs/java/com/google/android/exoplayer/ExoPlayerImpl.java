/*
 * Stand-in engine behind ExoPlayer r1's ExoPlayer.Factory (not served here). It prepares its renderers
 * on its own playback thread and reports state changes and errors on the thread that made it. It
 * decodes nothing: it only becomes ready when every renderer prepares, and then keeps a position
 * clock while playing.
 */
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays nothing. prepare calls each non-null renderer's prepare on a playback thread, then posts
 * STATE_READY to the creating thread's looper (the main looper if it has none). An
 * ExoPlaybackException instead posts STATE_IDLE and onPlayerError. The position is a clock that
 * runs only while ready and playWhenReady.
 */
final class ExoPlayerImpl implements ExoPlayer {

	private static final String TAG = "ExoPlayerImpl";

	private final Handler eventHandler;
	private final HandlerThread playbackThread;
	private final Handler playbackHandler;
	private final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<Listener>();
	private final int rendererCount;

	private TrackRenderer[] renderers;
	private int playbackState = STATE_IDLE;
	private boolean playWhenReady;
	private long positionMs;
	/** elapsedRealtime when the position clock last started, or -1 while it is stopped. */
	private long clockStartMs = -1;

	ExoPlayerImpl(int rendererCount) {
		this.rendererCount = rendererCount;
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		eventHandler = new Handler(looper);
		playbackThread = new HandlerThread("ExoPlayerImplInternal:Handler");
		playbackThread.start();
		playbackHandler = new Handler(playbackThread.getLooper());
	}

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void prepare(final TrackRenderer... renderers) {
		if (renderers.length != rendererCount) {
			throw new IllegalArgumentException("Expected " + rendererCount + " renderers");
		}
		this.renderers = renderers;
		setState(STATE_PREPARING);
		playbackHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					for (TrackRenderer renderer : renderers) {
						if (renderer != null) {
							renderer.prepare();
						}
					}
					eventHandler.post(new Runnable() {
						@Override
						public void run() {
							setState(STATE_READY);
						}
					});
				} catch (ExoPlaybackException e) {
					reportError(e);
				}
			}
		});
	}

	@Override
	public void sendMessage(final ExoPlayerComponent target, final int messageType, final Object message) {
		playbackHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					target.handleMessage(messageType, message);
				} catch (ExoPlaybackException e) {
					reportError(e);
				}
			}
		});
	}

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady != playWhenReady) {
			this.playWhenReady = playWhenReady;
			updateClock();
			for (Listener listener : listeners) {
				listener.onPlayerStateChanged(playWhenReady, playbackState);
				listener.onPlayWhenReadyCommitted();
			}
		}
	}

	@Override
	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	@Override
	public void seekTo(long positionMs) {
		this.positionMs = positionMs;
		if (clockStartMs != -1) {
			clockStartMs = SystemClock.elapsedRealtime();
		}
	}

	@Override
	public void stop() {
		setState(STATE_IDLE);
	}

	@Override
	public void release() {
		stop();
		final TrackRenderer[] released = renderers;
		renderers = null;
		playbackHandler.post(new Runnable() {
			@Override
			public void run() {
				if (released != null) {
					for (TrackRenderer renderer : released) {
						if (renderer != null) {
							renderer.release();
						}
					}
				}
				playbackThread.quit();
			}
		});
	}

	@Override
	public long getCurrentPosition() {
		return clockStartMs == -1 ? positionMs : positionMs + SystemClock.elapsedRealtime() - clockStartMs;
	}

	@Override
	public long getDuration() {
		// Always UNKNOWN_TIME in this stub, unlike ExoPlayer, which gives the media's duration
		// once known.
		return UNKNOWN_TIME;
	}

	@Override
	public int getBufferedPercentage() {
		// Always 0 here, where ExoPlayer reports how much media is buffered.
		return 0;
	}

	private void reportError(final ExoPlaybackException e) {
		Log.e(TAG, "Internal track renderer error.", e);
		eventHandler.post(new Runnable() {
			@Override
			public void run() {
				setState(STATE_IDLE);
				for (Listener listener : listeners) {
					listener.onPlayerError(e);
				}
			}
		});
	}

	private void setState(int state) {
		if (playbackState != state) {
			playbackState = state;
			updateClock();
			for (Listener listener : listeners) {
				listener.onPlayerStateChanged(playWhenReady, state);
			}
		}
	}

	/** The position only advances while ready and asked to play. */
	private void updateClock() {
		boolean playing = playWhenReady && playbackState == STATE_READY;
		if (playing && clockStartMs == -1) {
			clockStartMs = SystemClock.elapsedRealtime();
		} else if (!playing && clockStartMs != -1) {
			positionMs = getCurrentPosition();
			clockStartMs = -1;
		}
	}
}
