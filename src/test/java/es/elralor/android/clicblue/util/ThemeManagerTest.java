/*
 * Checks, for each of three themes, which main layout ThemeManager picks, which tab fragment class
 * it substitutes and how it builds the about text. The theme is switched by writing the manager's
 * private mCurrentTheme field.
 */
package es.elralor.android.clicblue.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.gui.fragment.OFTvTabFragment;
import es.elralor.android.clicblue.gui.fragment.TvTabFragment;
import es.elralor.android.nettv.R;

@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private static final String DEFAULT_ABOUT = "ClicBlue\nhttp://tv.example\nVersion 1.2\nDevice ID: dev-7";

    @Test
    public void eachTheme() {
        Context ctx = RuntimeEnvironment.getApplication();
        ThemeManager themes = ClicBlueApp.fromContext(ctx).getThemeManager();

        check(ctx, themes, R.layout.activity_main, TvTabFragment.class, DEFAULT_ABOUT);

        // Writes the private field directly, so the test depends on the name mCurrentTheme.
        ReflectionHelpers.setField(themes, "mCurrentTheme", ThemeManager.THEME_OPENFUTBOL);
        check(ctx, themes, R.layout.openfutbol_activity_main, OFTvTabFragment.class, DEFAULT_ABOUT);
        // The OpenFutbol theme also swaps the top bar layout, not only the main one.
        assertEquals(R.layout.openfutbol_fragment_topsimple_bar, themes.getLayout(R.layout.fragment_topsimple_bar));

        ReflectionHelpers.setField(themes, "mCurrentTheme", ThemeManager.THEME_MEDIANET);
        // For MediaNet, the about text drops the app name and URL lines and keeps only the version
        // and device ID.
        check(ctx, themes, R.layout.activity_main, TvTabFragment.class, "Version 1.2\nDevice ID: dev-7");
    }

    private static void check(Context ctx, ThemeManager themes, int layout, Class<?> tabClass, String about) {
        assertEquals(layout, themes.getLayout(R.layout.activity_main));
        // Inflating the chosen layout proves that it exists and can be built, not just that its id
        // matches.
        assertNotNull(LayoutInflater.from(ctx).inflate(themes.getLayout(R.layout.activity_main), null));
        assertEquals(tabClass, themes.getClass(TvTabFragment.class));
        assertEquals(about, themes.getAboutString(ctx, "ClicBlue", "http://tv.example", "1.2", "dev-7"));
    }
}
