package es.quametor.svdrm.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialogFragment;

/**
 * Controller dialog fragment that shows a {@link ChromecastDialog} for the controller it was given.
 */
public class ChromecastDialogFragment extends MediaRouteControllerDialogFragment
{
	private ChromecastController mController;
	private ChromecastDialog mDialog;

	public void setChromeCastController(ChromecastController ctrl)
	{
		this.mController = ctrl;
		if (this.mDialog != null)
			this.mDialog.setChromeCastController(ctrl);
	}

	@Override
	public ChromecastDialog onCreateControllerDialog(Context context, Bundle savedInstanceState)
	{
		this.mDialog = new ChromecastDialog(context);
		this.mDialog.setChromeCastController(this.mController);
		return this.mDialog;
	}

	@Override
	public void onDestroyView()
	{
		// The dialog's progress refresh repeats until it is stopped.
		if (this.mDialog != null)
			this.mDialog.stopProgressHandler();
		super.onDestroyView();
	}
}
