package es.elralor.android.clicblue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import es.elralor.android.clicblue.gui.PlayerActivity;
import es.elralor.android.clicblue.net.api.ServerApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (start.sh) runs this: it launches the manifest's launcher activity as a
 * user would, with the content given on the command line (start.url, start.type, start.id), lets it
 * run for start.seconds and prints what the screen then shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// Drives one manual run in a fixed order. An optional server URL is written into the
		// default preferences. The launcher intent is then filled from system properties and the
		// activity is built through its whole start lifecycle. The main looper is then advanced in
		// real time, the view tree is dumped through print, and the activity is torn down.
		final String server = System.getProperty("start.server");
		// The preference is only overridden when start.server is given; otherwise any stored
		// server URL stays as it is.
		if (server != null) {
			// commit writes synchronously, so the URL is stored before the activity below starts
			// and reads its settings.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ServerApi.PREF_SERVER_URL, server).commit();
		}
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch.putExtra(PlayerActivity.EXTRA_CONTENT_URL, System.getProperty("start.url"));
		launch.putExtra(PlayerActivity.EXTRA_CONTENT_TYPE, System.getProperty("start.type", "LIVE_CHANNEL"));
		// start.id must parse as a long; a non-numeric value throws NumberFormatException and ends
		// the run before launch. It defaults to 1.
		launch.putExtra(PlayerActivity.EXTRA_CONTENT_ID, Long.parseLong(System.getProperty("start.id", "1")));
		// The class is loaded from the resolved component rather than named directly, so the run
		// launches whatever activity the manifest marks as launcher.
		@SuppressWarnings("unchecked")
		final Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());

		System.out.println("Application: " + app.getClass().getName()
				+ ", crash handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
		System.out.println("Launching " + launcher.getName() + " with " + launch.getExtras());
		final ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		// Deadline in wall-clock time: with the default of "3" it is 3000 ms from now.
		final long end = System.currentTimeMillis()
				+ TimeUnit.SECONDS.toMillis(Long.parseLong(System.getProperty("start.seconds", "3")));
		// Each pass sleeps 100 ms of real time, so background threads can progress, then runs the
		// main looper's tasks due in the next 100 ms. The default 3 s gives about 30 passes.
		while (System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		}
		final Activity activity = controller.get();
		System.out.println("Screen of " + activity.getClass().getSimpleName()
				+ (activity.isResumed() ? " (resumed)" : "") + ":");
		// Starting at the decor view prints the whole window, including the frame views around the
		// activity's own layout.
		print(activity.getWindow().getDecorView(), "  ");
		// Pause, stop and destroy in lifecycle order, so the activity gets the chance to release
		// players and threads.
		controller.pause().stop().destroy();
	}

	/**
	 * Prints one line per view, depth first. Each level of children is indented two more spaces
	 * than its parent.
	 */
	private static void print(View view, String indent) {
		final StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// Only positive IDs with a nonzero top byte are looked up as resource names. For example,
		// 0x7f0a0012 >>> 24 is 0x7f and is looked up, while small generated IDs are not printed.
		if (view.getId() != View.NO_ID && view.getId() > 0 && (view.getId() >>> 24) != 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// If the name lookup fails, the raw numeric ID is printed instead.
				line.append(" #").append(view.getId());
			}
		}
		// Any visibility other than VISIBLE or INVISIBLE is printed as gone.
		line.append(' ').append(view.getVisibility() == View.VISIBLE ? "visible"
				: view.getVisibility() == View.INVISIBLE ? "invisible" : "gone");
		line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		// For a VideoView the line also shows whether it is playing and its position in
		// milliseconds.
		if (view instanceof VideoView) {
			line.append(((VideoView) view).isPlaying() ? " playing" : " not playing")
					.append(" at ").append(((VideoView) view).getCurrentPosition()).append(" ms");
		}
		if (!view.isEnabled()) {
			line.append(" disabled");
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
