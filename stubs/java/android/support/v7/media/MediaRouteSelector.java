/*
 * Stand-in for the support library's android.support.v7.media.MediaRouteSelector (mediarouter-v7,
 * not served by any registry here): the control categories a route must support.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector
{
	private final List<String> mControlCategories;

	private MediaRouteSelector(List<String> controlCategories)
	{
		mControlCategories = controlCategories;
	}

	public List<String> getControlCategories()
	{
		return mControlCategories;
	}

	public static final class Builder
	{
		private final List<String> mCategories = new ArrayList<String>();

		public Builder addControlCategory(String category)
		{
			if (!mCategories.contains(category))
				mCategories.add(category);
			return this;
		}

		public MediaRouteSelector build()
		{
			return new MediaRouteSelector(new ArrayList<String>(mCategories));
		}
	}
}
