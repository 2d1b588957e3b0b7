/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.drm.MediaDrmCallback (not served here).
 */
package com.google.android.exoplayer.drm;

import android.media.MediaDrm;

import java.util.UUID;

public interface MediaDrmCallback {

	byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws Exception;

	byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws Exception;
}
