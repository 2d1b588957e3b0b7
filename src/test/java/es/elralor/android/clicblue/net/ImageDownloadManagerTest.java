/*
 * Checks ImageDownloadManager's commands on its download looper against the backend. run posts a
 * command, moves the Robolectric clock by a delay and waits until a marker posted after it has
 * run; imageRequests counts the image fetches the backend logged. The test covers plain and
 * redirected downloads, storing file paths on VOD and series rows, no refetch of an existing file,
 * overwrite, failed downloads and overwrites, clearing one image type, and quitting a manager that
 * never started.
 */
package es.elralor.android.clicblue.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.database.dbjo.VodDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSerieDbjo;
import es.elralor.android.clicblue.database.dbjo.VodSeriesChapterDbjo;
import es.elralor.android.clicblue.gui.data.ImageManager;
import es.elralor.android.clicblue.gui.data.ImageManager.ImageType;
import es.elralor.android.clicblue.net.ImageDownloadManager.ImageDownloadCommand;
import es.elralor.android.clicblue.net.ImageDownloadManager.ImageDownloadCommand.Command;
import es.elralor.android.clicblue.net.ImageDownloadManager.ImageDownloadCommand.Priority;
import es.elralor.android.clicblue.testutil.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadManagerTest {

	private Backend mBackend;
	private Context mCtx;
	private ImageDownloadManager mDownloader;
	private String mBase;

	@Before
	public void setUp() throws Exception {
		mBackend = Backend.start();
		mBase = "http://127.0.0.1:" + mBackend.port();
		mCtx = RuntimeEnvironment.getApplication();
		// The app-wide downloader is used, the one whose looper run posts to.
		mDownloader = ClicBlueApp.fromContext(mCtx).getImageDownloadManager();
	}

	@After
	public void tearDown() {
		mBackend.stop();
	}

	/** Posts the command and waits until the download thread ran it, moving the clock by delay */
	private void run(final Priority priority, final Command cmd, final ImageType type, final long id,
			final String url, final Duration delay) throws InterruptedException {
		mDownloader.postCommand(priority, new ImageDownloadCommand(cmd, type, id, url));
		// Moving the clock first lets commands posted with a delay come due before the marker.
		ShadowSystemClock.advanceBy(delay);
		final CountDownLatch done = new CountDownLatch(1);
		// The marker is posted to the download looper after the command, so once it runs the
		// messages due before it have been handled; the wait fails after 20 s.
		new Handler(mDownloader.getLooper()).post(done::countDown);
		assertTrue(done.await(20, TimeUnit.SECONDS));
	}

	/** The image requests the server printed, waiting a while for the expected count */
	private int imageRequests(final int expected) throws InterruptedException {
		int res = 0;
		// Up to 50 passes, 100 ms apart after the first, stopping once the count reaches expected;
		// the last count is returned either way.
		for (int i = 0; i < 50 && res < expected; i++) {
			res = 0;
			for (final String line : mBackend.lines()) {
				if (line.startsWith("IMAGE GET")) {
					res++;
				}
			}
			Thread.sleep(i == 0 ? 0 : 100);
		}
		return res;
	}

	private String vodLogoPath(final long id) {
		final VodDbjo vod = DbManager.getVodTable(mCtx).queryFullVod(id);
		final String res = vod.getLogoFilePath();
		// The VOD is closed after the path is read from it.
		vod.close();
		return res;
	}

	@Test
	public void downloadsStoresAndClearsImages() throws Exception {
		final ImageManager imgManager = ClicBlueApp.fromContext(mCtx).getImageManager();
		// VOD 10's logo exists on the backend; VOD 11's logo does not.
		DbManager.getVodTable(mCtx).insert(new VodDbjo().setIdContent(10L).setTitle("Movie")
				.setLogo(mBase + "/images/logo.png"));
		DbManager.getVodTable(mCtx).insert(new VodDbjo().setIdContent(11L).setTitle("No logo")
				.setLogo(mBase + "/images/missing.png"));
		final VodSerieDbjo serie = new VodSerieDbjo().setIdSerie(20L).setTitle("Serie")
				.setLogo(mBase + "/redirect/images/banner1.png");
		serie.addChapter(new VodSeriesChapterDbjo().setSerieId(20L).setVodId(21L).setSeason(1).setChapter(1));
		DbManager.getVodSeriesTable(mCtx).insert(serie);

		run(Priority.HIGH, Command.DOWNLOAD, ImageType.VOD_LOGO, 10, mBase + "/images/logo.png", Duration.ZERO);
		run(Priority.NORMAL, Command.DOWNLOAD, ImageType.VOD_SERIE_LOGO, 20, mBase + "/redirect/images/banner1.png",
				Duration.ZERO);
		final File vodFile = imgManager.createImageFile(ImageType.VOD_LOGO, 10);
		final File serieFile = imgManager.createImageFile(ImageType.VOD_SERIE_LOGO, 20);
		assertTrue(vodFile.length() > 0);
		assertTrue(serieFile.length() > 0);
		// A successful download stores the file's absolute path on the VOD row.
		assertEquals(vodFile.getAbsolutePath(), vodLogoPath(10));
		final VodSerieDbjo stored = DbManager.getVodSeriesTable(mCtx).queryFullVodSerie(20);
		assertEquals(serieFile.getAbsolutePath(), stored.getLogoFilePath());
		stored.close();
		// Two IMAGE GET lines; the redirect is logged separately as a REDIRECT line.
		assertEquals(2, imageRequests(2));
		assertTrue(mBackend.lines().contains("REDIRECT GET /redirect/images/banner1.png -> 302"));

		// An existing file is not fetched again, unless overwritten
		run(Priority.HIGH, Command.DOWNLOAD, ImageType.VOD_LOGO, 10, mBase + "/images/logo.png", Duration.ZERO);
		// The repeated DOWNLOAD adds no request because the file already exists.
		assertEquals(2, imageRequests(2));
		// DOWNLOAD_OVERWRITE at LOW priority, with the clock moved 100 ms, fetches again: the
		// third request.
		run(Priority.LOW, Command.DOWNLOAD_OVERWRITE, ImageType.VOD_LOGO, 10, mBase + "/images/logo.png",
				Duration.ofMillis(100));
		assertEquals(3, imageRequests(3));
		assertTrue(vodFile.length() > 0);
		// A failed overwrite keeps the image the DB points at
		final long size = vodFile.length();
		// Overwriting from a missing image must leave the file size and the stored path unchanged.
		run(Priority.HIGH, Command.DOWNLOAD_OVERWRITE, ImageType.VOD_LOGO, 10, mBase + "/images/missing.png", Duration.ZERO);
		assertEquals(size, vodFile.length());
		assertEquals(vodFile.getAbsolutePath(), vodLogoPath(10));

		// A failed download (an unknown image, a server not reached) leaves neither file nor path
		run(Priority.HIGH, Command.DOWNLOAD, ImageType.VOD_LOGO, 11, mBase + "/images/missing.png", Duration.ZERO);
		assertFalse(imgManager.createImageFile(ImageType.VOD_LOGO, 11).exists());
		assertNull(vodLogoPath(11));
		run(Priority.HIGH, Command.DOWNLOAD, ImageType.VOD_LOGO, 11, "http://127.0.0.1:1/images/logo.png", Duration.ZERO);
		assertFalse(imgManager.createImageFile(ImageType.VOD_LOGO, 11).exists());
		assertNull(vodLogoPath(11));

		// CLEAR for VOD_LOGO, with id 0 and no URL, posted at DELAY with the clock moved 10
		// minutes, removes the VOD logo but not the series logo.
		run(Priority.DELAY, Command.CLEAR, ImageType.VOD_LOGO, 0, null, Duration.ofMinutes(10));
		assertFalse(vodFile.exists());
		assertTrue(serieFile.exists());

		// A manager that never started quits with nothing to remove
		assertFalse(new ImageDownloadManager(mCtx).quit());
	}
}
