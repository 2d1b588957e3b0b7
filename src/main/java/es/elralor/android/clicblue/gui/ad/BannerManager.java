/*
 * Chooses a scheduled ad spot by a weighted random draw over a database cursor, gets that spot's
 * banner record from the local banner table or from the server, and shows its image in an
 * ImageView. When nothing can be shown, the view is hidden. calculateNextSpot queries the schedule
 * and hands the cursor to getNextSpot. asyncUpdateNextBannerSpot then reads the banner table or
 * starts a download whose listener calls asyncShowBannerSpot. Once an image is set, the view is
 * made visible and an impression is recorded; a click sends an interaction and opens the banner's
 * URL. The carousel runnable repeats this until it is stopped, re-posting itself on the view after
 * each spot's length.
 */
package es.elralor.android.clicblue.gui.ad;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.database.dbjo.SchedSpotDbjo;
import es.elralor.android.clicblue.database.table.BannerSpotTable;
import es.elralor.android.clicblue.gui.data.ImageManager;
import es.elralor.android.clicblue.net.HttpItemDownloadTask;
import es.elralor.android.clicblue.net.HttpItemStorageTask;
import es.elralor.android.clicblue.net.SimpleHttpPostAsyncTask;
import es.elralor.android.clicblue.net.api.ServerApi;
import es.elralor.android.clicblue.net.api.parser.BannerSpotParser;
import es.elralor.android.clicblue.stats.db.StatBannerDbjo;
import es.elralor.android.clicblue.util.Toolbox;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Random;

public class BannerManager {

    public static final String TAG = BannerManager.class.getSimpleName();

    /**
     * IMPRESSION is stored as a local audience stat and INTERACTION is posted to the server; see
     * sendSpotStats.
     */
    public enum SpotStatType {
        IMPRESSION,
        INTERACTION
    }


    /**
     * Picks one row of the schedule cursor: by weight when the weights sum to more than zero,
     * otherwise uniformly. The summing pass leaves the cursor after its last row. Returns null
     * only in the uniform branch with an empty cursor. The caller owns the cursor and must close
     * it.
     */
    private static@Nullable
    SchedSpotDbjo getNextSpot(@NonNull final Cursor schedSpotCursor) {
        SchedSpotDbjo spotAsigned = null;
        Random rand = new Random();
        double pesoTotal = 0;

        while (schedSpotCursor.moveToNext()) {
            SchedSpotDbjo spotAux = new SchedSpotDbjo(schedSpotCursor);
            if (Double.compare(spotAux.getWeight(), 0) != 0) {
                pesoTotal += spotAux.getWeight();
            }
        }

        Log.d(BannerManager.TAG, "Total weight: " + pesoTotal);
        // A positive total means a weighted pick. Otherwise, for example when every weight is
        // zero, each row is equally likely.
        if (pesoTotal > 0) {
            // Passes repeat until a row is picked, which the first pass does unless rounding
            // leaves the shares' sum just below the draw.
            while (spotAsigned == null) {
                // Rewinds to before the first row so the next moveToNext yields row 0, since the
                // summing pass left the cursor past the end.
                schedSpotCursor.moveToPosition(-1);
                rand.setSeed(System.nanoTime());
                // One fresh draw in [0, 100) per pass, reseeded from the clock each time.
                double valorRandom = 100 * rand.nextDouble();
                Log.d(BannerManager.TAG, "Random generated: " + valorRandom);
                double acumulado = 0;
                while (schedSpotCursor.moveToNext()) {
                    SchedSpotDbjo spotAux = new SchedSpotDbjo(schedSpotCursor);
                    double probabilidad;
                    // A zero-weight row adds nothing to the running sum, so it can never be the
                    // first row whose sum passes the draw and is never picked in this branch.
                    if (Double.compare(spotAux.getWeight(), 0) == 0) {
                        probabilidad = 0;
                    }
                    else {
                        // Weight as a percentage of the total. For example, weights 1 and 3 give
                        // shares 25 and 75; a row is taken when the shares up to it pass the
                        // draw, so these rows take the draws below 25 and below 100.
                        probabilidad = ((spotAux.getWeight() * 100) / pesoTotal);
                    }

                    acumulado += probabilidad;
                    // The test is strictly greater, so a draw exactly on a boundary goes to the
                    // next row. With shares 25 and 75, a draw of 25.0 picks the second row.
                    int compareResult = Double.compare(acumulado, valorRandom);
                    if (compareResult > 0) {
                        spotAsigned = spotAux;
                        Log.d(BannerManager.TAG, "Selected spot ID: " + spotAsigned.getIdSpot());
                        break;
                    }
                }
            }
            return spotAsigned;
        }
        else {
            Log.d(BannerManager.TAG, "Spot selected regardless of the weights");
            int num_spots = schedSpotCursor.getCount();
            if (num_spots > 0) {
                rand.setSeed(System.nanoTime());
                // nextInt(num_spots) returns 0 to num_spots - 1, always a valid cursor position;
                // with 3 rows that is 0, 1 or 2.
                int ramdom_position = rand.nextInt(num_spots);
                // Get spotAsigned from DB cursor by ramdom position
                schedSpotCursor.moveToPosition(ramdom_position);
                spotAsigned = new SchedSpotDbjo(schedSpotCursor);
            }
            else {
                Log.w(BannerManager.TAG, "Empty spot list. Returning null");
            }
            return spotAsigned;
        }
    }


    /**
     * Queries the schedule for this spot type and channel, where a null channel is passed through
     * as is. It picks a row with getNextSpot and copies it into a new object before the cursor is
     * closed. Returns null when the query yields no cursor, no rows or no pick.
     */
    public static@Nullable SchedSpotDbjo calculateNextSpot(@NonNull Context ctx, int spotType, @Nullable Long channelId) {
        SchedSpotDbjo res = null;

        Cursor schedSpotCursor = DbManager.getSchedSpotTable(ctx).queryBy(spotType, channelId);
        if (schedSpotCursor != null) {
            if (schedSpotCursor.getCount() > 0) {
                final SchedSpotDbjo nextSpot = getNextSpot(schedSpotCursor);
                if (nextSpot != null) {
                    res = new SchedSpotDbjo();
                    res.copy(nextSpot);
                }
                else {
                    Log.e(TAG, "WARNING: getNextSpot returned null");
                }
            }
            // The cursor is closed whether or not a spot was picked, including when it is empty.
            schedSpotCursor.close();
        }
        else {
            Log.e(TAG, "WARNING: null schedSpotCursor");
        }

        return res;
    }


    /**
     * The task downloads one spot from the server API URL for spotId. It parses the spot with the
     * app's image manager and stores it in dbTable. It is returned unstarted so callers can attach
     * a listener first.
     */
    public static HttpItemStorageTask<BannerSpotDbjo> createGetBannerSpotTask(
            @NonNull Context ctx, final long spotId, @NonNull BannerSpotTable dbTable) {
        HttpItemStorageTask<BannerSpotDbjo> res = new HttpItemStorageTask<>(
                ServerApi.buildGetSpotUrl(ctx, spotId),
                new BannerSpotParser(ClicBlueApp.fromContext(ctx).getImageManager()),
                dbTable
        );
        res.setClearDbBeforeDownload(false);
        return res;
    }


    /**
     * A banner already in the banner table is copied, tagged with the schedule's channel and shown
     * at once. Otherwise a download task is started and returned so the caller can cancel it. A
     * null spot hides the view. Returns null unless a download was started.
     */
    public static@Nullable HttpItemStorageTask<BannerSpotDbjo> asyncUpdateNextBannerSpot(@Nullable SchedSpotDbjo schedSpotBanner, @NonNull final Context ctx, @NonNull final ImageView imgViewArg) {
        HttpItemStorageTask<BannerSpotDbjo> res = null;
        if (schedSpotBanner != null) {
            final long spotId = schedSpotBanner.getIdSpot();
            BannerSpotTable bannerTable = DbManager.getBannerSpotTable(ctx);
            BannerSpotDbjo bannerData = bannerTable.queryById(spotId);
            if (bannerData == null) {
                Log.d(BannerManager.TAG, "Downloading and showing banner spot " + spotId + " with weight " + schedSpotBanner.getWeight());
                res = BannerManager.createGetBannerSpotTask(ctx, spotId, bannerTable);
                res.setListener(new HttpItemDownloadTask.IItemRxListener<BannerSpotDbjo>() {

                    // A weak reference, so the pending download does not keep the view alive; both
                    // callbacks check it before use.
                    final WeakReference<ImageView> mImageWr = new WeakReference<>(imgViewArg);

                    @Override
                    public void onItemReceived(@NonNull BannerSpotDbjo banner) {
                        ImageView iv = mImageWr.get();
                        if (iv != null) {
                            Log.d(BannerManager.TAG, "Caching banner data in DB: " + banner);
                            // The schedule's channel is attached before showing, because the
                            // impression and click stats read it from the banner.
                            BannerManager.asyncShowBannerSpot(banner.setChannelId(schedSpotBanner.getIdChannel()), iv, iv.getContext());
                        }
                        else {
                            Log.w(BannerManager.TAG, "ImageView disposed prior BannerSpotDbjo reception");
                        }
                    }

                    @Override
                    public void onFinishReceivingItems(boolean success, int itemCount, @Nullable AsyncTask<?, ?, ?> task) {
                        // Zero items means the spot could not be fetched, so the view is hidden by
                        // showing a null banner. More than one item is only logged.
                        if (itemCount <= 0) {
                            ImageView iv = mImageWr.get();
                            if (iv != null) {
                                Log.w(BannerManager.TAG, "Couldn't retrieve spot with ID " + spotId);
                                BannerManager.asyncShowBannerSpot(null, iv, iv.getContext());
                            }
                            else {
                                Log.w(BannerManager.TAG, "ImageView disposed prior BannerSpotDbjo 0 reception");
                            }
                        }
                        else if (itemCount > 1) {
                            Log.w(BannerManager.TAG, "Received more than 1 spot with ID " + spotId + " (" + itemCount + ")");
                        }
                    }
                });

                res.execute();
            }
            else {
                Log.d(BannerManager.TAG, "Showing cached banner spot " + spotId + " with weight " + schedSpotBanner.getWeight());
                // The copy is taken before bannerData is closed on the next line, and the copy is
                // what the click listener keeps.
                BannerManager.asyncShowBannerSpot(new BannerSpotDbjo().copy(bannerData).setChannelId(schedSpotBanner.getIdChannel()), imgViewArg, ctx);
                bannerData.close();
            }
        }
        else {
            asyncShowBannerSpot(null, imgViewArg, ctx);
        }
        return res;
    }


    /**
     * Loads the banner's resource image into the view through the app image manager. When a bitmap
     * arrives, the view is posted visible, a click listener is set and one impression is recorded.
     * With no bitmap or no banner, the view is posted gone. Visibility changes go through post so
     * they run on the view's UI thread, because callers include the carousel's background thread.
     */
    private static void asyncShowBannerSpot(@Nullable final BannerSpotDbjo bannerData, @NonNull final ImageView imgView, @NonNull Context ctx) {
        if (bannerData != null) {
            ClicBlueApp.fromContext(ctx).getImageManager().setOrLoadAsyncImage(
                    bannerData.getResource(), imgView, true, new ImageManager.ImageSetListener() {
                @Override
                public void onPostImageSet(@NonNull ImageView imgView, @Nullable Bitmap bmp) {
                    if (bmp != null) {
                        Log.d(BannerManager.TAG, "Setting banner to visible");
                        imgView.post(new SetVisibilityRunnable(imgView, View.VISIBLE));
                        // Each successful load replaces the view's previous click listener, so a
                        // click reports the banner that was loaded last.
                        imgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Context vCtx = v.getContext();
                                Log.d(BannerManager.TAG, "User clicked on banner, sending interaction");
                                BannerManager.sendSpotStats(vCtx, SpotStatType.INTERACTION, bannerData.getIdSpot(), bannerData.getChannelId());

                                String url = bannerData.getUrl();
                                if (url != null) {
                                    Log.d(BannerManager.TAG, "Opening external URL for banner " + bannerData.getIdSpot() + ": " + url);
                                    Toolbox.openExternalUrl(vCtx, url);
                                }
                                else {
                                    Log.d(BannerManager.TAG, "No banner URL configured for banner " + bannerData.getIdSpot() + ". Noop.");
                                }
                            }
                        });
                        // An impression is counted only once a bitmap has actually been set, never
                        // for a hidden banner.
                        BannerManager.sendSpotStats(imgView.getContext(), SpotStatType.IMPRESSION, bannerData.getIdSpot(), bannerData.getChannelId());
                    }
                    else {
                        Log.w(BannerManager.TAG, "No image for banner " + bannerData.getIdSpot() + ", hiding it");
                        imgView.post(new SetVisibilityRunnable(imgView, View.GONE));
                    }
                }
            });
        }
        else {
            Log.d(BannerManager.TAG, "No banner data, hiding banner");
            imgView.post(new SetVisibilityRunnable(imgView, View.GONE));
        }
    }



    /**
     * Sets a view's visibility when run, holding the view weakly. If the view has already been
     * collected, it only logs.
     */
    static class SetVisibilityRunnable implements Runnable {
        private final WeakReference<View> mView;
        private final int mVisibility;

        SetVisibilityRunnable(@NonNull View v, int visibility) {
            mView = new WeakReference<>(v);
            mVisibility = visibility;
        }

        @Override
        public void run() {
            View v = mView.get();
            if (v != null) {
                v.setVisibility(mVisibility);
            }
            else {
                Log.w(SetVisibilityRunnable.class.getSimpleName(), "View disposed prior to set visibility");
            }
        }

    }


    /**
     * Each run starts a thread that picks the next spot of mSpotType across all channels, begins
     * showing it, and re-posts this runnable on the view after the spot's length. When no spot is
     * scheduled the view is hidden and nothing is re-posted, which ends the loop. A run that finds
     * mStop set cancels the last download task and ends the loop.
     */
    static class BannerCarouselRunnable implements Runnable {

        static final String TAG = BannerCarouselRunnable.class.getSimpleName();
        /**
         * Holds the last task returned by asyncUpdateNextBannerSpot, which is null when the banner
         * came from the table or no spot was found.
         */
        HttpItemStorageTask<BannerSpotDbjo> mTask = null;
        WeakReference<ImageView> mImgView = null;
        boolean mStop = false;
        final int mSpotType;

        BannerCarouselRunnable(int spotType, @NonNull ImageView imgView) {
            mImgView = new WeakReference<>(imgView);
            mStop = false;
            mSpotType = spotType;
        }

        public void setStop(boolean stop) {
            mStop = stop;
        }

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!mStop) {
                        Log.d(TAG, "Banner carousel running. Type: " + mSpotType);
                        ImageView imgView = mImgView.get();
                        if (imgView != null) {
                            Context ctx = imgView.getContext();
                            SchedSpotDbjo schedSpotBanner = BannerManager.calculateNextSpot(ctx, mSpotType,null);
                            if (schedSpotBanner != null) {
                                // Set banner image
                                mTask = BannerManager.asyncUpdateNextBannerSpot(schedSpotBanner, ctx, imgView);
                                // getNmLength is used as milliseconds; for example, 15000
                                // schedules the next run 15 seconds later, logged as 15 secs.
                                long delayMs = schedSpotBanner.getNmLength();
                                Log.d(TAG, "Posting next run in " + (delayMs / 1000) + " secs");
                                imgView.postDelayed(BannerCarouselRunnable.this, delayMs);
                            }
                            else {
                                Log.d(TAG, "No banners scheduled with type " + mSpotType);
                                mTask = BannerManager.asyncUpdateNextBannerSpot(null, ctx, imgView);
                            }
                        }
                        else {
                            // Once the view is collected, nothing is re-posted and the carousel
                            // ends.
                            Log.e(TAG, "View already released, exiting");
                        }
                    }
                    else {
                        // A stop takes effect only at the next scheduled run, so the current
                        // banner stays until then.
                        Log.d(TAG, "Stop called, exiting");
                        if (mTask != null) {
                            mTask.cancel(true);
                        }
                    }
                }
            }).start();
        }
    }


    /**
     * Uses spot type 1.
     */
    public static Runnable startBannerCarousel(@NonNull ImageView imgView) {
        return startBannerCarousel(1, imgView);
    }


    /**
     * The first run is started on a new thread rather than posted on the view. The returned
     * runnable is the handle to pass to stopBannerCarousel.
     */
    public static Runnable startBannerCarousel(int type, @NonNull ImageView imgView) {
        Log.d(TAG, "Starting banner carousel. Type: " + type);
        Runnable rnble = new BannerCarouselRunnable(type, imgView);
        new Thread(rnble).start();
        return rnble;
    }


    /**
     * Only accepts a runnable returned by startBannerCarousel, because it casts to
     * BannerCarouselRunnable. It sets the stop flag, which is read at the next run.
     */
    public static void stopBannerCarousel(Runnable runnable) {
        Log.d(TAG, "Stopping banner carousel");
        ((BannerCarouselRunnable)runnable).setStop(true);
    }


    /**
     * An impression becomes a local audience stat that keeps a null channel as null. An
     * interaction is sent to the server in a POST request, with -1 in place of a null channel.
     */
    public static void sendSpotStats(@NonNull Context ctx, SpotStatType type, long spotId, @Nullable Long channelIdLong) {
        Log.d(TAG, "Sending " + type + " of spot " + spotId + " on channel " + channelIdLong);
        long channelId = channelIdLong == null ? -1 : channelIdLong;
        Date now = new Date();
        switch (type) {
            case IMPRESSION:
                // Save spot impression stat
                ClicBlueApp.fromContext(ctx).getAudienceStatsManager().addStat(
                        new StatBannerDbjo().setBannerId(spotId).setChannelId(channelIdLong).setViewDate(now)
                );
                break;
            case INTERACTION:
                // Send the API call to set banner as interacted
                String targetUrl = ServerApi.buildSetSpotInteractedUrl(ctx);
                // The POST body carries the spot, the channel, with -1 when none is given, and the
                // current time.
                String targetBody = ServerApi.buildSpotInteractedPostBody(spotId, channelId, now);
                new SimpleHttpPostAsyncTask(targetUrl, targetBody).execute();
                break;
            default:
                Log.e(TAG, "ERROR: spot stat type not supported: " + type);
        }
    }

}
