/*
 * Stand-in for Google Analytics v3's com.google.analytics.tracking.android.EasyTracker (served by
 * no registry here): the app's tracker, one per application. It records activity starts and stops
 * with what it was sent (see Tracker).
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker sInstance;

    private final Context mAppContext;

    private EasyTracker(Context appContext) {
        mAppContext = appContext;
    }

    public static synchronized EasyTracker getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new EasyTracker(appContext);
        }
        return sInstance;
    }

    public void activityStart(Activity activity) {
        record("activityStart " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        record("activityStop " + activity.getClass().getSimpleName());
    }
}
