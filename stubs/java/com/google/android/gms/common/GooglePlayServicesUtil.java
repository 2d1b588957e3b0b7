/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil (old API
 * form, served by no registry here): whether Play services are available on the device. This host
 * has them unless a test says otherwise through setAvailability.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private static int sAvailability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return sAvailability;
    }

    /** Stand-in only: sets the status the device answers from now on. */
    public static void setAvailability(int status) {
        sAvailability = status;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (error " + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
