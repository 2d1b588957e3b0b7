/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (not served by any
 * registry here): names an API a GoogleApiClient is built with; O is the type of its options.
 */
package com.google.android.gms.common.api;

public final class Api<O>
{
}
