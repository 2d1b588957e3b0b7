/*
 * Builds the app-wide managers once, in onCreate, and hands them out through getters. Any
 * component reaches this instance with fromContext, so every manager is shared by the whole
 * process. The fields stay null until onCreate has run.
 */
package es.elralor.android.clicblue;

import android.app.Application;
import android.content.Context;

import es.elralor.android.clicblue.database.DataLoadingManager;
import es.elralor.android.clicblue.gui.data.ImageManager;
import es.elralor.android.clicblue.net.ImageDownloadManager;
import es.elralor.android.clicblue.stats.AudienceStatsManager;
import es.elralor.android.clicblue.util.ExceptionHandler;
import es.elralor.android.clicblue.util.ThemeManager;

/**
 * The application: creates and owns the managers the rest of the code reaches through it.
 */
public class ClicBlueApp extends Application {

	private ThemeManager mThemeManager;
	private SessionData mSessionData;
	private DataLoadingManager mDataManager;
	private AudienceStatsManager mAudienceStatsManager;
	private ImageManager mImageManager;
	private ImageDownloadManager mImageDownloadManager;

	/**
	 * The cast holds only when the manifest names this class as the application; otherwise it
	 * throws ClassCastException.
	 */
	public static ClicBlueApp fromContext(Context context) {
		return (ClicBlueApp) context.getApplicationContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Installed before the managers are built, so an exception thrown inside one of their
		// constructors also reaches this handler.
		Thread.setDefaultUncaughtExceptionHandler(
				new ExceptionHandler(this, getClass().getSimpleName(), getPackageName()));

		mThemeManager = new ThemeManager();
		mSessionData = new SessionData(this);
		mDataManager = new DataLoadingManager(this);
		mAudienceStatsManager = new AudienceStatsManager(this);
		mImageManager = new ImageManager(this);
		mImageDownloadManager = new ImageDownloadManager(this);
		// The only manager started here, after every other manager already exists.
		mImageDownloadManager.start();
	}

	public ThemeManager getThemeManager() {
		return mThemeManager;
	}

	public SessionData getSessionData() {
		return mSessionData;
	}

	public DataLoadingManager getDataManager() {
		return mDataManager;
	}

	public AudienceStatsManager getAudienceStatsManager() {
		return mAudienceStatsManager;
	}

	public ImageManager getImageManager() {
		return mImageManager;
	}

	public ImageDownloadManager getImageDownloadManager() {
		return mImageDownloadManager;
	}
}
