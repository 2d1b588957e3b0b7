/*
 * Owns at most one SvWidevinePlayer for a DASH video URL and license server. preparePlayer builds
 * the player lazily, restores the last saved position, prepares it once unless needsPrepare asks
 * again, attaches the surface and starts playback on the first call only. releasePlayer saves the
 * position and drops the player, so the next preparePlayer rebuilds it from that position.
 */
package es.quametor.svdrm;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.MediaController;

public class SvWidevinePlayerManager {

	private static final String TAG = "SvWidevinePlayerManager";

	private Context mContext;

	/**
	 * Cleared after the first start, so players rebuilt later wait for the user.
	 */
	private boolean mAutoPlay = true;
	private String mLicenseServer;
	private Uri mVideoUri;

	// Active player state
	private SvWidevinePlayer mPlayer;
	private boolean mPlayerNeedsPrepare;
	/**
	 * Saved by releasePlayer and used as the seek target of the next new player, starting at 0.
	 */
	private long mPlayerPosition;

	
	public SvWidevinePlayerManager(Context context, String urlVideo, String license)
	{
		this.mContext = context;
		this.mVideoUri = Uri.parse(urlVideo);
		this.mLicenseServer = license;
		
		Log.e(TAG, "URL es: "+urlVideo);
		Log.e(TAG, "LicenseServer es: "+mLicenseServer);
	}

	// Internal methods
	private SvWidevinePlayer.RendererBuilder getRendererBuilder() {
		String userAgent = SvDrmUtil.getUserAgent(this.mContext);

		// Each call builds a new DRM callback bound to the current license server.
		return new SvDashRendererBuilder(mContext, userAgent, mVideoUri.toString(), 
				new SvWidevineMediaDrmCallback(mLicenseServer), null, null);
	}

	public void preparePlayer(SvWidevinePlayer.Listener listener,
			MediaController mediaController, SvVideoSurfaceView surfaceView) {
		if (mPlayer == null) {
			mPlayer = new SvWidevinePlayer(getRendererBuilder());
			mPlayer.addListener(listener);
			// The seek is set before prepare, so a rebuilt player resumes where the last one was
			// released.
			mPlayer.seekTo(mPlayerPosition);
			mPlayerNeedsPrepare = true;
			mediaController.setMediaPlayer(mPlayer.getPlayerControl());
			mediaController.setEnabled(true);
		}
		// True for a newly built player or after needsPrepare; cleared so repeated calls don't
		// prepare twice.
		if (mPlayerNeedsPrepare) {
			mPlayer.prepare();
			mPlayerNeedsPrepare = false;
		}
		
		// The surface is set on every call, since the view's surface can change between calls.
		mPlayer.setSurface(surfaceView.getHolder().getSurface());
		maybeStartPlayback();
	}
	
	private void maybeStartPlayback() {
		Log.e(TAG,"Se ejecuta maybeStartPlayback con mAutoPlay "+mAutoPlay);
		if (mAutoPlay) {
			mPlayer.setPlayWhenReady(true);
			mAutoPlay = false;
		}
	}

	// Activity lifecycle
	public void releasePlayer() {
		if (mPlayer != null) {
			// The position must be read before release, as the player is dropped right after.
			mPlayerPosition = mPlayer.getCurrentPosition();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * Makes the next preparePlayer call prepare the existing player again.
	 */
	public void needsPrepare() {
		mPlayerNeedsPrepare = true;
	}

}
