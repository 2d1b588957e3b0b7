/*
 * Sends string key/value pairs to the cast receiver as small JSON messages on one custom
 * namespace, logging failures instead of reporting them to the caller.
 */
package es.quametor.svdrm.chromecast;

import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom channel to the receiver application. Each message is a JSON object holding one key and
 * its value, e.g. {"license": "<license server url>"}.
 */
public class ChromecastChannel
{
	private static final String TAG = "ChromecastChannel";
	public static final String NAMESPACE = "urn:x-cast:es.quametor.svdrm";

	private GoogleApiClient mApiClient;

	public ChromecastChannel(GoogleApiClient apiClient)
	{
		this.mApiClient = apiClient;
	}

	public void sendMessage(final String key, String value)
	{
		try
		{
			// On Android's JSONObject a null value removes the key, so a null value goes out as
			// {}.
			String message = new JSONObject().put(key, value).toString();
			// Sending is asynchronous: this returns before the result arrives, and the result only
			// reaches the log.
			Cast.CastApi.sendMessage(this.mApiClient, NAMESPACE, message)
				.setResultCallback(new ResultCallback<Status>()
				{
					@Override
					public void onResult(Status result)
					{
						// key is final so this callback can name it in the log.
						if (!result.isSuccess())
							Log.e(TAG, "Sending message failed: " + key);
					}
				});
		}
		catch (JSONException e)
		{
			Log.e(TAG, "Exception while building message " + key, e);
		}
	}
}
