package es.elralor.android.clicblue.util;

import android.content.Context;

import es.elralor.android.clicblue.gui.fragment.OFTvTabFragment;
import es.elralor.android.clicblue.gui.fragment.TvTabFragment;
import es.elralor.android.nettv.R;

/**
 * Utility class to allow multiple themes.
 */

public class ThemeManager {
    /**
     * The current theme is THEME_DEFAULT unless changed; only OPENFUTBOL remaps layouts and
     * classes, and only MEDIANET changes the about text.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_OPENFUTBOL = 1;
    public static final int THEME_MEDIANET = 2;

    private int mCurrentTheme = THEME_DEFAULT;

    /**
     * Retrieves the proper layout for the given resource, for the current theme.
     * @param aResLayoutId Resource ID of the given layout.
     * @return Resource ID of the themed layout to use
     */
    public int getLayout(int aResLayoutId) {
        // Layouts without a themed variant are returned unchanged.
        int res = aResLayoutId;

        switch(mCurrentTheme) {
            case THEME_OPENFUTBOL:
                res = getOpenfutbolLayout(aResLayoutId);
            break;
        }
        return res;
    }

    /**
     * Retrieves the "About" application dialog string
     * @param aContext Context to retrieve resources
     * @param aAppName Name of the app
     * @param aAppUrl Application url
     * @param aVersionName Version name of the app
     * @param aDeviceId Device Id string
     * @return The about string
     */
    public String getAboutString(Context aContext, String aAppName, String aAppUrl,
            String aVersionName, String aDeviceId) {

        String res;

        // The Medianet string takes only the version name and device id. The default string takes
        // app name, url, version name and device id, in that order.
        switch(mCurrentTheme) {
            case THEME_MEDIANET:
                res = aContext.getResources().getString(R.string.medianet_about_text,
                        aVersionName, aDeviceId);
            break;

            default:
                res = aContext.getResources().getString(R.string.about_text, aAppName,
                        aAppUrl, aVersionName, aDeviceId);
        }

        return res;
    }

    /**
     * Retrieves the proper class for the given Activity or Fragment based on the current theme
     * @param aBaseClass Class to retrieve. It must be a base class allowed by this method
     * @return Themed subclass to use
     */
    public Class getClass(Class aBaseClass) {
        Class res = aBaseClass;

        switch(mCurrentTheme) {
            case THEME_OPENFUTBOL:
                res = getOpenfutbolClass(aBaseClass);
            break;
        }

        return res;
    }

    /**
     * Only the layouts listed are remapped; any other id passes through.
     */
    private int getOpenfutbolLayout(int aResLayoutId) {
        int res = aResLayoutId;

        switch(aResLayoutId) {
            case R.layout.activity_login:
                res = R.layout.openfutbol_activity_login;
            break;
            case R.layout.activity_main:
                res = R.layout.openfutbol_activity_main;
            break;
            case R.layout.activity_player:
                res = R.layout.opencable_activity_player;
            break;
            case R.layout.activity_settings:
                res = R.layout.openfutbol_activity_settings;
            break;
            case R.layout.fragment_tabnav_bar:
                res = R.layout.openfutbol_fragment_tabnav_bar;
            break;
            case R.layout.fragment_topbutton_bar:
                res =  R.layout.openfutbol_fragment_topbutton_bar;
            break;
            case R.layout.fragment_topsimple_bar:
                res =  R.layout.openfutbol_fragment_topsimple_bar;
            break;
            case R.layout.media_controller:
                res =  R.layout.openfutbol_media_controller;
            break;
        }

        return res;
    }

    /**
     * Only TvTabFragment has an Openfutbol subclass; any other class is returned as given.
     */
    public Class getOpenfutbolClass(Class aBaseClass) {
        Class res = aBaseClass;

        if(aBaseClass == TvTabFragment.class) {
            res = OFTvTabFragment.class;
        }

        return res;
    }
}
