/*
 * Holds the video URL and PlayerActivity.ContentInfo currently in use in two independent places,
 * the device and the Chrome target, as plain mutable fields with no validation or synchronization.
 * Setting one pair leaves the other untouched, and each field is null until it is first set.
 */
package es.elralor.android.clicblue.util;

import es.elralor.android.clicblue.gui.PlayerActivity;

public class CurrentInfo {
    private String mCurrentDeviceVideoUrl;
    private PlayerActivity.ContentInfo mDeviceContentInfo;

    /**
     * Kept apart from the device fields so a Chrome playback can be recorded without overwriting
     * the device values.
     */
    private String mCurrentChromeVideoUrl;
    private PlayerActivity.ContentInfo mChromeContentInfo;

    public void setCurrentDeviceVideoUrl(String mCurrentDeviceVideoUrl) {
        this.mCurrentDeviceVideoUrl = mCurrentDeviceVideoUrl;
    }

    public String getCurrentDeviceVideoUrl() {
        return mCurrentDeviceVideoUrl;
    }

    public void setDeviceContentInfo(PlayerActivity.ContentInfo mDeviceContentInfo) {
        this.mDeviceContentInfo = mDeviceContentInfo;
    }

    public PlayerActivity.ContentInfo getDeviceContentInfo() {
        return mDeviceContentInfo;
    }

	public void setCurrentChromeVideoUrl(String mCurrentChromeVideoUrl) {
		this.mCurrentChromeVideoUrl = mCurrentChromeVideoUrl;
	}

	public String getCurrentChromeVideoUrl() {
		return mCurrentChromeVideoUrl;
	}

	public void setChromeContentInfo(PlayerActivity.ContentInfo mChromeContentInfo) {
		this.mChromeContentInfo = mChromeContentInfo;
	}

	public PlayerActivity.ContentInfo getChromeContentInfo() {
		return mChromeContentInfo;
	}
}
