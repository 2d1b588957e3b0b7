/*
 * Stand-in for ExoPlayer r1's com.google.android.exoplayer.drm.StreamingDrmSessionManager (not served
 * here), with a stand-in for the Widevine DRM device it talks to (the host has no MediaDrm device).
 * Opening a session makes a key request, sends it through the MediaDrmCallback and hands the reply to
 * the device. The stand-in device holds no keys and can check no licence, so it takes no reply: a
 * session ends either refused by the licence server or rejected by the device, never with a key.
 */
package com.google.android.exoplayer.drm;

import android.media.MediaDrm;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.UUID;

public class StreamingDrmSessionManager {

	private static final String TAG = "StreamingDrmSessionManager";

	public static final UUID WIDEVINE_UUID = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);

	public static final int STATE_CLOSED = 1;
	public static final int STATE_OPENING = 2;
	public static final int STATE_OPENED_WITH_KEYS = 4;
	public static final int STATE_ERROR = 0;

	private final UUID uuid;
	private final MediaDrmCallback callback;
	private volatile int state = STATE_CLOSED;
	private volatile Exception lastException;

	public static StreamingDrmSessionManager newWidevineInstance(MediaDrmCallback callback) {
		return new StreamingDrmSessionManager(WIDEVINE_UUID, callback);
	}

	public StreamingDrmSessionManager(UUID uuid, MediaDrmCallback callback) {
		this.uuid = uuid;
		this.callback = callback;
	}

	/**
	 * Opens a session and asks for its keys. Blocks: called on the playback thread.
	 */
	public void open() {
		state = STATE_OPENING;
		lastException = null;
		try {
			byte[] sessionId = new byte[16];
			new SecureRandom().nextBytes(sessionId);
			MediaDrm.KeyRequest request = newKeyRequest(sessionId);
			byte[] response = callback.executeKeyRequest(uuid, request);
			provideKeyResponse(response);
			state = STATE_OPENED_WITH_KEYS;
		} catch (Exception e) {
			Log.w(TAG, "DRM session failed", e);
			lastException = e;
			state = STATE_ERROR;
		}
	}

	public void close() {
		state = STATE_CLOSED;
	}

	public int getState() {
		return state;
	}

	public Exception getError() {
		return lastException;
	}

	/**
	 * The device's licence challenge: its session id. It names no licence URL, so the callback's
	 * own licence server is used.
	 */
	private static MediaDrm.KeyRequest newKeyRequest(byte[] challenge) throws Exception {
		Constructor<MediaDrm.KeyRequest> constructor = MediaDrm.KeyRequest.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		MediaDrm.KeyRequest request = constructor.newInstance();
		setField(request, "mData", challenge);
		setField(request, "mDefaultUrl", "");
		setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
		return request;
	}

	private static void setField(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/** A real device checks the licence and loads its keys; this one has none to load. */
	private static void provideKeyResponse(byte[] response) {
		throw new IllegalStateException("Stand-in DRM device: no licence is accepted, no key is made ("
				+ response.length + " bytes)");
	}
}
