/*
 * Checks ImageManager.setOrLoadAsyncImage for an http URL, a stored file scaled to a given size,
 * and a missing file. load starts the request and polls the main looper until the listener fires,
 * returning the bitmap it received. The URL case also checks that the download is kept as a file
 * at the path createImageFile gives for that URL.
 */
package es.elralor.android.clicblue.gui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.gui.data.ImageManager.ImageType;
import es.elralor.android.clicblue.testutil.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

	/**
	 * Marker distinct from null, since the listener may deliver null for a missing file; it tells
	 * "not called yet" from "called with null".
	 */
	private static final Bitmap NONE = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

	/** Sets the image of path on the view and waits for the listener on the UI thread */
	private static Bitmap load(final ImageManager imgManager, final String path, final ImageView view, final int w,
			final int h, final boolean fadeIn) throws InterruptedException {
		final AtomicReference<Bitmap> res = new AtomicReference<>(NONE);
		imgManager.setOrLoadAsyncImage(path, view, w, h, fadeIn, new ImageManager.ImageSetListener() {
			@Override
			public void onPostImageSet(final ImageView imgView, final Bitmap bmp) {
				// The listener must run on the main looper and receive the same view it was given.
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				assertSame(view, imgView);
				res.set(bmp);
			}
		});
		// At most 200 rounds of 50 ms, about 10 s; each idle lets the posted listener call run.
		for (int i = 0; i < 200 && res.get() == NONE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return res.get();
	}

	@Test
	public void loadsImagesFromServerAndFiles() throws Exception {
		final Backend backend = Backend.start();
		try {
			final Context ctx = RuntimeEnvironment.getApplication();
			final ImageManager imgManager = ClicBlueApp.fromContext(ctx).getImageManager();
			final ImageView view = new ImageView(ctx);
			final String url = "http://127.0.0.1:" + backend.port() + "/images/banner2.png";

			// An http URL is fetched through the download manager, kept as a file
			final Bitmap fromUrl = load(imgManager, url, view, 0, 0, true);
			assertNotNull(fromUrl);
			assertSame(fromUrl, ((BitmapDrawable) view.getDrawable()).getBitmap());
			// The downloaded file is found again from the image type and the URL, and must not be
			// empty.
			final File file = imgManager.createImageFile(ImageType.URL_EVENT_LOGO, url);
			assertTrue(file.length() > 0);

			// A stored file, scaled to the given size
			final ImageView sized = new ImageView(ctx);
			// Size 40 by 20 must yield a bitmap of exactly that size; fade-in is off.
			final Bitmap fromFile = load(imgManager, file.getAbsolutePath(), sized, 40, 20, false);
			assertEquals(40, fromFile.getWidth());
			assertEquals(20, fromFile.getHeight());

			// A missing file: listener gets null, the view keeps its image
			assertNull(load(imgManager, file.getAbsolutePath() + ".missing", view, 0, 0, true));
			assertSame(fromUrl, ((BitmapDrawable) view.getDrawable()).getBitmap());
		} finally {
			backend.stop();
		}
	}
}
