/*
 * Decides, on each call, whether an interstitial ad should be shown, using a static call counter
 * with a period of five. On the call just before each period boundary, it picks a scheduled spot
 * of type 7 and clears the cached ad in the data loading manager. It then fills that cache from
 * the banner table or through a download. On the boundary call, it returns whether that
 * preparation found a spot. The counter and the prepared result are static, so every caller shares
 * them.
 */
package es.elralor.android.clicblue.gui.ad;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DataLoadingManager;
import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.database.dbjo.SchedSpotDbjo;
import es.elralor.android.clicblue.database.table.BannerSpotTable;
import es.elralor.android.clicblue.net.HttpItemDownloadTask;
import es.elralor.android.clicblue.net.HttpItemStorageTask;

public class InterstitialAdManager {

    private static final String TAG = InterstitialAdManager.class.getSimpleName();
    /**
     * Counts every call for the life of the process and is never reset.
     */
    private static int mCallCount = 0;
    /**
     * Holds the result prepared one call before the boundary and returned on the boundary call.
     */
    private static boolean mNextToLastRes = false;
    private static final int AD_PERIODICITY_TIMES = 5;


    public static boolean isNextInterstitialAd(Context context) {

        Context ctx = context.getApplicationContext();
        boolean res = false;

        mCallCount++;

        Log.d(InterstitialAdManager.TAG, "Checking interstitial ads. Call count: " + mCallCount + ". Periodicity: " + AD_PERIODICITY_TIMES);

        // (mCallCount + 1) % 5 == 0 holds on calls 4, 9, 14 and so on; e.g. call 4 gives (4 + 1) %
        // 5 = 0, so a spot is prepared.
        if (((mCallCount + 1) % AD_PERIODICITY_TIMES) == 0) {
            final DataLoadingManager dataManager = ClicBlueApp.fromContext(ctx).getDataManager();
            // Calculate next spot and download image
            SchedSpotDbjo schedSpot = BannerManager.calculateNextSpot(ctx, 7, null);
            // Cleared first, so the previous period's ad is not left in place while a new one
            // downloads, or when none is scheduled.
            dataManager.setCachedInterAd(null);
            // mNextToLastRes turns true as soon as a spot is scheduled, before any download
            // finishes. So the boundary call can return true while the cached ad is still null.
            if (schedSpot != null) {
                final long spotId = schedSpot.getIdSpot();
                final long channelId = schedSpot.getIdChannel();
                // Show ad on next periodicity calls (if banner available)
                mNextToLastRes = true;

                // Get/download the interstitial ad from DB or server
                BannerSpotTable spotTable = DbManager.getBannerSpotTable(ctx);
                BannerSpotDbjo spotData = spotTable.queryById(spotId);
                if (spotData == null) {
                    Log.d(InterstitialAdManager.TAG, "Downloading interstitial spot " + spotId + " with weight " + schedSpot.getWeight());
                    HttpItemStorageTask<BannerSpotDbjo> getBannerSpotTask = BannerManager.createGetBannerSpotTask(ctx, spotId, spotTable);
                    getBannerSpotTask.setListener(new HttpItemDownloadTask.IItemRxListener<BannerSpotDbjo>() {
                        @Override
                        public void onItemReceived(@NonNull BannerSpotDbjo spot) {
                            // Cache spot in memory
                            Log.d(InterstitialAdManager.TAG, "Caching interstitital spot " + spot.getIdSpot() + " in DataLoadingManager");
                            dataManager.setCachedInterAd(spot.setChannelId(channelId));
                        }

                        @Override
                        public void onFinishReceivingItems(boolean success, int itemCount, @Nullable AsyncTask<?, ?, ?> task) {
                            if (itemCount <= 0) {
                                Log.w(InterstitialAdManager.TAG, "Couldn't retrieve interstitial spot with ID " + spotId);
                            } else if (itemCount > 1) {
                                Log.w(InterstitialAdManager.TAG, "WARNING: Received more than 1 spot with ID " + spotId + " (" + itemCount + ")");
                            }
                        }
                    });
                    getBannerSpotTask.execute();
                } else {
                    Log.d(InterstitialAdManager.TAG, "Setting cached interstitial spot " + spotId);
                    // The copy is taken before spotData is closed, and the copy carries the
                    // schedule's channel.
                    dataManager.setCachedInterAd(new BannerSpotDbjo().copy(spotData).setChannelId(channelId));
                    spotData.close();
                }
            }
            else {
                Log.d(InterstitialAdManager.TAG, "No interstitial ads scheduled on DB");
                mNextToLastRes = false;
            }
        }

        // Only calls 5, 10, 15 and so on return the prepared result; call 5 returns what call 4
        // set, and every other call returns false.
        if ((mCallCount % AD_PERIODICITY_TIMES) == 0) {
            res = mNextToLastRes;
            Log.d(InterstitialAdManager.TAG, "Ad period reached, returning " + res);
        }

        return res;
    }

}
