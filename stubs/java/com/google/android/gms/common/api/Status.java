/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status (not served by any
 * registry here): a status code, 0 meaning success.
 */
package com.google.android.gms.common.api;

public final class Status implements Result
{
	public static final int SUCCESS = 0;
	public static final int ERROR = 13;

	private final int mStatusCode;

	public Status(int statusCode)
	{
		mStatusCode = statusCode;
	}

	public boolean isSuccess()
	{
		return mStatusCode == SUCCESS;
	}

	@Override
	public Status getStatus()
	{
		return this;
	}
}
