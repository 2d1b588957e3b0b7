/*
 * Checks HttpPostAsyncTask through a subclass that posts a fixed body and collects parsed items.
 * Against a fresh backend per test it covers a 200 reply parsed into a BannerSpotDbjo, a 412 reply
 * that calls the session-timeout manager, another error code that is only returned and logged, and
 * a task cancelled before doInBackground.
 */
package es.elralor.android.clicblue.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.net.api.ServerApi;
import es.elralor.android.clicblue.net.api.parser.BannerSpotParser;
import es.elralor.android.clicblue.net.api.parser.Parser;
import es.elralor.android.clicblue.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpPostAsyncTaskTest {

	/**
	 * Started before and stopped after each test, so every test gets its own server.
	 */
	private Backend mBackend;

	@Before
	public void setUp() throws Exception {
		mBackend = Backend.start();
	}

	@After
	public void tearDown() {
		mBackend.stop();
	}

	static class PostTask<T> extends HttpPostAsyncTask<T> {
		/**
		 * The test thread reads items after get() returns; the list is a thread-safe one.
		 */
		final List<T> items = new CopyOnWriteArrayList<>();
		final String body;

		PostTask(Context ctx, String url, Parser<T> parser, String body) {
			super(ctx, url, parser);
			this.body = body;
		}

		@Override
		protected String getPostBody(Context context) {
			return body;
		}

		@Override
		public void onItemParsed(T item) {
			items.add(item);
		}
	}

	@Test
	public void postParsesOkAndHandsOnErrorReplies() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		PostTask<BannerSpotDbjo> ok = new PostTask<>(ctx, ServerApi.buildGetSpotUrl(ctx, 701),
				new BannerSpotParser(ClicBlueApp.fromContext(ctx).getImageManager()), "x=1");
		ok.execute();
		// get waits up to 20 s and gives the HTTP status code.
		assertEquals(200, (int) ok.get(20, TimeUnit.SECONDS));
		assertEquals(1, ok.items.size());
		BannerSpotDbjo spot = ok.items.get(0);
		assertEquals(701L, (long) spot.getIdSpot());
		// The expected values are those the backend serves for spot 701.
		assertEquals(15, (int) spot.getShowTime().getSeconds());
		assertEquals(5, (int) spot.getSkip().getSeconds());
		assertEquals(80, (int) spot.getOpacityPercent());
		// The backend logs method, path, body and status, so this shows the body x=1 was sent.
		assertNotNull(mBackend.waitForLine("SPOT POST /spot?id=701 x=1 -> 200", 5000));

		// 412: the session-timeout manager is called
		AtomicInteger timeouts = new AtomicInteger();
		// No parser is given; only the status code is checked.
		PostTask<Object> expired = new PostTask<>(ctx, ServerApi.buildLogoutUrl(ctx), null,
				ServerApi.buildLogoutPostBody("unknown-session"));
		// Counts calls to the session-timeout manager.
		expired.setSessionTimeoutManager(timeouts::incrementAndGet);
		expired.execute();
		assertEquals(412, (int) expired.get(20, TimeUnit.SECONDS));
		assertEquals(1, timeouts.get());

		// Any other reply: its code is returned, its error body logged
		PostTask<Object> unknown = new PostTask<>(ctx, ServerApi.getServerUrl(ctx) + "/nothing", null, "");
		unknown.setSessionTimeoutManager(timeouts::incrementAndGet);
		unknown.execute();
		assertEquals(404, (int) unknown.get(20, TimeUnit.SECONDS));
		// The counter stays at 1, so a 404 does not call the session-timeout manager.
		assertEquals(1, timeouts.get());
		assertTrue(ShadowLog.getLogs().stream().anyMatch(
				l -> l.msg.equals("Response line received: Error 404 for /nothing")));

		// Cancelled before parsing: no code, and the thread gets its own name back
		PostTask<BannerSpotDbjo> cancelled = new PostTask<>(ctx, ServerApi.buildGetSpotUrl(ctx, 701),
				new BannerSpotParser(ClicBlueApp.fromContext(ctx).getImageManager()), "x=1");
		// Cancelled before running; doInBackground is then called directly on the test thread.
		cancelled.cancel(false);
		String name = Thread.currentThread().getName();
		assertNull(cancelled.doInBackground());
		// The thread's name must be the same after the call as before it.
		assertEquals(name, Thread.currentThread().getName());
		assertTrue(cancelled.items.isEmpty());
	}
}
