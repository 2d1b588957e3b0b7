/*
 * Checks that creating PlayerActivity and then pausing and stopping it records, in order, an
 * activity start, an appview send for PlayerActivity and an activity stop. The events are read
 * back from the EasyTracker instance for that activity.
 */
package es.elralor.android.clicblue.util;

import static org.junit.Assert.assertEquals;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import es.elralor.android.clicblue.gui.PlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class AppUsageManagerTest {

    @Test
    public void launcherStartAndStopAreTracked() {
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        // Pause comes before stop, as in the Android lifecycle.
        controller.pause().stop();

        assertEquals(Arrays.asList(
                "activityStart PlayerActivity",
                "send {&cd=PlayerActivity, &t=appview}",
                "activityStop PlayerActivity"),
                EasyTracker.getInstance(controller.get()).getReceived());
    }
}
