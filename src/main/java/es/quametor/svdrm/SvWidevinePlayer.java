/*
 * Drives an ExoPlayer with a single video renderer. prepare asks the RendererBuilder for
 * renderers, and the builder hands them back through onRenderers, which sends the current Surface
 * to the video renderer and then prepares the player. setSurface may come before or after this,
 * since the surface is kept and pushed whenever a renderer exists. Player state changes and errors
 * are forwarded to every registered Listener.
 */
package es.quametor.svdrm;

import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an {@link ExoPlayer}: the renderers come from a {@link RendererBuilder}, and its state changes
 * and errors go to the registered {@link Listener}s on the thread that made the player.
 */
public class SvWidevinePlayer implements ExoPlayer.Listener {

	/**
	 * Builds the renderers of the player and hands them to {@link SvWidevinePlayer#onRenderers}.
	 */
	public interface RendererBuilder {
		void buildRenderers(SvWidevinePlayer player);
	}

	public interface Listener {
		void onStateChanged(boolean playWhenReady, int playbackState);

		void onError(Exception e);

		/** Once frames are decoded */
		void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
	}

	private static final String TAG = "SvWidevinePlayer";

	/**
	 * The player is made with exactly this many renderers, and TYPE_VIDEO is the index of the
	 * video renderer in the array a builder fills.
	 */
	public static final int RENDERER_COUNT = 1;
	public static final int TYPE_VIDEO = 0;

	private final RendererBuilder mRendererBuilder;
	private final ExoPlayer mPlayer;
	private final PlayerControl mPlayerControl;
	/**
	 * A copy-on-write list lets a listener be added while callbacks are iterating, without a
	 * ConcurrentModificationException.
	 */
	private final CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<Listener>();

	private Surface mSurface;
	/**
	 * null until a builder reports renderers and reset by prepare, so a surface set meanwhile is
	 * only stored.
	 */
	private TrackRenderer mVideoRenderer;

	public SvWidevinePlayer(RendererBuilder rendererBuilder) {
		mRendererBuilder = rendererBuilder;
		mPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
		mPlayer.addListener(this);
		mPlayerControl = new PlayerControl(mPlayer);
	}

	public PlayerControl getPlayerControl() {
		return mPlayerControl;
	}

	public void addListener(Listener listener) {
		mListeners.add(listener);
	}

	public void setSurface(Surface surface) {
		mSurface = surface;
		pushSurface();
	}

	public void prepare() {
		mVideoRenderer = null;
		mRendererBuilder.buildRenderers(this);
	}

	/* package */ void onRenderers(TrackRenderer[] renderers) {
		mVideoRenderer = renderers[TYPE_VIDEO];
		// The surface goes out before prepare, so the video renderer already has it when the
		// player prepares.
		pushSurface();
		mPlayer.prepare(renderers);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		mPlayer.setPlayWhenReady(playWhenReady);
	}

	public void seekTo(long positionMs) {
		mPlayer.seekTo(positionMs);
	}

	public long getCurrentPosition() {
		return mPlayer.getCurrentPosition();
	}

	public void release() {
		// The surface is dropped without being sent to the renderer.
		mSurface = null;
		mPlayer.release();
	}

	@Override
	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
		for (Listener listener : mListeners) {
			listener.onStateChanged(playWhenReady, playbackState);
		}
	}

	@Override
	public void onPlayWhenReadyCommitted() {
		// Nothing to do
	}

	@Override
	public void onPlayerError(ExoPlaybackException e) {
		Log.e(TAG, "Playback error", e);
		for (Listener listener : mListeners) {
			listener.onError(e);
		}
	}

	private void pushSurface() {
		if (mVideoRenderer != null) {
			// The message is routed through the player to the renderer; a null mSurface is sent as
			// it is.
			mPlayer.sendMessage(mVideoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, mSurface);
		}
	}
}
