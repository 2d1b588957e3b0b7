package es.elralor.android.clicblue.net;

import android.content.Context;
import android.util.Log;

import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.gui.data.ImageManager;
import es.elralor.android.clicblue.util.ManagerThread;
import es.elralor.android.clicblue.util.Toolbox;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This is a manager that creates one or more threads to download images from the server and write
 * them in the corresponding folders in the user device. It offers the following commands:
 * <ul>
 * <li>DOWNLOAD: Downloads the image unless a local copy already exists</li>
 * <li>CLEAR: Removes the files for the provided {@link ImageManager.ImageType}</li>
 * <li>DOWNLOAD_OVERWRITE: Downloads the image even if a local copy already exists</li>
 * </ul>
 * Notice that is just a manager, it must be instantiated, used, and destroyed from the GUI.
 * Furthermore, this object must be instantiated once for each running thread. It is recommended to
 * set limits to the total amount of image files written by one instance of this class during a
 * limited time, in order to prevent excessive disk allocation.
 */
public class ImageDownloadManager extends ManagerThread {

	/** Detailed log enabler */
	private static final boolean DETAILED_LOG = true;

	/** The buffer size to reduce I/O calls */
	private static final int IO_BUFFER_SIZE = 40 * 1024;

	/** The priority of the image download threads */
	private static final int THREAD_PRIORITY = android.os.Process.THREAD_PRIORITY_BACKGROUND;

	/** Amount of instantiated managers */
	private static int mNumInstances = 0;

	/** The delay for low priority commands */
	private static final int LOW_PRIORITY_DELAY_MS = 100;

	/** Reference to the app's context */
	private WeakReference<Context> mContext = null;
	
	/** Total number of stored files */
	private int mTotalFileCount = 0;
	
	/** Total stored bytes */
	private int mTotalByteCount = 0;

	/**
	 * Single default constructor. It requires an app's context which will be converted to an
	 * application context to avoid leaks.
	 * 
	 * @param context
	 *            App's context
	 */
	public ImageDownloadManager(final Context context) {
		// The instance counter is incremented before use, so the first manager thread is named
		// ImageDownloadManager-1 and the second ImageDownloadManager-2.
		super(ImageDownloadManager.class.getSimpleName() + "-" + (++mNumInstances), THREAD_PRIORITY);
		mContext = new WeakReference<Context>(context.getApplicationContext());
		if (DETAILED_LOG)
			Log.d(TAG, "Created");
	}

	/**
	 * Command send with normal priority by default. Can be replaced using
	 * {@link #postCommand(ImageDownloadCommand.Priority, ImageDownloadCommand)}.
	 * 
	 * @param cmd
	 *            The command to execute
	 */
	public void postCommand(final ImageDownloadCommand cmd) {
		postCommand(ImageDownloadCommand.Priority.NORMAL, cmd);
	}

	/**
	 * Sends the provided command to this manager's thread. The command will be processed according
	 * to the defined priority.
	 * 
	 * @param priority
	 *            Desired priority to process the command
	 * @param cmd
	 *            The command to execute
	 */
	public void postCommand(final ImageDownloadCommand.Priority priority, final ImageDownloadCommand cmd) {
		// The caller blocks until the handler exists; an interrupt ends the wait early and may
		// leave the handler still null.
		if (mHandler == null) {
			Log.d(TAG, "Waiting handler to be ready...");
			try {
				synchronized (mHandlerLock) {
					// Checked under the lock that onLooperPrepared notifies under, so no notify is missed
					while (mHandler == null) {
						mHandlerLock.wait();
					}
				}
				Log.d(TAG, "Handler ready");
			}
			catch (final InterruptedException e) {
				Log.w(TAG, "Exception while waiting for handler", e);
			}
		}
		// Checked again because the wait can end without a handler; in that case the command is
		// dropped, not queued.
		if (mHandler != null) {
			final Runnable r = new ImageCommandRunnable(cmd);
			switch (priority) {
			case HIGH:
				// Post to the front of the queue to have the highest priority
				mHandler.postAtFrontOfQueue(r);
				break;
			case NORMAL:
				// Post to the tail of the queue to be processed after the current command
				mHandler.post(r);
				break;
			case LOW:
				// Post with a short delay to release the thread faster
				mHandler.postDelayed(r, LOW_PRIORITY_DELAY_MS);
				break;
			case DELAY:
				// 10 * 60 * 1000 = 600000 ms, so delayed commands run about ten minutes after
				// posting.
				mHandler.postDelayed(r, 10*60*1000);
				break;
			default:
				Log.w(TAG, "ERROR: unsupported priority " + priority);
				break;
			}
			Log.d(TAG, "Posted " + cmd.cmd + " command of type " + cmd.type + ", URL " + cmd.url + " (" + priority + " priority)");
		} else {
			// If the handler does not exist the command is simply ignored
			Log.e(TAG, "ERROR: handler not ready yet, command ignored: " + cmd.cmd);
		}
	}

	/**
	 * The code executed to download images from the provided URL. It is important to consider the
	 * recommendations about instances so this is not a long-term operation.
	 * 
	 * @param download
	 *            Descriptor of the desired download
	 * @param context
	 *            Used to obtain the image manager
	 * @param overwrite
	 *            True to download the image even if the file already exists
	 */
	public void downloadImage(final ImageDownloadCommand download, final Context context, boolean overwrite) {
		Log.e(TAG,"imageDiego Se quiere descargar una imagen. ¿Se puede sobreescribir? " + overwrite);
		boolean success = false;
		final ImageManager imgManager = ClicBlueApp.fromContext(context).getImageManager();
		HttpURLConnection conn = null;
		InputStream inStream = null;
		OutputStream outStream = null;
		File outFile = null;
		File partFile = null;
		boolean created = false;
		try {
			// Event logos are named after their URL, every other type after the element ID.
			if (download.type == ImageManager.ImageType.URL_EVENT_LOGO) {
				outFile = imgManager.createImageFile(download.type, download.url);
			} else {
				outFile = imgManager.createImageFile(download.type, download.id);
			}

			final String outFilePath = outFile.getAbsolutePath();
			Log.e(TAG,"imageDiego Se comprueba la imagen " + outFilePath);
			Log.e(TAG,"imageDiego ¿La imagen existe? " + outFile.exists());
			// An existing file counts as success without downloading, so its path is still written
			// to the DB below.
			if (!overwrite && outFile.exists()) {
				Log.d(TAG, "Output file already exists, discarding download of " + download.url);
				success = true; // Image found
			} else {
				// Creates an empty placeholder that is deleted below if the download does not
				// succeed. The image is written to a part file, which replaces the placeholder or
				// the image being overwritten only once its transfer succeeded.
				created = outFile.createNewFile();
				partFile = new File(outFilePath + ".part");

				Log.d(TAG,"Starting download of " + download.type + " with ID " + download.id + " from " + download.url);
				conn = Toolbox.createHttpGetConnection(download.url);
				int resCode = conn.getResponseCode();
		        boolean redirect = false;
		        
		        // Only 301, 302 and 303 are treated as redirects, and only one hop is followed; a
		        // second redirect leaves resCode other than 200 and the download fails.
		        if (resCode != HttpURLConnection.HTTP_OK) {
		            if (resCode == HttpURLConnection.HTTP_MOVED_TEMP
		                || resCode == HttpURLConnection.HTTP_MOVED_PERM
		                    || resCode == HttpURLConnection.HTTP_SEE_OTHER)
		            redirect = true;
		        }
				if (redirect) {
					// get redirect url from "location" header field
					String newUrl = conn.getHeaderField("Location");
					// get the cookie if need, for login
					String cookies = conn.getHeaderField("Set-Cookie");

					// open the new connecnection again, releasing the redirecting one
					conn.disconnect();
					conn = (HttpURLConnection) new URL(newUrl).openConnection();
					// Any cookie set by the redirecting response is sent on the new request.
					conn.setRequestProperty("Cookie", cookies);
					resCode = conn.getResponseCode();
				}
				if (resCode == HttpURLConnection.HTTP_OK) {
					inStream = new BufferedInputStream(conn.getInputStream(), IO_BUFFER_SIZE);
					outStream = new BufferedOutputStream(new FileOutputStream(partFile), IO_BUFFER_SIZE);
					final int transferSize = Toolbox.transferInputToOutput(inStream, outStream);
					// A zero transfer size leaves success false, so the part file is deleted instead
					// of being recorded.
					if (transferSize > 0 && partFile.renameTo(outFile)) {
						// Both counters are ints and only grow, so the byte total wraps once it
						// passes 2147483647 bytes.
						mTotalByteCount += transferSize;
						mTotalFileCount++;
						Log.d(TAG, "Image " + download.type.name() + ", ID " + download.id + " stored successfully in " + outFilePath);
						success = true;
					}
				} else {
					Log.w(TAG, "Connection to " + download.url + " failed. Response code: " + resCode);
				}
			}
			// Reached both for a fresh download and for an already existing file.
			if (success) {
				Log.d(TAG, "Inserting logo path in DB");
				if (!imgManager.storeImagePathInDb(download.type, download.id, outFilePath)) {
					Log.w(TAG, "Error storing image path in DB");
				}
			} else {
				Log.w(TAG, "Logo path not inserted in DB. Clearing file");  
				// Removes the placeholder created above and the part file of a non-200 response or
				// a zero-byte transfer. An image that was already there stays, as the DB points at it.
				if (created)
					outFile.delete();
				if (partFile != null)
					partFile.delete();
			}
		} catch (Exception e) {
			Log.w(TAG, "Couldn't retrieve data from " + download.url, e);
			// A download that failed on the way leaves no placeholder or partial file either
			if (!success && outFile != null) {
				Toolbox.closeStream(outStream);
				if (created)
					outFile.delete();
				if (partFile != null)
					partFile.delete();
			}
		} finally {
			// Notice how all streams are ensured to be disconnected
			Toolbox.closeStream(inStream);
			Toolbox.closeStream(outStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
		// The totals belong to this manager instance and are not shared between threads.
		Log.d(TAG, "Download command executed, total downloads: " + mTotalFileCount + " (" + mTotalByteCount + " bytes)");
	}

	/**
	 * The runnable that executes the requested command operations
	 */
	private class ImageCommandRunnable implements Runnable {

		private final ImageDownloadCommand cmd;

		/** Command constructor */
		ImageCommandRunnable(final ImageDownloadCommand cmd) {
			this.cmd = cmd;
		}

		@Override
		public void run() {
			// The context may be released between posting and running; the command is then
			// skipped.
			final Context context = mContext.get();
			if (context != null) {
				// DOWNLOAD and DOWNLOAD_OVERWRITE differ only in the overwrite flag passed to
				// downloadImage.
				switch (cmd.cmd) {
				case DOWNLOAD:
					downloadImage(cmd, context, false);
					break;
				case DOWNLOAD_OVERWRITE:
					downloadImage(cmd, context, true);
					break;
				case CLEAR:
					final ImageManager imgManager = ClicBlueApp.fromContext(context).getImageManager();
					try {
						Log.d(TAG, "Removing image files of type " + cmd.type);
						// CLEAR uses only the image type; the command's ID and URL are ignored.
						imgManager.removeImageFiles(cmd.type);
						Log.d(TAG, "Image files of type " + cmd.type + " removed");
					} catch (final Exception e) {
						Log.w(TAG, "Error removing image files of type " + cmd.type, e);
					}
					break;
				default:
					Log.e(TAG, "Unsupported command: " + cmd);
					break;
				}
			} else {
				Log.e(TAG, "Not running command due to context release");
			}
		}
	};

	/**
	 * This class represents commands that can be sent dynamically to the ImageDownloadManager to
	 * download and manage the application images. To prevent code duplication, this class is
	 * designed to use different defined priorities. Please refer to {@link Priority}.
	 * 
	 */
	public static class ImageDownloadCommand {
		/** The ID of the element associated to this image */
		public final long id;
		/** The URL where the image is downloaded from */
		public final String url;
		/** The type of the image to download */
		private final ImageManager.ImageType type;
		/** The command to be executed */
		private final Command cmd;

		/**
		 * The command priority must be set using the "postCommand" method of the
		 * {@link ImageDownloadManager}, according to the current device status.
		 * 
		 * @param cmd
		 *            The command to execute
		 * @param type
		 *            The image type
		 * @param id
		 *            The ID of the element associated to the image
		 * @param url
		 *            The download URL, may be null for removal commands
		 */
		public ImageDownloadCommand(final Command cmd, final ImageManager.ImageType type, final long id, final String url) {
			this.cmd = cmd;
			this.type = type;
			this.id = id;
			this.url = url;
		}

		/**
		 * The commands that can be recognized by the ImageDownloadManager.
		 * 
		 */
		public static enum Command {
			/** Downloads the image not overwriting the destination */
			DOWNLOAD, 
			/** Deletes the stored image files of the command's type */
			CLEAR,
			/** Downloades the image regardless of the destination already exists */
			DOWNLOAD_OVERWRITE
		}
		
		/**
		 * The possible priorities for commands. Prioritize commands according to anticipated
		 * processing times, so the image downloader can work efficiently without transmission
		 * delays. For instance, set high priority for commands that require immediate download (e.g.
		 * UI asynchronous tasks), use normal priority for commands that must be executed sooner than
		 * delayed tasks, and finally set low priority for commands that may consume device
		 * resources into the background without significant impact.
		 */
		public static enum Priority {
			/** Sent to the ImageDownloadManager internal handler to be processed as soon as possible */
			HIGH,
			/** Normal priority, the command will be processed after the current process is finished */
			NORMAL,
			/** Low priority, the command will be processed after a short delay */
			LOW,
			/** Delay priority, the command will be processed in background with a long delay */
			DELAY
		}
	};

}
