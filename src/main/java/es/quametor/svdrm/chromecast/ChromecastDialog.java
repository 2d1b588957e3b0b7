package es.quametor.svdrm.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.MediaRouteControllerDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

import java.lang.ref.WeakReference;

/**
 * Route controller dialog whose layout and control ids come from the controller.
 * setChromeCastController must be called before the control view is created. The controls act on
 * getPlayer() while a cast session has one.
 */
public class ChromecastDialog extends MediaRouteControllerDialog
{
	private static final int PROGRESS_MAX_DURATION = 1000;
	private static final String TAG = "ChromecastDialog";

	private ChromecastController mController;
	
	private ImageButton mPauseButton;
	private SeekBar mProgress;
	private ProgressHandler mProgressHnd;

	public ChromecastDialog(Context context) {
		super(context);
	}

	public void setChromeCastController(ChromecastController ctrl)
	{
		this.mController = ctrl;
	}

	@Override
	public View onCreateMediaControlView(Bundle savedInstanceState) {
		View v = null;
		Log.d(TAG, "onCreateMediaControlView");
		LayoutInflater inflater = this.getLayoutInflater();
		v = inflater.inflate(this.mController.getResourceLayoutId(), null);
		initControllerView(v);

		return v;
	}

	private void initControllerView(View v)
	{
		Log.e(TAG,"Se ejecuta initControllerView");
		this.mPauseButton = (ImageButton) v.findViewById(this.mController.getResourceButtonPauseId());
		if (this.mPauseButton != null)
			this.mPauseButton.setOnClickListener(mPauseListener);

		this.mProgress = (SeekBar) v.findViewById(this.mController.getResourceProgressId());
		if (this.mProgress != null) {
			
			Log.e(TAG,"mProgress no es null");
			if (this.mProgress instanceof SeekBar) {
				Log.e(TAG,"Se fija el listener");
				this.mProgress.setOnSeekBarChangeListener(mSeekListener);
			} else
				Log.e(TAG,"No se ha fijado el Listener");
			
			if (mController.getPlayer() != null) {
				long duration = mController.getPlayer().getStreamDuration();
				long position = mController.getPlayer().getApproximateStreamPosition();
				Log.e(TAG,"La duracion es "+duration+" y la posicion es " + position);
			}
			// Progress is a fraction of PROGRESS_MAX_DURATION, not milliseconds, so the maximum
			// stays fixed whatever the stream length.
			this.mProgress.setMax(PROGRESS_MAX_DURATION);
			this.mProgressHnd = new ProgressHandler(this);
			// Starts the refresh loop, which repeats once per second.
			this.mProgressHnd.sendEmptyMessage(0);
			this.mProgress.setVisibility(View.VISIBLE);
		} else {
			Log.e(TAG,"mProgress es null");
		}
	}

	static private class ProgressHandler extends Handler
	{
		/**
		 * The weak reference lets the dialog be collected while messages are still queued.
		 */
		private WeakReference<ChromecastDialog> mDialog = null;

		public ProgressHandler(ChromecastDialog d) {
			mDialog = new WeakReference<ChromecastDialog>(d);
		}

		public void handleMessage(Message msg)
		{
			ChromecastDialog cd = mDialog.get();
			if (cd == null) {
				// The dialog was collected: the refresh ends with it
				return;
			}
			// Without a cast session there is nothing to show until the next one
			if (cd.mController.getPlayer() != null) {
				MediaInfo info = cd.mController.getPlayer().getMediaInfo();
				Log.e(TAG,"Info es null? "+(info==null));
				if (info!=null) {
					Log.e(TAG,"Duration en info "+info.getStreamDuration());
				}
				long duration = cd.mController.getPlayer().getStreamDuration();
				// A duration of 0 or less hides the bar, and this check also prevents a division
				// by zero.
				if (duration > 0) {
					cd.mProgress.setVisibility(View.VISIBLE);
					long pos = cd.mController.getPlayer()
							.getApproximateStreamPosition();
					// Example: pos 30000 with duration 120000 gives 30000*1000/120000 = 250, a
					// quarter of the bar. The arithmetic is done in long before the cast.
					int val = (int) ((pos * PROGRESS_MAX_DURATION) / duration);
					cd.mProgress.setProgress(val);
				} else {
					cd.mProgress.setVisibility(View.GONE);
				}
			}
			// Refresh the progress again in one second
			Message newMsg = new Message();
			newMsg.what = 0;
			// The refresh is rescheduled on every run while the dialog lives. stopProgressHandler
			// removes pending refreshes.
			sendMessageDelayed(newMsg, 1000);
		}
	}

	public void stopProgressHandler()
	{
		// Every refresh message uses what 0, so this clears all of them. Without a progress bar
		// there is no refresh.
		if (this.mProgressHnd != null)
			this.mProgressHnd.removeMessages(0);
	}

	public void pause()
	{
		this.mController.getPlayer().pause(this);
	}
	
	public void setPauseButtonStatus(int status)
	{
		// Any state other than playing shows the play icon. A layout may have no pause button.
		if (this.mPauseButton == null)
			return;
		if (status == MediaStatus.PLAYER_STATE_PLAYING)
			this.mPauseButton.setImageResource(this.mController.getResourceIconPauseId());
		else
			this.mPauseButton.setImageResource(this.mController.getResourceIconPlayId());
	}
	
	private View.OnClickListener mPauseListener = new View.OnClickListener() {

		public void onClick(View v) {
			Log.d(TAG,"onClick mPauseListener");
			if (mController != null) {
				Log.d(TAG,"onClick mPauseListener2");
				if (mController.getPlayer() != null) {
					Log.d(TAG,"onClick mPauseListener: Pause the channel");
					pause();
				}
			}
		}
	};

	 private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() 
	 {
		public void onStartTrackingTouch(SeekBar bar) {
			Log.e(TAG,"onStartTrackingTouch");
		}

		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) 
		{
			Log.e(TAG,"onProgressChanged");
			if (!fromuser || mController.getPlayer() == null) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position, nor in any without a cast session.
				return;
			}

			long duration = mController.getPlayer().getStreamDuration();
			if (duration > 0) {
				long position = mController.getPlayer().getApproximateStreamPosition();
				// This is the inverse of the handler's mapping: progress 250 with duration 120000
				// gives 250*120000/1000 = 30000. Because duration is long, the product is computed
				// in long.
				long newposition = (progress * duration) / PROGRESS_MAX_DURATION;
				Log.e(TAG,"Progress: " + progress +", duration "+duration+", position "+position+" y fixedPosition "+newposition);
				mController.getPlayer().moveTo(newposition);
			}
		}

		public void onStopTrackingTouch(SeekBar bar) {
			Log.e(TAG,"onStpoTrackingTouch");
		}
	};
	
}
