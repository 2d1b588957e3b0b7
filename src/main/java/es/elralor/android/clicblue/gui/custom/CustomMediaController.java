package es.elralor.android.clicblue.gui.custom;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.listener.IFullScreenButtonListener;
import es.elralor.android.nettv.R;

/**
 * A MediaController with a fullscreen button (layout media_controller, for the current theme) beside
 * the standard controls. Laid out in a layout, it has no floating window of its own: it is shown and
 * hidden in place, and brings its controls up to date each time it is shown
 */
public class CustomMediaController extends MediaController {

	private IFullScreenButtonListener mFullScreenListener = null;
	private MediaPlayerControl mPlayer = null;
	private boolean mShowing = false;
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public CustomMediaController(Context context) {
		super(context);
	}

	public CustomMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFullScrenButtonListener(IFullScreenButtonListener listener) {
		mFullScreenListener = listener;
	}

	/**
	 * A controller laid out in a layout holds the button from the start
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		addFullScreenButton();
	}

	/**
	 * The standard controls are built again on every anchor change, so the button is added again too;
	 * the controller then stays hidden until it is shown
	 */
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		addFullScreenButton();
		hide();
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		super.setMediaPlayer(player);
		mPlayer = player;
	}

	/**
	 * The standard show() adds a floating window, which a controller from a layout lacks
	 */
	@Override
	public void show(int timeout) {
		mShowing = true;
		setVisibility(View.VISIBLE);
		updateStandardControls();
		removeCallbacks(mHideRunnable);
		if (timeout != 0) {
			postDelayed(mHideRunnable, timeout);
		}
	}

	@Override
	public void hide() {
		removeCallbacks(mHideRunnable);
		mShowing = false;
		setVisibility(View.GONE);
	}

	@Override
	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Pause/play icon, seek bar and times from the player, as the standard show() sets them
	 */
	private void updateStandardControls() {
		if (mPlayer == null) {
			return;
		}
		final ImageButton pause = (ImageButton) findStandardControl("pause");
		if (pause != null) {
			pause.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		}
		final int position = mPlayer.getCurrentPosition();
		final int duration = mPlayer.getDuration();
		final ProgressBar progress = (ProgressBar) findStandardControl("mediacontroller_progress");
		if (progress != null) {
			if (duration > 0) {
				progress.setProgress((int) (1000L * position / duration));
			}
			progress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
		}
		final TextView endTime = (TextView) findStandardControl("time");
		if (endTime != null) {
			endTime.setText(DateUtils.formatElapsedTime(duration / 1000));
		}
		final TextView currentTime = (TextView) findStandardControl("time_current");
		if (currentTime != null) {
			currentTime.setText(DateUtils.formatElapsedTime(position / 1000));
		}
	}

	private View findStandardControl(String name) {
		return findViewById(getResources().getIdentifier(name, "id", "android"));
	}

	private void addFullScreenButton() {
		final int layoutId = ClicBlueApp.fromContext(getContext()).getThemeManager().getLayout(R.layout.media_controller);
		final View button = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFullScreenListener != null) {
					// The controller does not know the player's mode; its listener does
					mFullScreenListener.onButtonClick(false);
				}
			}
		});
		addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}
}
