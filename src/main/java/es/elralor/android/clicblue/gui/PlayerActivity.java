/*
 * Plays one piece of content named by the intent extras in the player fragment and, when the
 * intent carries a URL, also offers it for Chromecast. onCreate reads the type (LIVE_CHANNEL when
 * absent) and the id (0 when absent) and hands them to the fragment before its URL. It then builds
 * the cast controller from the URL, a Widevine licence URL and the session key. onResume starts
 * the fragment and the cast controller, and onPause stops them before the superclass runs.
 * Fullscreen presses flip both the fragment and the window flag, and deleteBookmark removes the
 * bookmark rows of the current content id.
 */
package es.elralor.android.clicblue.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.WindowManager;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DbTableProvider;
import es.elralor.android.clicblue.database.dbjo.BookmarkDbjo;
import es.elralor.android.clicblue.gui.fragment.AdVideoPlayerFragment;
import es.elralor.android.clicblue.listener.IFullScreenButtonListener;
import es.elralor.android.clicblue.net.api.ServerApi;
import es.elralor.android.clicblue.util.AppUsageManager;
import es.elralor.android.nettv.R;
import es.quametor.svdrm.chromecast.ChromecastController;

/**
 * The app's launcher: plays the content its intent names in an {@link AdVideoPlayerFragment}
 */
public class PlayerActivity extends Activity implements IFullScreenButtonListener {

	/** Intent extra: the URL of the stream to play */
	public static final String EXTRA_CONTENT_URL = "content_url";
	/** Intent extra: the name of the {@link ContentType} of the content */
	public static final String EXTRA_CONTENT_TYPE = "content_type";
	/** Intent extra: the id (a long) of the content */
	public static final String EXTRA_CONTENT_ID = "content_id";

	private static final String TAG = PlayerActivity.class.getSimpleName();

	public enum ContentType {
		LIVE_CHANNEL,
		VOD
	}

	/**
	 * What is being played: its type and its id
	 */
	public static class ContentInfo {
		public final ContentType type;
		public final long id;

		public ContentInfo(ContentType type, long id) {
			this.type = type;
			this.id = id;
		}
	}

	private AdVideoPlayerFragment mPlayerFragment;
	private ContentInfo mContentInfo;
	private ChromecastController mChromecastController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ClicBlueApp.fromContext(this).getThemeManager().getLayout(R.layout.activity_player));
		mPlayerFragment = (AdVideoPlayerFragment) getFragmentManager().findFragmentById(R.id.playerFragment);

		final Intent intent = getIntent();
		final String type = intent.getStringExtra(EXTRA_CONTENT_TYPE);
		// The type extra must be the exact name of a ContentType constant, or Enum.valueOf throws
		// IllegalArgumentException and the activity fails to start.
		mContentInfo = new ContentInfo(type != null ? ContentType.valueOf(type) : ContentType.LIVE_CHANNEL,
				intent.getLongExtra(EXTRA_CONTENT_ID, 0));
		// The content data names the licence server, so it goes before the URL
		mPlayerFragment.setContentData(mContentInfo.type, mContentInfo.id);
		final String url = intent.getStringExtra(EXTRA_CONTENT_URL);
		if (url != null) {
			mPlayerFragment.setVideoContentUrl(url);
			// The licence URL is built from the same type and id, e.g. a live channel with id 42
			// gets the server URL plus "/widevine/license?live=1&id=42", and a VOD gets live=0.
			mChromecastController = new ChromecastController(this, url,
					ServerApi.getWidevineLicenseServer(this, mContentInfo.type == ContentType.LIVE_CHANNEL, mContentInfo.id),
					ClicBlueApp.fromContext(this).getSessionData().getSessionKey(), getString(R.string.cast_app_id));
			mChromecastController.initChromecast((MediaRouteButton) findViewById(R.id.mediaRouteButton),
					R.layout.chromecast_controller, R.id.chromecastPauseButton, R.id.chromecastSeekBar,
					R.drawable.ic_cast_pause, R.drawable.ic_cast_play);
		} else {
			// Without a URL no cast controller is made, so the field stays null and onResume and
			// onPause skip casting.
			Log.w(TAG, "WARNING: no content URL in the intent");
		}
		mPlayerFragment.setFullScrenButtonListener(this);
		mPlayerFragment.enableVideoControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppUsageManager.trackActivityStart(this, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPlayerFragment.start(true);
		if (mChromecastController != null) {
			mChromecastController.startChromecast();
		}
	}

	@Override
	protected void onPause() {
		// The cast controller is stopped before the fragment, the reverse of onResume.
		if (mChromecastController != null) {
			mChromecastController.stopChromecast();
		}
		mPlayerFragment.stop();
		super.onPause();
	}

	@Override
	protected void onStop() {
		AppUsageManager.trackActivityStop(this);
		super.onStop();
	}

	@Override
	public void onButtonClick(boolean isCurrentlyFullScreen) {
		// The argument is the mode at the time of the press, so the new mode is its negation, and
		// the window flag follows that new mode.
		mPlayerFragment.setFullScreenMode(!isCurrentlyFullScreen);
		if (isCurrentlyFullScreen) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Deletes the bookmark of the current content, e.g. once it has been watched to the end
	 */
	public void deleteBookmark() {
		// Every bookmark row whose id_content matches is removed; the returned count is only
		// logged, and zero rows is not treated as an error.
		final int deleted = new DbTableProvider(this, BookmarkDbjo.TABLE_NAME)
				.delete("id_content = ?", new String[] { String.valueOf(mContentInfo.id) });
		Log.d(TAG, "Deleted " + deleted + " bookmarks of content " + mContentInfo.id);
	}
}
