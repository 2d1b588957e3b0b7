/*
 * Wraps the Cast media channel around the one GoogleApiClient given at construction, so callers
 * can load, stop, play, pause and seek without passing the client each time. Each command returns
 * a PendingResult, and its callback logs a failure under TAG. The play/pause toggle also reads the
 * media status again once its result arrives and passes that state to the controller dialog's
 * button.
 */
package es.quametor.svdrm.chromecast;

import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

/**
 * Media channel to the receiver, bound to the API client it was created with: loads the stream,
 * stops it, toggles play/pause (updating the controller dialog's button) and seeks.
 */
public class ChromecastRemotePlayer extends RemoteMediaPlayer
{
	private static final String TAG = "ChromecastRemotePlayer";
	// The ".../Manifest" URL the controller plays is a Smooth Streaming manifest.
	private static final String CONTENT_TYPE = "application/vnd.ms-sstr+xml";

	/**
	 * Passed to every channel call below; it is set only in the constructor.
	 */
	private GoogleApiClient mApiClient;

	public ChromecastRemotePlayer(GoogleApiClient apiClient)
	{
		this.mApiClient = apiClient;
	}

	public void playVideo(String url)
	{
		MediaInfo mediaInfo = new MediaInfo.Builder(url)
			.setContentType(CONTENT_TYPE)
			.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
			.build();
		// The third argument is autoplay, so playback starts as soon as the receiver has loaded
		// the stream.
		load(this.mApiClient, mediaInfo, true).setResultCallback(new LogResultCallback("load"));
	}

	public void stopMedia()
	{
		stop(this.mApiClient).setResultCallback(new LogResultCallback("stop"));
	}

	public void pause(final ChromecastDialog dialog)
	{
		MediaStatus status = getMediaStatus();
		PendingResult<MediaChannelResult> res;
		// The player is paused only when the status reports PLAYING. A null status (none received
		// yet) or any other state, such as paused, buffering or idle, sends play instead.
		if (status != null && status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING)
			res = pause(this.mApiClient);
		else
			res = play(this.mApiClient);

		res.setResultCallback(new ResultCallback<MediaChannelResult>()
		{
			@Override
			public void onResult(MediaChannelResult result)
			{
				if (!result.getStatus().isSuccess())
					Log.e(TAG, "Failed to toggle play/pause");
				// The status is read after the result, so the button shows the state the command
				// led to. This also happens on failure, and a null status is shown as UNKNOWN.
				MediaStatus newStatus = getMediaStatus();
				dialog.setPauseButtonStatus(newStatus == null ? MediaStatus.PLAYER_STATE_UNKNOWN : newStatus.getPlayerState());
			}
		});
	}

	public void moveTo(long position)
	{
		seek(this.mApiClient, position).setResultCallback(new LogResultCallback("seek"));
	}

	/**
	 * Shared callback for commands that need nothing on success: it logs the command name only
	 * when the status is not a success.
	 */
	private static class LogResultCallback implements ResultCallback<MediaChannelResult>
	{
		private String mCommand;

		LogResultCallback(String command)
		{
			this.mCommand = command;
		}

		@Override
		public void onResult(MediaChannelResult result)
		{
			if (!result.getStatus().isSuccess())
				Log.e(TAG, "Failed to " + mCommand + " media");
		}
	}
}
