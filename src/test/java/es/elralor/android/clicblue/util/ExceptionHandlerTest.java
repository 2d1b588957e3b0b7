/*
 * Checks that an uncaught exception on a worker thread, handled by the app's ExceptionHandler,
 * ends the process. crashOnThread throws on a new thread and joins it. With a stored session the
 * handler must first post a logout for that session key to the backend, and the kill may come
 * later. Without a session the process must already be killed when the join returns.
 */
package es.elralor.android.clicblue.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.LoginDbjo;
import es.elralor.android.clicblue.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

	private static void crashOnThread() throws InterruptedException {
		// Precondition: the app has installed ExceptionHandler as the default handler.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
		Thread t = new Thread(() -> {
			throw new IllegalStateException("test crash");
		});
		t.start();
		// The default handler runs on the crashing thread before it ends, so join returns after
		// the handler has returned.
		t.join();
	}

	@Test
	public void crashWithSessionLogsOutThenEndsProcess() throws Exception {
		Backend backend = Backend.start();
		try {
			Context ctx = RuntimeEnvironment.getApplication();
			// A login row with a session key makes the handler log out before ending the process.
			new DbManager(ctx).getDb().insert(LoginDbjo.TABLE_NAME, null,
					new LoginDbjo().setId(7L).setSessionKey("demo-session-2").getContentValues());

			crashOnThread();
			assertNotNull(backend.waitForLine("LOGOUT POST /logout session_key=demo-session-2 -> 200", 20000));
			// The kill comes after the logout, so it is polled for up to 10 s.
			long end = System.currentTimeMillis() + 10000;
			while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void crashWithoutSessionEndsProcessAtOnce() throws Exception {
		// Precondition: the process has not been marked killed before the crash.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		crashOnThread();
		// Without a session the kill must be recorded as soon as the join returns.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
