/*
 * Drives the Cast flow through PlayerActivity and its ChromecastController against stubbed
 * MediaRouter and CastDevice classes. Routes added to the router make the media route button show
 * or hide. Picking a route from the button's chooser, or selecting it directly, starts a session
 * that launches the receiver, sends the licence URL and session key, and loads the player's
 * content. Once a route is selected, the same button opens the controller dialog, where pause and
 * the seek bar act on the device. Each callback runs on the main looper, so every step is followed
 * by idle().
 */
package es.quametor.svdrm.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.LoginDbjo;
import es.elralor.android.clicblue.gui.PlayerActivity;
import es.elralor.android.clicblue.net.api.ServerApi;
import es.elralor.android.clicblue.testutil.Backend;
import es.elralor.android.nettv.R;

@RunWith(RobolectricTestRunner.class)
public class ChromecastControllerTest {

	@Test
	public void castsThePlayersContentAndControlsItFromTheDialog() throws Exception {
		// The backend is stopped in finally, so it is shut down even when an assertion fails.
		Backend backend = Backend.start();
		try {
			// Stores a login row whose session key later reaches the receiver as the "custom"
			// message.
			new DbManager(RuntimeEnvironment.getApplication()).getDb().insert(LoginDbjo.TABLE_NAME, null,
					new LoginDbjo().setId(3L).setSessionKey("cast-session").getContentValues());
			String server = "http://127.0.0.1:" + backend.port();
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
					.putExtra(PlayerActivity.EXTRA_CONTENT_URL, server + "/live/5/manifest.mpd")
					.putExtra(PlayerActivity.EXTRA_CONTENT_TYPE, "LIVE_CHANNEL")
					.putExtra(PlayerActivity.EXTRA_CONTENT_ID, 5L);
			PlayerActivity act = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
			MediaRouteButton button = (MediaRouteButton) act.findViewById(R.id.mediaRouteButton);
			// The button stays hidden until the router has a route that matches the cast selector.
			assertEquals(View.GONE, button.getVisibility());

			// A Cast device appears on the network: its route shows the button.
			String appId = act.getString(R.string.cast_app_id);
			CastDevice tv = new CastDevice("tv-1", "Living room");
			// A duration of 120000 ms is used by the later seek check: 250/1000 of 120 s is 30 s.
			tv.setStreamDuration(120000);
			MediaRouter router = MediaRouter.getInstance(act);
			MediaRouter.RouteInfo route = addRoute(act, tv, "Living room");
			assertEquals(View.VISIBLE, button.getVisibility());

			// Picked from the button's chooser: receiver launched, licence server and session key
			// sent, the stream's Manifest playing.
			button.performClick();
			// The chooser lists only non-default routes that match the selector, so item 0 is
			// "Living room".
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			idle();
			assertEquals(appId, tv.getApplicationId());
			// The first message on the channel carries the licence server URL and the second
			// carries the session key.
			List<String> msgs = tv.getMessages(ChromecastChannel.NAMESPACE);
			assertEquals(ServerApi.getWidevineLicenseServer(act, true, 5),
					new JSONObject(msgs.get(0)).getString("license"));
			assertEquals("cast-session", new JSONObject(msgs.get(1)).getString("custom"));
			// For live content, the expected content id replaces the intent URL's last segment:
			// server/live/5/manifest.mpd becomes server/live/5/Manifest.
			assertEquals(server + "/live/5/Manifest", tv.getMedia().getContentId());
			assertEquals(MediaStatus.PLAYER_STATE_PLAYING, tv.getPlayerState());

			// The controller dialog: pause toggles the device and the icon; the seek bar, moved to
			// 250 of 1000 with the remote's right key, seeks the 120 s stream to 30 s.
			button.performClick();
			idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ImageButton pause = (ImageButton) dialog.findViewById(R.id.chromecastPauseButton);
			pause.performClick();
			idle();
			assertEquals(MediaStatus.PLAYER_STATE_PAUSED, tv.getPlayerState());
			assertEquals(R.drawable.ic_cast_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
			SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.chromecastSeekBar);
			// With a maximum of 1000, the SeekBar's default key step is 1000/20 = 50, so five
			// presses move it from 0 to 250.
			for (int i = 0; i < 5; i++)
				seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
			assertEquals(250, seekBar.getProgress());
			// The seek reaches the device only after the main looper has run the work that the
			// progress change posted.
			idle();
			assertEquals(30000, tv.getStreamPosition());
			pause.performClick();
			idle();
			assertEquals(MediaStatus.PLAYER_STATE_PLAYING, tv.getPlayerState());
			assertEquals(R.drawable.ic_cast_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());

			// Unselected: media stopped; the route gone: the button gone.
			router.getDefaultRoute().select();
			idle();
			assertEquals(MediaStatus.PLAYER_STATE_IDLE, tv.getPlayerState());
			assertNull(tv.getMedia());
			// Removing the route fires the route-removed callback, which hides the button again.
			router.removeRoute(route);
			assertEquals(View.GONE, button.getVisibility());
		} finally {
			backend.stop();
		}
	}

	@Test
	public void deviceLeavingEndsTheSessionAndTheNextRouteStartsANewOne() {
		// For VOD, the content id is expected to be this URL unchanged, unlike the live manifest
		// rewrite.
		String url = "http://127.0.0.1:9/vod/movie.mp4";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.EXTRA_CONTENT_URL, url)
				.putExtra(PlayerActivity.EXTRA_CONTENT_TYPE, "VOD")
				.putExtra(PlayerActivity.EXTRA_CONTENT_ID, 7L);
		PlayerActivity act = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		// Reads the activity's private controller by field name to observe whether a session's
		// player exists.
		ChromecastController cast = ReflectionHelpers.getField(act, "mChromecastController");

		CastDevice tv = new CastDevice("tv-1", "Living room");
		// Selecting the route directly, without the button, must start a session just the same.
		addRoute(act, tv, "Living room").select();
		idle();
		assertNotNull(cast.getPlayer());
		assertEquals(url, tv.getMedia().getContentId());

		// The device leaves while connected: the session ends
		tv.leaveNetwork();
		idle();
		assertNull(cast.getPlayer());

		// A route whose device has already left: the connection fails, and no session starts
		CastDevice gone = new CastDevice("tv-2", "Bedroom");
		// The device leaves before its route is selected, so connecting to it fails.
		gone.leaveNetwork();
		addRoute(act, gone, "Bedroom").select();
		idle();
		assertNull(cast.getPlayer());
		assertNull(gone.getApplicationId());
		// Its controller dialog opens and refreshes without a session
		act.findViewById(R.id.mediaRouteButton).performClick();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		CastDevice kitchen = new CastDevice("tv-3", "Kitchen");
		addRoute(act, kitchen, "Kitchen").select();
		idle();
		assertNotNull(cast.getPlayer());
		assertEquals(url, kitchen.getMedia().getContentId());

		// Another route ends the kitchen's session, so its leaving no longer matters
		CastDevice hall = new CastDevice("tv-4", "Hall");
		addRoute(act, hall, "Hall").select();
		idle();
		kitchen.leaveNetwork();
		// Advances the main looper clock by 2 s so that delayed tasks run too. Kitchen's leaving
		// must not end the hall session.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNotNull(cast.getPlayer());
		assertEquals(url, hall.getMedia().getContentId());
	}

	@Test
	public void dialogOfALayoutWithoutPauseButtonOrSeekBar() {
		PlayerActivity act = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		// The controller is built by hand here, so the test controls which view ids initChromecast
		// receives.
		ChromecastController cast = new ChromecastController(act, "http://127.0.0.1:9/vod/movie.mp4", null, null,
				act.getString(R.string.cast_app_id));
		// View.NO_ID as the pause button and seek bar ids means the dialog finds neither view. The
		// test passes only if showing, setting the pause status, stopping the progress handler and
		// dismissing all cope without them.
		cast.initChromecast(new MediaRouteButton(act), R.layout.chromecast_controller, View.NO_ID, View.NO_ID,
				R.drawable.ic_cast_pause, R.drawable.ic_cast_play);
		ChromecastDialog dialog = new ChromecastDialog(act);
		dialog.setChromeCastController(cast);
		dialog.show();
		dialog.setPauseButtonStatus(MediaStatus.PLAYER_STATE_PLAYING);
		dialog.stopProgressHandler();
		dialog.dismiss();
	}

	/** A provider publishes the route of a Cast device that can run the app's receiver. */
	private static MediaRouter.RouteInfo addRoute(PlayerActivity act, CastDevice device, String name) {
		Bundle extras = new Bundle();
		device.putInBundle(extras);
		MediaRouter.RouteInfo route = new MediaRouter.RouteInfo(name, extras,
				CastMediaControlIntent.categoryForCast(act.getString(R.string.cast_app_id)));
		MediaRouter.getInstance(act).addRoute(route);
		return route;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
