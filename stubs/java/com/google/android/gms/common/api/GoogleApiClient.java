/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
 * by any registry here): keeps the APIs and options it was built with; connect() connects and
 * tells its connection callbacks on the main thread.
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
	private boolean mConnected;

	private GoogleApiClient(Builder b)
	{
		mApis = b.mApis;
		mCallbacks = b.mCallbacks;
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
				mConnected = true;
				for (ConnectionCallbacks cb : mCallbacks)
					cb.onConnected(null);
			}
		});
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
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}
}
