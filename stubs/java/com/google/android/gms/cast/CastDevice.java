/*
 * Stand-in for Google Play services' com.google.android.gms.cast.CastDevice (not served by any
 * registry here). Here it stands for the receiver itself, keeping what a
 * receiver would: the application launched, the messages received per namespace, the media
 * loaded, playing or paused, and the stream position (moving with the clock while playing). It
 * fetches nothing: the length of the stream it is given is set with setStreamDuration. It is on
 * the network until leaveNetwork, which disconnects the receiver application of the clients
 * connected to it.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CastDevice implements Parcelable
{
	private static final String EXTRA_CAST_DEVICE = "com.google.android.gms.cast.EXTRA_CAST_DEVICE";

	private final String mDeviceId;
	private final String mFriendlyName;
	private String mApplicationId;
	private final Map<String, List<String>> mMessages = new HashMap<String, List<String>>();
	private long mStreamDuration;
	private MediaInfo mMedia;
	private int mPlayerState = MediaStatus.PLAYER_STATE_IDLE;
	private long mPosition;
	private long mPositionTime;
	private boolean mOnNetwork = true;
	private final List<Cast.Listener> mListeners = new ArrayList<Cast.Listener>();

	public CastDevice(String deviceId, String friendlyName)
	{
		mDeviceId = deviceId;
		mFriendlyName = friendlyName;
	}

	public static CastDevice getFromBundle(Bundle extras)
	{
		return extras == null ? null : extras.getParcelable(EXTRA_CAST_DEVICE);
	}

	public void putInBundle(Bundle bundle)
	{
		bundle.putParcelable(EXTRA_CAST_DEVICE, this);
	}

	/** Stand-in side: the length in ms of the stream this device is given to play (0: live). */
	public void setStreamDuration(long duration)
	{
		mStreamDuration = duration;
	}

	/** Stand-in side: the device leaves the network; each client connected to it hears so. */
	public void leaveNetwork()
	{
		mOnNetwork = false;
		for (final Cast.Listener listener : mListeners)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run()
				{
					listener.onApplicationDisconnected(ConnectionResult.NETWORK_ERROR);
				}
			});
		mListeners.clear();
	}

	/** The receiver application running, or null. */
	public String getApplicationId()
	{
		return mApplicationId;
	}

	/** Messages received on a namespace, oldest first. */
	public List<String> getMessages(String namespace)
	{
		List<String> list = mMessages.get(namespace);
		return list == null ? new ArrayList<String>() : list;
	}

	/** The media loaded, or null. */
	public MediaInfo getMedia()
	{
		return mMedia;
	}

	public int getPlayerState()
	{
		return mPlayerState;
	}

	public long getStreamPosition()
	{
		long pos = mPosition;
		if (mPlayerState == MediaStatus.PLAYER_STATE_PLAYING)
			pos += SystemClock.uptimeMillis() - mPositionTime;
		return mStreamDuration > 0 ? Math.min(pos, mStreamDuration) : pos;
	}

	boolean attach(Cast.Listener listener)
	{
		if (mOnNetwork)
			mListeners.add(listener);
		return mOnNetwork;
	}

	void detach(Cast.Listener listener)
	{
		mListeners.remove(listener);
	}

	void launch(String applicationId, boolean relaunchIfRunning)
	{
		// A receiver already running with this id is joined unless asked to relaunch.
		if (applicationId.equals(mApplicationId) && !relaunchIfRunning)
			return;
		mApplicationId = applicationId;
		mMedia = null;
		setState(MediaStatus.PLAYER_STATE_IDLE, 0);
	}

	boolean receive(String namespace, String message)
	{
		if (mApplicationId == null)
			return false;
		List<String> list = mMessages.get(namespace);
		if (list == null)
			mMessages.put(namespace, list = new ArrayList<String>());
		list.add(message);
		return true;
	}

	boolean load(MediaInfo info, boolean autoplay)
	{
		if (mApplicationId == null)
			return false;
		mMedia = new MediaInfo.Builder(info.getContentId()).setContentType(info.getContentType())
			.setStreamType(info.getStreamType()).setStreamDuration(mStreamDuration).build();
		setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, 0);
		return true;
	}

	boolean play(boolean playing)
	{
		if (mMedia == null)
			return false;
		setState(playing ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, getStreamPosition());
		return true;
	}

	boolean seek(long position)
	{
		if (mMedia == null)
			return false;
		setState(mPlayerState, position);
		return true;
	}

	boolean stop()
	{
		if (mMedia == null)
			return false;
		mMedia = null;
		setState(MediaStatus.PLAYER_STATE_IDLE, 0);
		return true;
	}

	private void setState(int state, long position)
	{
		mPlayerState = state;
		mPosition = position;
		mPositionTime = SystemClock.uptimeMillis();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(mDeviceId);
		dest.writeString(mFriendlyName);
	}
}
