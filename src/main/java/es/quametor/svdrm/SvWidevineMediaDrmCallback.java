/*
 * Answers MediaDrm provisioning and license requests by posting them over HTTP through
 * SvDrmUtil.executePost. A provision request is sent entirely in the URL, with its data added as a
 * signedRequest parameter. A key request posts its raw bytes to the URL the DRM supplies, or to
 * the URL given at construction when that is empty.
 */
package es.quametor.svdrm;

import android.annotation.TargetApi;
import android.media.MediaDrm;
import android.text.TextUtils;

import com.google.android.exoplayer.drm.MediaDrmCallback;

import java.io.IOException;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;

/**
 * A {@link MediaDrmCallback} for Widevine content.
 */
@TargetApi(18)
public class SvWidevineMediaDrmCallback implements MediaDrmCallback {

	private static final String WIDEVINE_GTS_DEFAULT_BASE_URI = "http://license.example/SamplePortal/index.php/widevine/getLicense";

	/**
	 * Used only for key requests whose default URL is null or empty.
	 */
	private final String defaultUri;

	public SvWidevineMediaDrmCallback(String url) {
		this.defaultUri = url;
	}

	@Override
	public byte[] executeProvisionRequest(UUID uuid,
			MediaDrm.ProvisionRequest request) throws ClientProtocolException, IOException {
		// The data is joined with '&', so it extends any query already on the default URL, and new
		// String decodes the bytes with the platform default charset.
		String url = request.getDefaultUrl() + "&signedRequest=" + new String(request.getData());
		// The request travels in the URL, so null is passed as the body argument.
		return SvDrmUtil.executePost(url, null, null);
	}

	@Override
	public byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException {
		String url = request.getDefaultUrl();                       

		// Fall back to the configured license server
		if (TextUtils.isEmpty(url)) {
			url = defaultUri;
		}
		
		// The key request bytes are the body here.
		return SvDrmUtil.executePost(url, request.getData(), null);
	}

}
