package es.elralor.android.clicblue.gui.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.DbManager;
import es.elralor.android.clicblue.net.ImageDownloadManager;
import es.elralor.android.clicblue.net.ImageDownloadManager.ImageDownloadCommand;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Keeps the app's image files, one folder per {@link ImageType}, writes their paths in the rows
 * they belong to, and sets images on views loading them off the UI thread. Files are written by
 * the {@link ImageDownloadManager}.
 */
public class ImageManager {

	private static final String TAG = ImageManager.class.getSimpleName();

	/** Root folder of the image files inside the app's files dir */
	private static final String IMAGES_DIR = "images";

	/** Duration of the fade in of an image set with fadeIn */
	private static final int FADE_IN_MS = 300;

	/**
	 * The kinds of image the app stores. URL_EVENT_LOGO files are named after their URL, so one file
	 * serves every element using that URL (any image set from an http URL is kept as one); the
	 * others are named after the ID of the element they belong to.
	 */
	public enum ImageType {
		/** Logos named after their URL */
		URL_EVENT_LOGO,
		/** VOD logo, path stored in the Vod table */
		VOD_LOGO,
		/** VOD series logo, path stored in the VodSeries table */
		VOD_SERIE_LOGO
	}

	/** Told once an image was set on a view, or could not be loaded (bitmap null) */
	public interface ImageSetListener {
		void onPostImageSet(ImageView imgView, Bitmap bmp);
	}

	private final Context mContext;

	public ImageManager(final Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * The file for an image named after its URL. It may not exist yet; its folder does.
	 */
	public File createImageFile(final ImageType type, final String url) {
		String name;
		try {
			final byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			name = String.format("%032x", new BigInteger(1, digest));
		} catch (final Exception e) {
			name = Integer.toHexString(url.hashCode());
		}
		return new File(getTypeDir(type), name);
	}

	/**
	 * The file for the image of the element with this ID. It may not exist yet; its folder does.
	 */
	public File createImageFile(final ImageType type, final long id) {
		return new File(getTypeDir(type), Long.toString(id));
	}

	private File getTypeDir(final ImageType type) {
		final File dir = new File(new File(mContext.getFilesDir(), IMAGES_DIR), type.name().toLowerCase());
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.w(TAG, "Couldn't create image folder " + dir);
		}
		return dir;
	}

	/**
	 * Writes the image path in the row of its element. URL_EVENT_LOGO images are found by their URL
	 * and have no row to write.
	 * 
	 * @return true if the path was written, or there was nothing to write
	 */
	public boolean storeImagePathInDb(final ImageType type, final long id, final String path) {
		switch (type) {
		case VOD_LOGO:
			return DbManager.getVodTable(mContext).insertLogoFile(id, path) > 0;
		case VOD_SERIE_LOGO:
			return DbManager.getVodSeriesTable(mContext).insertLogoFile(id, path) > 0;
		default:
			return true;
		}
	}

	/** Deletes every image file of the type */
	public void removeImageFiles(final ImageType type) {
		final File[] files = getTypeDir(type).listFiles();
		if (files != null) {
			for (final File f : files) {
				if (!f.delete()) {
					Log.w(TAG, "Couldn't delete " + f);
				}
			}
		}
	}

	public void setOrLoadAsyncImage(final String path, final ImageView view, final boolean fadeIn) {
		setOrLoadAsyncImage(path, view, 0, 0, fadeIn, null);
	}

	public void setOrLoadAsyncImage(final String path, final ImageView view, final boolean fadeIn,
			final ImageSetListener listener) {
		setOrLoadAsyncImage(path, view, 0, 0, fadeIn, listener);
	}

	/**
	 * Loads the image of the path off the UI thread and sets it on the view on the UI thread, then
	 * calls the listener with the bitmap, or with null when there is no image (the view is then left
	 * as it was). The path is a local file, or an http(s) URL whose image is fetched once through the
	 * image download manager and kept as a URL_EVENT_LOGO file.
	 * 
	 * @param width
	 *            width to scale the image to, with height; 0 keeps the image's size
	 * @param fadeIn
	 *            true to fade the view in as the image is set
	 */
	public void setOrLoadAsyncImage(final String path, final ImageView view, final int width, final int height,
			final boolean fadeIn, final ImageSetListener listener) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(final Void... params) {
				return loadImage(path, width, height);
			}

			@Override
			protected void onPostExecute(final Bitmap bmp) {
				if (bmp != null) {
					view.setImageBitmap(bmp);
					if (fadeIn) {
						final AlphaAnimation fade = new AlphaAnimation(0f, 1f);
						fade.setDuration(FADE_IN_MS);
						view.startAnimation(fade);
					}
				}
				if (listener != null) {
					listener.onPostImageSet(view, bmp);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/** Reads the image of a local path or an http(s) URL; null if there is none */
	private Bitmap loadImage(final String path, final int width, final int height) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		File file = new File(path);
		if (path.startsWith("http://") || path.startsWith("https://")) {
			file = createImageFile(ImageType.URL_EVENT_LOGO, path);
			// One load at a time fetches, so two loads of a URL don't write its file together
			synchronized (this) {
				if (!file.exists()) {
					final ImageDownloadManager downloader = ClicBlueApp.fromContext(mContext).getImageDownloadManager();
					downloader.downloadImage(new ImageDownloadCommand(ImageDownloadCommand.Command.DOWNLOAD,
							ImageType.URL_EVENT_LOGO, 0, path), mContext, false);
				}
			}
		}
		if (!file.isFile() || file.length() == 0) {
			Log.w(TAG, "No image for " + path);
			return null;
		}
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bmp != null && width > 0 && height > 0) {
			bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
		}
		return bmp;
	}
}
