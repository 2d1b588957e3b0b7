/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (not served by any
 * registry here): names an API a GoogleApiClient is built with; O is the type of its options.
 */
package com.google.android.gms.common.api;

public class Api<O>
{
	/** Stand-in side: a client built with this API connects with these options; false fails it. */
	protected boolean connect(O options)
	{
		return true;
	}

	/** Stand-in side: that client disconnects, or fails to connect. */
	protected void disconnect(O options)
	{
	}
}
