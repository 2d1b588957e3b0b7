/*
 * Stand-in for the support library's android.support.v7.app.MediaRouteControllerDialogFragment
 * (mediarouter-v7, not served by any registry here); a framework DialogFragment here, as the app
 * uses android.app fragments. Its dialog is the one onCreateControllerDialog makes.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

public class MediaRouteControllerDialogFragment extends DialogFragment
{
	public MediaRouteControllerDialogFragment()
	{
	}

	public MediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState)
	{
		return new MediaRouteControllerDialog(context);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return onCreateControllerDialog(getActivity(), savedInstanceState);
	}
}
