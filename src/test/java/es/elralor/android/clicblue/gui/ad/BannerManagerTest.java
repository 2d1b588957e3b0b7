/*
 * Exercises BannerManager's banner carousel and its weighted choice of the next spot, under
 * Robolectric and against a local backend process. schedule fills the scheduled-spot table, await
 * pumps the main looper until a condition holds, and impressions and logCount read back what the
 * carousel left in the statistics table and the log. The carousel run is checked in order: first
 * impression, click, second impression after one spot length, stop, then an unknown spot. The
 * weighting test draws many times from calculateNextSpot and compares how often each spot comes
 * back.
 */
package es.elralor.android.clicblue.gui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.database.dbjo.SchedSpotDbjo;
import es.elralor.android.clicblue.gui.PlayerActivity;
import es.elralor.android.clicblue.net.api.ServerApi;
import es.elralor.android.clicblue.stats.db.StatBannerDbjo;
import es.elralor.android.clicblue.testutil.Backend;
import es.elralor.android.clicblue.util.HmsTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

	/**
	 * Length in milliseconds given to every scheduled spot; advancing the main looper clock by it
	 * triggers the carousel's next run, and it matches the "Posting next run in 60 secs" log line
	 * the assertions count.
	 */
	private static final int NM_LENGTH = 60000;

	private final Context mCtx = RuntimeEnvironment.getApplication();

	/**
	 * Package-visible and static so InterstitialAdManagerTest can reuse it; the channel is always
	 * 5, which the assertions on impressions and on the interaction post rely on.
	 */
	static void schedule(Context ctx, long spotId, int type, double weight) {
		DbManager.getSchedSpotTable(ctx).insert(new SchedSpotDbjo().setIdSpot(spotId).setIdChannel(5L)
				.setIdTpSpot(type).setNmLength(NM_LENGTH).setWeight(weight));
	}

	/** Idles the UI thread until cond holds (30 s at most) */
	static void await(BooleanSupplier cond) throws InterruptedException {
		// The deadline is wall-clock time because HTTP and database work run on other threads,
		// while idle only drains the main looper; on timeout the final assertion fails with the
		// condition still false.
		long end = System.currentTimeMillis() + 30000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			// Runs the main-looper tasks due now; the sleep that follows gives background threads
			// time to post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(cond.getAsBoolean());
	}

	private int logCount(String msg) {
		// Prefix match, so "Posting next run in" counts every such line whatever delay follows;
		// the count covers all logs captured so far in this test.
		return (int) ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith(msg)).count();
	}

	/** The stored impressions' count, and the spot and channel of the first one */
	private long[] impressions() {
		// Ordering by _id makes the first row the oldest impression.
		Cursor c = new DbManager(mCtx).getDb().query(StatBannerDbjo.TABLE_NAME, new String[] { "id_banner", "id_channel" },
				null, null, null, null, "_id");
		// An empty table gives {0}, so callers read indexes 1 and 2 only after a count of at least
		// one; one impression of spot 101 on channel 5 gives {1, 101, 5}.
		long[] res = c.moveToFirst() ? new long[] { c.getCount(), c.getLong(0), c.getLong(1) } : new long[] { 0 };
		c.close();
		return res;
	}

	@Test
	public void carouselShowsCountsAndOpensSpotsUntilStopped() throws Exception {
		Backend backend = Backend.start();
		try {
			String base = ServerApi.getServerUrl(mCtx);
			DbManager.getBannerSpotTable(mCtx).insert(new BannerSpotDbjo().setIdSpot(101L).setIdTypeSpot(1)
					.setShowTime(new HmsTime(10)).setSkip(new HmsTime(0)).setUrl(base + "/promo/101")
					.setResource(base + "/images/banner1.png"));
			schedule(mCtx, 101, 1, 1);
			// Spot 102 has no BannerSpot row here, so showing it needs a fetch from the backend;
			// with weights 1 and 3 either spot may be shown first.
			schedule(mCtx, 102, 1, 3); // only on the server
			Intent launch = new Intent(mCtx, PlayerActivity.class)
					.putExtra(PlayerActivity.EXTRA_CONTENT_URL, base + "/media/clip.mp4");
			Activity act = Robolectric.buildActivity(PlayerActivity.class, launch).setup().get();
			ImageView view = new ImageView(act);
			// The view starts GONE so that waiting for VISIBLE proves the carousel showed it.
			view.setVisibility(View.GONE);
			act.addContentView(view, new ViewGroup.LayoutParams(100, 25));

			Runnable carousel = BannerManager.startBannerCarousel(view);
			// All three must hold in one check: the view is shown, exactly one impression is
			// stored and the next run has been posted once.
			await(() -> view.getVisibility() == View.VISIBLE && impressions()[0] == 1
					&& logCount("Posting next run in 60 secs") == 1);
			long shown = impressions()[1];
			assertEquals(5, impressions()[2]);

			// The click must post an interaction for the shown spot on channel 5 and start an
			// ACTION_VIEW intent for that spot's promo URL.
			view.performClick();
			assertNotNull(backend.waitForLine("INTERACTION POST /spot/interaction id_spot=" + shown + "&id_channel=5&", 20000));
			Intent intent = shadowOf(act).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(base + "/promo/" + shown, intent.getDataString());

			// The next spot is shown once nm_length has passed
			assertEquals(1, impressions()[0]);
			// Moves the main looper clock past the posted delay so the next run executes and
			// stores a second impression.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NM_LENGTH));
			await(() -> impressions()[0] == 2 && logCount("Posting next run in 60 secs") == 2);

			// After stop, one more spot length must let the pending run log its exit without a new
			// impression or a third "Posting next run in" line.
			BannerManager.stopBannerCarousel(carousel);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NM_LENGTH));
			await(() -> logCount("Stop called, exiting") == 1);
			assertEquals(2, impressions()[0]);
			assertEquals(2, logCount("Posting next run in"));

			// A spot the server does not know hides the banner
			assertNull(DbManager.getBannerSpotTable(mCtx).queryById(999));
			// Spot 999 is neither in the local table nor known to the backend, which answers 404,
			// so the view must end up GONE.
			BannerManager.asyncUpdateNextBannerSpot(new SchedSpotDbjo().setIdSpot(999L).setIdChannel(5L)
					.setWeight(1.0), mCtx, view);
			await(() -> view.getVisibility() == View.GONE);
			assertNotNull(backend.waitForLine("SPOT GET /spot?id=999 -> 404", 1000));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void nextSpotIsPickedByWeight() {
		// With no scheduled rows there is nothing to pick, so the result is null.
		assertNull(BannerManager.calculateNextSpot(mCtx, 1, null));

		schedule(mCtx, 101, 1, 1);
		schedule(mCtx, 102, 1, 3);
		schedule(mCtx, 103, 1, 0);
		// Spot 701 has type 7 while picks ask for type 1, so it must never be chosen despite its
		// weight 5.
		schedule(mCtx, 701, 7, 5);
		Map<Long, Integer> picks = pick(200);
		assertEquals(2, picks.size()); // never the zero-weight row nor another type
		// Weight 3 against weight 1 should give spot 102 roughly three times the picks of 101 over
		// 200 draws.
		assertTrue(picks.get(102L) > picks.get(101L));

		// Equal weights: each row is picked about half the time, whichever comes first
		DbManager.getSchedSpotTable(mCtx).delete("id_spot=?", new String[] { "101" });
		schedule(mCtx, 105, 1, 3);
		picks = pick(1000);
		// With two rows of weight 3, about 500 of 1000 picks go to each; a margin under 80 allows
		// for chance.
		assertTrue(picks.toString(), Math.abs(picks.get(102L) - 500) < 80);

		// With no positive weight, every row may be picked
		DbManager.getSchedSpotTable(mCtx).delete("id_spot=?", new String[] { "102" });
		DbManager.getSchedSpotTable(mCtx).delete("id_spot=?", new String[] { "105" });
		schedule(mCtx, 104, 1, 0);
		// Only zero-weight rows 103 and 104 remain, and both must turn up within 50 picks.
		assertEquals(2, pick(50).size());
	}

	private Map<Long, Integer> pick(int times) {
		Map<Long, Integer> picks = new HashMap<>();
		for (int i = 0; i < times; i++) {
			// Counts picks per spot id for type 1 with a null third argument.
			picks.merge(BannerManager.calculateNextSpot(mCtx, 1, null).getIdSpot(), 1, Integer::sum);
		}
		return picks;
	}
}
