/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
 * by any registry here): keeps the APIs and options it was built with; connect() connects each API
 * and tells its connection callbacks on the main thread, or, where an API can't connect (a Cast
 * device no longer on the network), tells its connection failed listeners.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient
{
	private final Map<Api<?>, Object> mApis;
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private boolean mConnected;

	private GoogleApiClient(Builder b)
	{
		mApis = b.mApis;
		mCallbacks = b.mCallbacks;
		mFailedListeners = b.mFailedListeners;
	}

	/** Stand-in side: the options this client was built with for an API. */
	@SuppressWarnings("unchecked")
	public <O> O getApiOptions(Api<O> api)
	{
		return (O) mApis.get(api);
	}

	public void connect()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				for (Map.Entry<Api<?>, Object> api : mApis.entrySet())
					if (!connect(api.getKey(), api.getValue())) {
						disconnectApis();
						ConnectionResult result = new ConnectionResult(ConnectionResult.NETWORK_ERROR, null);
						for (OnConnectionFailedListener l : mFailedListeners)
							l.onConnectionFailed(result);
						return;
					}
				mConnected = true;
				for (ConnectionCallbacks cb : mCallbacks)
					cb.onConnected(null);
			}
		});
	}

	public void disconnect()
	{
		mConnected = false;
		disconnectApis();
	}

	private void disconnectApis()
	{
		for (Map.Entry<Api<?>, Object> api : mApis.entrySet())
			disconnect(api.getKey(), api.getValue());
	}

	@SuppressWarnings("unchecked")
	private static <O> boolean connect(Api<O> api, Object options)
	{
		return api.connect((O) options);
	}

	@SuppressWarnings("unchecked")
	private static <O> void disconnect(Api<O> api, Object options)
	{
		api.disconnect((O) options);
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private final Map<Api<?>, Object> mApis = new HashMap<Api<?>, Object>();
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context)
		{
		}

		public <O> Builder addApi(Api<O> api, O options)
		{
			mApis.put(api, options);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			mFailedListeners.add(listener);
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
