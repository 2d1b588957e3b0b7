/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.MediaCodecVideoTrackRenderer (not served
 * here). A renderer that decodes nothing: before it can render protected content it opens a DRM
 * session, which sends the key request through the MediaDrmCallback. The stand-in DRM device never
 * holds a key, so no frame is drawn and no video size is ever reported.
 */
package com.google.android.exoplayer;

import android.view.Surface;

import com.google.android.exoplayer.drm.StreamingDrmSessionManager;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

	public static final int MSG_SET_SURFACE = 1;

	private final StreamingDrmSessionManager drmSessionManager;
	/** Where frames would be drawn. */
	private volatile Surface surface;

	public MediaCodecVideoTrackRenderer(StreamingDrmSessionManager drmSessionManager) {
		this.drmSessionManager = drmSessionManager;
	}

	@Override
	protected void prepare() throws ExoPlaybackException {
		if (drmSessionManager != null) {
			drmSessionManager.open();
			if (drmSessionManager.getState() == StreamingDrmSessionManager.STATE_ERROR) {
				throw new ExoPlaybackException(drmSessionManager.getError());
			}
		}
	}

	@Override
	public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
		if (messageType == MSG_SET_SURFACE) {
			surface = (Surface) message;
		}
	}

	@Override
	protected void release() {
		surface = null;
		if (drmSessionManager != null) {
			drmSessionManager.close();
		}
	}
}
