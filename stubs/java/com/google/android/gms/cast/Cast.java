/*
 * Stand-in for Google Play services' com.google.android.gms.cast.Cast (not served by any registry
 * here): the Cast API over a GoogleApiClient built with Cast.API and the options of one
 * CastDevice; each call acts on that device stand-in and answers with a status, or throws as the
 * services do when the client is not connected. A client connects only while its device is on the
 * network, and its listener hears when the device leaves it.
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

/**
 * Answers the Cast API from the CastDevice in the client's CastOptions, not from a receiver.
 * Connecting attaches the listener only while that device is on the network, and every call on an
 * unconnected client throws IllegalStateException. setMessageReceivedCallbacks keeps no callback,
 * and sendMessage's status says only whether a receiver application is running.
 */
public final class Cast
{
	public static final Api<CastOptions> API = new Api<CastOptions>() {
		@Override
		protected boolean connect(CastOptions options)
		{
			return options.mDevice.attach(options.mListener);
		}

		@Override
		protected void disconnect(CastOptions options)
		{
			options.mDevice.detach(options.mListener);
		}
	};
	public static final CastApi CastApi = new CastApi();

	static CastDevice device(GoogleApiClient client)
	{
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		return client.getApiOptions(API).mDevice;
	}

	static Status status(boolean success)
	{
		return new Status(success ? Status.SUCCESS : Status.ERROR);
	}

	public static final class CastApi
	{
		public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String applicationId, boolean relaunchIfRunning)
		{
			device(client).launch(applicationId, relaunchIfRunning);
			final Listener listener = client.getApiOptions(API).mListener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run()
				{
					listener.onApplicationStatusChanged();
				}
			});
			final Status status = status(true);
			return new PendingResult<ApplicationConnectionResult>(new ApplicationConnectionResult() {
				@Override
				public Status getStatus()
				{
					return status;
				}
			});
		}

		public String getApplicationStatus(GoogleApiClient client)
		{
			String appId = device(client).getApplicationId();
			return appId == null ? null : "Running " + appId;
		}

		public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callbacks) throws IOException
		{
			if (device(client).getApplicationId() == null)
				throw new IOException("No receiver application running");
		}

		public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message)
		{
			return new PendingResult<Status>(status(device(client).receive(namespace, message)));
		}
	}

	public interface ApplicationConnectionResult extends Result
	{
	}

	public interface MessageReceivedCallback
	{
		void onMessageReceived(CastDevice castDevice, String namespace, String message);
	}

	public static abstract class Listener
	{
		public void onApplicationStatusChanged()
		{
		}

		public void onApplicationDisconnected(int statusCode)
		{
		}

		public void onVolumeChanged()
		{
		}
	}

	public static final class CastOptions
	{
		final CastDevice mDevice;
		final Listener mListener;

		private CastOptions(CastDevice device, Listener listener)
		{
			mDevice = device;
			mListener = listener;
		}

		public static Builder builder(CastDevice castDevice, Listener castListener)
		{
			return new Builder(castDevice, castListener);
		}

		public static final class Builder
		{
			private final CastDevice mDevice;
			private final Listener mListener;

			private Builder(CastDevice device, Listener listener)
			{
				mDevice = device;
				mListener = listener;
			}

			public CastOptions build()
			{
				return new CastOptions(mDevice, mListener);
			}
		}
	}
}
