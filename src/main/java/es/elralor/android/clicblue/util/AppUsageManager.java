/*
 * Reports screen views and activity lifecycle to Google Analytics through EasyTracker. Each screen
 * is named after the simple class name of the fragment or activity being shown. Activities call
 * trackActivityStart and trackActivityStop as a pair, optionally sending a view on start, and
 * fragments send views with trackView.
 */
package es.elralor.android.clicblue.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Class to manage app usage
 */

public class AppUsageManager {
    private static final String TAG = AppUsageManager.class.getSimpleName();

    public static void trackView(Fragment aFragment) {
        // A fragment that is not attached to an activity has no context, so the view is skipped
        // with a warning instead of being sent.
        Context ctx = aFragment.getActivity();
        if(ctx != null) {
            internalTrackView(EasyTracker.getInstance(ctx), aFragment);
        } else {
            Log.w(TAG, "WARNING: onStartFragment called without context");
        }
    }

    public static void trackActivityStart(Activity aActivity, boolean aSendView) {
        EasyTracker tracker = EasyTracker.getInstance(aActivity);
        tracker.activityStart(aActivity);

        if(aSendView) {
            internalTrackView(tracker, aActivity);
        }
    }

    public static void trackActivityStop(Activity aActivity) {
        EasyTracker.getInstance(aActivity).activityStop(aActivity);
    }

    /**
     * The screen name is set on the tracker before the app-view hit is sent so the hit is recorded
     * under it; for example, a TvTabFragment instance reports the screen TvTabFragment.
     */
    private static void internalTrackView(Tracker aTracker, Object aObjectBeingTracked) {
        aTracker.set(Fields.SCREEN_NAME, aObjectBeingTracked.getClass().getSimpleName());
        aTracker.send(MapBuilder.createAppView().build());
    }
}
