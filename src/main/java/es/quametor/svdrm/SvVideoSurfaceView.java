/*
 * Sizes a SurfaceView to the video's width/height ratio: a new ratio triggers a layout, and
 * onMeasure then shrinks one side of the size the parent allowed.
 */
package es.quametor.svdrm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * A SurfaceView that keeps the video's width/height ratio when measured.
 */
public class SvVideoSurfaceView extends SurfaceView {

	/**
	 * Ratios this close to the view's own are left as they are.
	 */
	private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.01f;

	/**
	 * Zero until set, which leaves the measured size as the parent gave it.
	 */
	private float mVideoAspectRatio;

	public SvVideoSurfaceView(Context context) {
		super(context);
	}

	public SvVideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoWidthHeightRatio(float widthHeightRatio) {
		if (mVideoAspectRatio != widthHeightRatio) {
			mVideoAspectRatio = widthHeightRatio;
			// Only a changed ratio requests a layout.
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (mVideoAspectRatio != 0 && height != 0) {
			float viewAspectRatio = (float) width / height;
			// Positive when the video is wider than the view: a 1000x1000 view with ratio 1.78
			// gives 0.78, so the height becomes 1000/1.78, about 561.
			float aspectDeformation = mVideoAspectRatio / viewAspectRatio - 1;
			if (aspectDeformation > MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
				height = (int) (width / mVideoAspectRatio);
			} else if (aspectDeformation < -MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
				// A narrower video, such as ratio 0.5 in 1000x1000, keeps the height and narrows
				// the width to 500.
				width = (int) (height * mVideoAspectRatio);
			}
			setMeasuredDimension(width, height);
		}
	}
}
