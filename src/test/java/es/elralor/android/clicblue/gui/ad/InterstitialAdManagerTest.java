/*
 * Checks that InterstitialAdManager.isNextInterstitialAd answers true only on every fifth call,
 * and that the call just before prepares the ad cached in the DataLoadingManager. Over two cycles
 * of five calls the backend must serve the spot once, so the second preparation reads the stored
 * BannerSpot row. With the schedule emptied, no call answers true and the cached ad is dropped.
 */
package es.elralor.android.clicblue.gui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DataLoadingManager;
import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

	@Test
	public void everyFifthCallAnswersTheAdPreparedTheCallBefore() throws Exception {
		Backend backend = Backend.start();
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			DataLoadingManager dataManager = ClicBlueApp.fromContext(ctx).getDataManager();
			BannerManagerTest.schedule(ctx, 701, 7, 1);
			for (int call = 1; call <= 10; call++) {
				// call % 5 == 0 makes calls 5 and 10 the only true answers.
				assertEquals("call " + call, call % 5 == 0, InterstitialAdManager.isNextInterstitialAd(ctx));
				// Calls 4 and 9 are the ones after which the cached ad must be ready.
				if (call % 5 == 4) {
					// downloaded the first time, then read from the BannerSpot table
					BannerManagerTest.await(() -> dataManager.getCachedInterAd() != null);
					assertEquals(701L, (long) dataManager.getCachedInterAd().getIdSpot());
					assertEquals(5L, (long) dataManager.getCachedInterAd().getChannelId());
					assertEquals(80, (int) dataManager.getCachedInterAd().getOpacityPercent());
				}
			}
			// A single successful GET for spot 701 over both cycles shows the second preparation
			// did not download again.
			assertEquals(1, backend.lines().stream().filter(l -> l.startsWith("SPOT GET /spot?id=701 -> 200")).count());

			DbManager.getSchedSpotTable(ctx).deleteAll();
			for (int call = 1; call <= 5; call++) {
				// With no scheduled rows even the fifth call answers false.
				assertEquals(false, InterstitialAdManager.isNextInterstitialAd(ctx));
			}
			assertNull(dataManager.getCachedInterAd());
		} finally {
			backend.stop();
		}
	}
}
