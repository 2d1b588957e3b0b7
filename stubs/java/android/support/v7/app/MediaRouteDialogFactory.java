/*
 * Stand-in for the support library's android.support.v7.app.MediaRouteDialogFactory
 * (mediarouter-v7, not served by any registry here): makes the controller dialog fragment.
 */
package android.support.v7.app;

public class MediaRouteDialogFactory
{
	private static final MediaRouteDialogFactory sDefault = new MediaRouteDialogFactory();

	public static MediaRouteDialogFactory getDefault()
	{
		return sDefault;
	}

	public MediaRouteControllerDialogFragment onCreateControllerDialogFragment()
	{
		return new MediaRouteControllerDialogFragment();
	}
}
