/*
 * Stand-in for the support library's android.support.v7.app.MediaRouteControllerDialog
 * (mediarouter-v7, not served by any registry here): a plain dialog titled with the selected
 * route's name, whose content is the media control view onCreateMediaControlView makes.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.media.MediaRouter;
import android.view.View;

public class MediaRouteControllerDialog extends Dialog
{
	public MediaRouteControllerDialog(Context context)
	{
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(MediaRouter.getInstance(getContext()).getSelectedRoute().getName());
		View v = onCreateMediaControlView(savedInstanceState);
		if (v != null)
			setContentView(v);
	}

	public View onCreateMediaControlView(Bundle savedInstanceState)
	{
		return null;
	}
}
