/*
 * Stand-in for the support library's android.support.v7.app.MediaRouteButton (mediarouter-v7, not
 * served by any registry here): a plain "Cast" button. A click with a route of its selector
 * selected shows the controller dialog fragment its dialog factory makes; otherwise it lists the
 * routes matching its selector and selects the one picked.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the support library's button, which is a View showing a cast icon, this stub is a Button
 * labelled "Cast" and registers no router callback.
 */
public class MediaRouteButton extends Button
{
	private static final String CONTROLLER_FRAGMENT_TAG = "android.support.v7.mediarouter:MediaRouteControllerDialogFragment";

	private MediaRouteSelector mSelector;
	private MediaRouteDialogFactory mDialogFactory = MediaRouteDialogFactory.getDefault();

	public MediaRouteButton(Context context)
	{
		this(context, null);
	}

	public MediaRouteButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setText("Cast");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				showDialog();
			}
		});
	}

	public void setRouteSelector(MediaRouteSelector selector)
	{
		mSelector = selector;
	}

	public void setDialogFactory(MediaRouteDialogFactory factory)
	{
		mDialogFactory = factory;
	}

	public boolean showDialog()
	{
		Context ctx = getContext();
		while (!(ctx instanceof Activity) && ctx instanceof ContextWrapper)
			ctx = ((ContextWrapper) ctx).getBaseContext();
		// A context that is not an Activity gives false here, whereas the library throws
		// IllegalStateException unless the activity is a FragmentActivity.
		if (!(ctx instanceof Activity) || mSelector == null)
			return false;

		MediaRouter router = MediaRouter.getInstance(ctx);
		MediaRouter.RouteInfo selected = router.getSelectedRoute();
		if (!selected.isDefault() && selected.matchesSelector(mSelector)) {
			mDialogFactory.onCreateControllerDialogFragment()
				.show(((Activity) ctx).getFragmentManager(), CONTROLLER_FRAGMENT_TAG);
			return true;
		}

		final List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
		for (MediaRouter.RouteInfo route : router.getRoutes())
			if (!route.isDefault() && route.matchesSelector(mSelector))
				routes.add(route);
		String[] names = new String[routes.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = routes.get(i).getName();
		new AlertDialog.Builder(ctx).setTitle("Cast to").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				routes.get(which).select();
			}
		}).show();
		return true;
	}
}
