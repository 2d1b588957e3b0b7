/*
 * Stand-in for Google Play services' com.google.android.gms.cast.CastMediaControlIntent (not served
 * by any registry here): the media route control category of a Cast receiver application.
 */
package com.google.android.gms.cast;

public final class CastMediaControlIntent
{
	public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

	public static String categoryForCast(String applicationId)
	{
		return CATEGORY_CAST + "/" + applicationId;
	}
}
