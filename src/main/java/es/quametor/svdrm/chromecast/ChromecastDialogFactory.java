/*
 * Creates ChromecastDialogFragment controller dialogs and hands each the ChromecastController held
 * by the factory, so a dialog opened from the route button can reach the controller's resource ids
 * and player. Setting the controller later also updates the most recently created fragment.
 */
package es.quametor.svdrm.chromecast;

import android.support.v7.app.MediaRouteDialogFactory;
import android.util.Log;

/**
 * A {@link MediaRouteDialogFactory} that creates {@link ChromecastDialogFragment} controller dialogs.
 */
public class ChromecastDialogFactory extends MediaRouteDialogFactory {

    private static final String TAG = "ChromecastDialogFctory";
	/**
	 * The shared instance starts with no controller; it reaches one only if
	 * setChromeCastController is called on it.
	 */
	private static final ChromecastDialogFactory sDefault = new ChromecastDialogFactory();
	/**
	 * Only the latest fragment is kept, so a later controller change reaches that one alone.
	 */
	ChromecastDialogFragment mCustomMediaRouteControllerDialogFragment;
	private ChromecastController mController;
	
	public static ChromecastDialogFactory getDefault() {
	    return sDefault;
	}

	@Override
	public ChromecastDialogFragment onCreateControllerDialogFragment() {
		Log.e(TAG,"Se ejecuta onCreateControllerDialogFragment");
		this.mCustomMediaRouteControllerDialogFragment = new ChromecastDialogFragment();
		// The controller is null here if setChromeCastController has not been called yet.
		this.mCustomMediaRouteControllerDialogFragment.setChromeCastController(this.mController);
		return this.mCustomMediaRouteControllerDialogFragment;
	}
	
	public void setChromeCastController(ChromecastController ctrl)
	{
		this.mController = ctrl;
		
		// No fragment exists until the first onCreateControllerDialogFragment call, so there is
		// nothing to update before it.
		if (this.mCustomMediaRouteControllerDialogFragment != null)
			this.mCustomMediaRouteControllerDialogFragment.setChromeCastController(this.mController);
	}
}
