/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult (not served by
 * any registry here): the result of a call already made, handed to its callback on the main
 * thread, as the services deliver it.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result>
{
	private final R mResult;

	public PendingResult(R result)
	{
		mResult = result;
	}

	public void setResultCallback(final ResultCallback<R> callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run()
			{
				callback.onResult(mResult);
			}
		});
	}
}
