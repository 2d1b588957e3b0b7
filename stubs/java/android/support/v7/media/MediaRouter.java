/*
 * Stand-in for the support library's android.support.v7.media.MediaRouter (mediarouter-v7, not
 * served by any registry here). One router per application keeps the routes that providers
 * publish (addRoute/removeRoute stand for a route provider, such as a Cast device found on the
 * network), the selected route, and the callbacks registered for a selector, which it tells of
 * routes added, removed, selected and unselected that match their selector.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public final class MediaRouter
{
	public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

	private static final WeakHashMap<Context, MediaRouter> sRouters = new WeakHashMap<Context, MediaRouter>();

	private final List<RouteInfo> mRoutes = new ArrayList<RouteInfo>();
	private final List<CallbackRecord> mCallbacks = new ArrayList<CallbackRecord>();
	private final RouteInfo mDefaultRoute;
	private RouteInfo mSelectedRoute;

	private MediaRouter()
	{
		mDefaultRoute = new RouteInfo("Phone", new Bundle());
		mDefaultRoute.mRouter = this;
		mRoutes.add(mDefaultRoute);
		mSelectedRoute = mDefaultRoute;
	}

	public static MediaRouter getInstance(Context context)
	{
		Context app = context.getApplicationContext();
		synchronized (sRouters) {
			MediaRouter router = sRouters.get(app);
			if (router == null) {
				router = new MediaRouter();
				sRouters.put(app, router);
			}
			return router;
		}
	}

	public void addCallback(MediaRouteSelector selector, Callback callback, int flags)
	{
		removeCallback(callback);
		mCallbacks.add(new CallbackRecord(selector, callback));
	}

	public void removeCallback(Callback callback)
	{
		for (int i = mCallbacks.size() - 1; i >= 0; i--)
			if (mCallbacks.get(i).callback == callback)
				mCallbacks.remove(i);
	}

	public List<RouteInfo> getRoutes()
	{
		return new ArrayList<RouteInfo>(mRoutes);
	}

	public RouteInfo getDefaultRoute()
	{
		return mDefaultRoute;
	}

	public RouteInfo getSelectedRoute()
	{
		return mSelectedRoute;
	}

	/** Stand-in side: a provider publishes a route. */
	public void addRoute(RouteInfo route)
	{
		route.mRouter = this;
		mRoutes.add(route);
		for (CallbackRecord r : matching(route))
			r.callback.onRouteAdded(this, route);
	}

	/** Stand-in side: a provider withdraws a route (unselecting it first when selected). */
	public void removeRoute(RouteInfo route)
	{
		if (mSelectedRoute == route)
			selectRoute(mDefaultRoute);
		mRoutes.remove(route);
		for (CallbackRecord r : matching(route))
			r.callback.onRouteRemoved(this, route);
	}

	public void selectRoute(RouteInfo route)
	{
		if (route == mSelectedRoute)
			return;
		RouteInfo old = mSelectedRoute;
		mSelectedRoute = route;
		for (CallbackRecord r : matching(old))
			r.callback.onRouteUnselected(this, old);
		for (CallbackRecord r : matching(route))
			r.callback.onRouteSelected(this, route);
	}

	private List<CallbackRecord> matching(RouteInfo route)
	{
		List<CallbackRecord> res = new ArrayList<CallbackRecord>();
		for (CallbackRecord r : new ArrayList<CallbackRecord>(mCallbacks))
			if (route.matchesSelector(r.selector))
				res.add(r);
		return res;
	}

	private static final class CallbackRecord
	{
		final MediaRouteSelector selector;
		final Callback callback;

		CallbackRecord(MediaRouteSelector selector, Callback callback)
		{
			this.selector = selector;
			this.callback = callback;
		}
	}

	public static class RouteInfo
	{
		private final String mName;
		private final Bundle mExtras;
		private final List<String> mControlCategories;
		MediaRouter mRouter;

		/** Stand-in side: a route as a provider describes it. */
		public RouteInfo(String name, Bundle extras, String... controlCategories)
		{
			mName = name;
			mExtras = extras;
			mControlCategories = Arrays.asList(controlCategories);
		}

		public String getName()
		{
			return mName;
		}

		public Bundle getExtras()
		{
			return mExtras;
		}

		public boolean isDefault()
		{
			return mRouter != null && mRouter.mDefaultRoute == this;
		}

		public boolean matchesSelector(MediaRouteSelector selector)
		{
			for (String category : selector.getControlCategories())
				if (mControlCategories.contains(category))
					return true;
			return false;
		}

		public void select()
		{
			mRouter.selectRoute(this);
		}
	}

	public static abstract class Callback
	{
		public void onRouteSelected(MediaRouter router, RouteInfo route)
		{
		}

		public void onRouteUnselected(MediaRouter router, RouteInfo route)
		{
		}

		public void onRouteAdded(MediaRouter router, RouteInfo route)
		{
		}

		public void onRouteRemoved(MediaRouter router, RouteInfo route)
		{
		}
	}
}
