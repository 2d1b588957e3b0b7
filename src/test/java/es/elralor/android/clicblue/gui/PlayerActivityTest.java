/*
 * Drives PlayerActivity through Robolectric. launch builds the intent with URL, type and id, runs
 * the start lifecycle, and drains the main looper. A plain .mp4 URL must play in the VideoView and
 * resume at its position. A live .mpd URL must use the surface view, send a licence request to the
 * local Backend, and go down the error path when refused. Other tests cover fullscreen switching,
 * the tap-shown controller and its pause button, overlay ad placement, click and skip, and the
 * bookmark of the content being deleted on completion.
 */
package es.elralor.android.clicblue.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.database.dbjo.BookmarkDbjo;
import es.elralor.android.clicblue.gui.fragment.AdVideoPlayerFragment;
import es.elralor.android.clicblue.testutil.Backend;
import es.elralor.android.nettv.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	private static final String MP4_URL = "http://127.0.0.1:9/vod/movie.mp4";

	/**
	 * setup runs create, start and resume; the idle then runs whatever startup posted to the main
	 * looper, so views are in their settled state.
	 */
	private static ActivityController<PlayerActivity> launch(String url, String type, long id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
				.putExtra(PlayerActivity.EXTRA_CONTENT_URL, url)
				.putExtra(PlayerActivity.EXTRA_CONTENT_TYPE, type)
				.putExtra(PlayerActivity.EXTRA_CONTENT_ID, id);
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/**
	 * The player fragment is looked up through the platform fragment manager by its container id.
	 */
	private static AdVideoPlayerFragment fragment(PlayerActivity activity) {
		return (AdVideoPlayerFragment) activity.getFragmentManager().findFragmentById(R.id.playerFragment);
	}

	/** Runs the main looper until the check holds, for up to 10 s. */
	private static boolean await(Callable<Boolean> check) throws Exception {
		// 200 passes of 50 ms sleep give the 10 s. Each pass drains the looper first, so results
		// posted from background threads are handled before the check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	@Test
	public void plainStreamPlaysInVideoViewAndResumesAtItsPosition() {
		ActivityController<PlayerActivity> controller = launch(MP4_URL, "VOD", 42);
		PlayerActivity activity = controller.get();
		VideoView videoView = (VideoView) activity.findViewById(R.id.playerVideoView);
		ShadowVideoView video = shadowOf(videoView);

		assertEquals(View.VISIBLE, videoView.getVisibility());
		// For a plain stream the surface used by the DRM player stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.surface_view).getVisibility());
		assertEquals(MP4_URL, video.getVideoURIString());
		// START means the fragment set the URI and started playback on the view.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		videoView.seekTo(4000);
		controller.pause();
		// Pausing the activity stops the view rather than only pausing it.
		assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
		// A stopped view starts over from the beginning
		videoView.seekTo(0);
		controller.resume();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Resume seeks back to the 4000 ms saved at pause, overriding the reset to 0.
		assertEquals(4000, videoView.getCurrentPosition());
	}

	@Test
	public void widevineLicenceRequestIsRefusedAndEndsInErrorPath() throws Exception {
		// A fresh local backend for this test, stopped in finally so it is released even when an
		// assertion fails.
		Backend backend = Backend.start();
		try {
			String url = "http://127.0.0.1:" + backend.port() + "/live/7/manifest.mpd";
			ActivityController<PlayerActivity> controller = launch(url, "LIVE_CHANNEL", 7);
			PlayerActivity activity = controller.get();
			// The .mpd stream goes to the surface view and the VideoView stays hidden.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.surface_view).getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.playerVideoView).getVisibility());

			// Waits up to 20 s for the backend's licence line. It must carry live=1&id=7 (from
			// type LIVE_CHANNEL and id 7) and end with the refusal status 403.
			String licence = backend.waitForLine("LICENSE", 20000);
			// On failure, the message shows every line the backend logged.
			assertNotNull(backend.lines().toString(), licence);
			assertTrue(licence, licence.contains("live=1&id=7") && licence.endsWith("403"));
			// The refusal is shown by a log entry under the player's tag.
			assertTrue(await(() -> !ShadowLog.getLogsForTag("SvWidevinePlayer").isEmpty()));

			// The error path asked for a new prepare: starting again sends the key request again
			fragment(activity).start(false);
			// Exactly two licence lines: one from the launch and one from this restart.
			assertTrue(await(() -> licenceLines(backend).size() == 2));
			// Pause releases the player; resume builds and prepares a new one
			controller.pause().resume();
			assertTrue(await(() -> licenceLines(backend).size() == 3));
		} finally {
			backend.stop();
		}
	}

	/**
	 * Keeps only the backend lines that start with LICENSE, in their order.
	 */
	private static List<String> licenceLines(Backend backend) {
		List<String> res = new ArrayList<>();
		for (String line : backend.lines()) {
			if (line.startsWith("LICENSE")) {
				res.add(line);
			}
		}
		return res;
	}

	@Test
	public void fullscreenButtonsSwitchPlayerMode() {
		PlayerActivity activity = launch(MP4_URL, "VOD", 42).get();
		ViewGroup.LayoutParams container = activity.findViewById(R.id.videoAdContainer).getLayoutParams();
		// Converted to whole pixels by the cast, the same truncation the layout gets.
		int normalHeight = (int) activity.getResources().getDimension(R.dimen.player_normal_height);
		// The container's LayoutParams are read once. The assertions rely on the activity changing
		// that same object rather than replacing it.
		assertEquals(normalHeight, container.height);

		activity.findViewById(R.id.playerFullscreenButton).performClick();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.height);
		// The fullscreen button sets the container to MATCH_PARENT and sets FLAG_FULLSCREEN on the
		// window; the controller's own button undoes both.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		activity.findViewById(R.id.playerMediaController).findViewById(R.id.mediaControllerFullscreenButton)
				.performClick();
		assertEquals(normalHeight, container.height);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void tapOnVideoShowsControllerInPlaceAndItsPauseButtonWorks() {
		PlayerActivity activity = launch(MP4_URL, "VOD", 42).get();
		VideoView videoView = (VideoView) activity.findViewById(R.id.playerVideoView);
		View controller = activity.findViewById(R.id.playerMediaController);
		// Robolectric's VideoView opens no media player, so it anchors no controller: give it a
		// prepared, playing one, then the controller again
		ReflectionHelpers.setField(videoView, "mMediaPlayer", new MediaPlayer());
		ReflectionHelpers.setField(videoView, "mCurrentState", 3);
		// Attaches the controller again, now that the view has a player.
		fragment(activity).enableVideoControls();
		// The controller stays hidden until the video is tapped.
		assertEquals(View.GONE, controller.getVisibility());

		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, controller.getVisibility());
		ImageButton pause = (ImageButton) controller.findViewById(
				activity.getResources().getIdentifier("pause", "id", "android"));
		pause.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(videoView).getCurrentVideoState());
		// After pausing, the controller stays shown and the button shows the play icon.
		assertEquals(View.VISIBLE, controller.getVisibility());
		assertEquals(android.R.drawable.ic_media_play, shadowOf(pause.getDrawable()).getCreatedFromResId());
		pause.performClick();
		// A second click resumes playback.
		assertEquals(ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());

		videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A second tap on the video hides the controller again.
		assertEquals(View.GONE, controller.getVisibility());
	}

	@Test
	public void overlayAdIsLaidOverVideoClickedAndSkipped() throws Exception {
		PlayerActivity activity = launch(MP4_URL, "VOD", 42).get();
		AdVideoPlayerFragment fragment = fragment(activity);
		// In percent of the video: x 10, y 20, width 50, height 25, opacity 80. The image is
		// loaded from the given file path.
		BannerSpotDbjo spot = new BannerSpotDbjo().setIdSpot(5L).setXPercent(10).setYPercent(20).setWPercent(50)
				.setHPercent(25).setOpacityPercent(80).setResource("stubs/backend/data/images/banner1.png");
		List<BannerSpotDbjo> clicked = new ArrayList<>();
		fragment.showOverlayAd(spot, (view, s) -> clicked.add(s));
		fragment.showOverlayAdSkipButton();
		ImageView overlay = (ImageView) activity.findViewById(R.id.overlayAdImgView);
		// The image loads asynchronously, so the test waits until the drawable is set.
		assertTrue(await(() -> overlay.getDrawable() != null));

		View video = activity.findViewById(R.id.playerVideoView);
		assertTrue(video.getWidth() > 0 && video.getHeight() > 0);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
		// Margins are the video's left and top plus a share of its size. A 1000×500 video at (0,0)
		// gives leftMargin 100, topMargin 100, width 500, height 125 and alpha 0.8.
		assertEquals(Math.round(video.getLeft() + video.getWidth() * 0.1f), lp.leftMargin);
		assertEquals(Math.round(video.getTop() + video.getHeight() * 0.2f), lp.topMargin);
		assertEquals(Math.round(video.getWidth() * 0.5f), lp.width);
		assertEquals(Math.round(video.getHeight() * 0.25f), lp.height);
		assertEquals(0.8f, overlay.getAlpha(), 0.001f);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		overlay.performClick();
		assertEquals(1, clicked.size());
		assertSame(spot, clicked.get(0));

		View skip = activity.findViewById(R.id.overlayAdSkipButton);
		assertEquals(View.VISIBLE, skip.getVisibility());
		// Skip hides both the overlay and the button. A click on the overlay afterwards no longer
		// reports the spot, so the count stays at 1.
		skip.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.GONE, skip.getVisibility());
		overlay.performClick();
		assertEquals(1, clicked.size());
	}

	@Test
	public void completionDeletesBookmarkOfContent() {
		DbTableProvider bookmarks = new DbTableProvider(RuntimeEnvironment.getApplication(), BookmarkDbjo.TABLE_NAME);
		// Bookmarks for content 42 and 43; the activity plays content 42.
		bookmarks.insert(new BookmarkDbjo().setIdBookmark(1).setIdContent(42).setPauseTime("00:10:00"));
		bookmarks.insert(new BookmarkDbjo().setIdBookmark(2).setIdContent(43).setPauseTime("00:20:00"));
		PlayerActivity activity = launch(MP4_URL, "VOD", 42).get();

		// The shadow never plays to the end, so its completion listener is called directly with a
		// null player.
		shadowOf((VideoView) activity.findViewById(R.id.playerVideoView))
				.getOnCompletionListener().onCompletion(null);

		Cursor c = bookmarks.query(new String[] { "id_content" }, null, null, null, null, null);
		// Only the bookmark of content 43 remains.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(43, c.getLong(0));
		c.close();
	}
}
