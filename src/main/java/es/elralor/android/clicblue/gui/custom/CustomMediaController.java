package es.elralor.android.clicblue.gui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.listener.IFullScreenButtonListener;
import es.elralor.android.nettv.R;

/**
 * A MediaController with a fullscreen button (layout media_controller, for the current theme) beside
 * the standard controls
 */
public class CustomMediaController extends MediaController {

	private IFullScreenButtonListener mFullScreenListener = null;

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
	 * The standard controls are built again on every anchor change, so the button is added again too
	 */
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		addFullScreenButton();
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
