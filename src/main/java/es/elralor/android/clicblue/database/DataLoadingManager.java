package es.elralor.android.clicblue.database;

import android.content.Context;

import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;

/**
 * Data the app keeps in memory between screens: the interstitial ad prepared for the next
 * ad period.
 */
public class DataLoadingManager {

    private volatile BannerSpotDbjo mCachedInterAd = null;

    public DataLoadingManager(Context ctx) {
    }

    public void setCachedInterAd(BannerSpotDbjo spot) {
        mCachedInterAd = spot;
    }

    public BannerSpotDbjo getCachedInterAd() {
        return mCachedInterAd;
    }
}
