/*
 * Stand-in for Google Play services' com.google.android.gms.cast.RemoteMediaPlayer (not served by
 * any registry here): the media channel to the receiver. Its commands act on the CastDevice
 * stand-in of the client they are given, and its status is read back from that device.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class RemoteMediaPlayer implements Cast.MessageReceivedCallback
{
	private static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

	private CastDevice mDevice;

	public String getNamespace()
	{
		return NAMESPACE;
	}

	public PendingResult<MediaChannelResult> requestStatus(GoogleApiClient client)
	{
		return result(client, true);
	}

	public PendingResult<MediaChannelResult> load(GoogleApiClient client, MediaInfo mediaInfo, boolean autoplay)
	{
		return result(client, Cast.device(client).load(mediaInfo, autoplay));
	}

	public PendingResult<MediaChannelResult> play(GoogleApiClient client)
	{
		return result(client, Cast.device(client).play(true));
	}

	public PendingResult<MediaChannelResult> pause(GoogleApiClient client)
	{
		return result(client, Cast.device(client).play(false));
	}

	public PendingResult<MediaChannelResult> seek(GoogleApiClient client, long position)
	{
		return result(client, Cast.device(client).seek(position));
	}

	public PendingResult<MediaChannelResult> stop(GoogleApiClient client)
	{
		return result(client, Cast.device(client).stop());
	}

	public MediaStatus getMediaStatus()
	{
		return mDevice == null ? null : new MediaStatus(mDevice.getPlayerState());
	}

	public MediaInfo getMediaInfo()
	{
		return mDevice == null ? null : mDevice.getMedia();
	}

	public long getStreamDuration()
	{
		MediaInfo info = getMediaInfo();
		return info == null ? 0 : info.getStreamDuration();
	}

	public long getApproximateStreamPosition()
	{
		return mDevice == null ? 0 : mDevice.getStreamPosition();
	}

	@Override
	public void onMessageReceived(CastDevice castDevice, String namespace, String message)
	{
		// The device stand-in sends no status messages: the status is read from it directly.
	}

	private PendingResult<MediaChannelResult> result(GoogleApiClient client, boolean success)
	{
		mDevice = Cast.device(client);
		final Status status = Cast.status(success);
		return new PendingResult<MediaChannelResult>(new MediaChannelResult() {
			@Override
			public Status getStatus()
			{
				return status;
			}
		});
	}

	public interface MediaChannelResult extends Result
	{
	}
}
