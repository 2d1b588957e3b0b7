/*
 * Checks that the installed app starts as a user would start it. The application object must be
 * ClicBlueApp, with its ExceptionHandler already set as the default crash handler. The manifest's
 * launcher intent must resolve to PlayerActivity. Launched with a content URL, that activity must
 * reach the resumed state while the app's image download manager reports alive.
 */
package es.elralor.android.clicblue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import es.elralor.android.clicblue.gui.PlayerActivity;
import es.elralor.android.clicblue.util.ExceptionHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherFromManifestResumesInClicBlueApp() {
		final Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof ClicBlueApp);
		// This is checked before any activity exists, so the handler must be installed while the
		// application itself is created.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);

		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(PlayerActivity.class.getName(), launch.getComponent().getClassName());
		launch.putExtra(PlayerActivity.EXTRA_CONTENT_URL, "http://127.0.0.1:9/media/clip.mp4");
		final PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, launch).setup().get();
		assertTrue(activity.isResumed());
		assertTrue(ClicBlueApp.fromContext(activity).getImageDownloadManager().isAlive());
	}
}
