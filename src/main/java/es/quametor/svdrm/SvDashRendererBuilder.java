package es.quametor.svdrm;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.drm.MediaDrmCallback;
import com.google.android.exoplayer.drm.StreamingDrmSessionManager;

/**
 * Builds the renderers of a Widevine DASH stream: a video renderer whose DRM session gets its keys
 * through the given {@link MediaDrmCallback}.
 */
public class SvDashRendererBuilder implements SvWidevinePlayer.RendererBuilder {

	private static final String TAG = "SvDashRendererBuilder";

	private final String mUserAgent;
	private final String mUrl;
	private final MediaDrmCallback mDrmCallback;

	/**
	 * @param context Not used by this build
	 * @param debugTextView Not used; callers pass null
	 * @param audioCapabilities Not used; callers pass null
	 */
	public SvDashRendererBuilder(Context context, String userAgent, String url,
			MediaDrmCallback drmCallback, TextView debugTextView, Object audioCapabilities) {
		mUserAgent = userAgent;
		mUrl = url;
		mDrmCallback = drmCallback;
	}

	@Override
	public void buildRenderers(SvWidevinePlayer player) {
		Log.d(TAG, "Building renderers for " + mUrl + " as " + mUserAgent);
		StreamingDrmSessionManager drmSessionManager =
				StreamingDrmSessionManager.newWidevineInstance(mDrmCallback);
		TrackRenderer[] renderers = new TrackRenderer[SvWidevinePlayer.RENDERER_COUNT];
		renderers[SvWidevinePlayer.TYPE_VIDEO] = new MediaCodecVideoTrackRenderer(drmSessionManager);
		player.onRenderers(renderers);
	}
}
