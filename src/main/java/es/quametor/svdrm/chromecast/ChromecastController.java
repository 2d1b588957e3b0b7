/*
 * Runs a cast session for one protected video. initChromecast points the route button at routes
 * for the receiver application, a dialog factory and a router callback; startChromecast and
 * stopChromecast add and remove that callback with discovery. The callback counts routes to show
 * or hide the button, and on selection stores the device and calls connectChromecast, which
 * connects a GoogleApiClient. Once connected the receiver application is launched, and
 * launchChromecastApplication creates the channel and remote player, sends the license server and
 * custom data, then starts playback. Application disconnects, connection failures, failed launches
 * and route unselection all end in teardown, which clears the session state that getPlayer exposes
 * to the dialog.
 */
package es.quametor.svdrm.chromecast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

public class ChromecastController
{
	private static final String TAG = "ChromecastManager";

	private Context mContext;

	/**
	 * Count of matching routes reported by the router callback; the button is visible while it is
	 * above zero.
	 */
	private int mRouteCount = 0;
	/**
	 * Set on route selection and read by connectChromecast; cleared on unselection and teardown.
	 */
	private CastDevice mSelectedDevice;
	private MediaRouteSelector mMediaRouteSelector;
	private MediaRouter mMediaRouter;
	private MediaRouteButton mMediaRouteButton;
	private MediaRouter.Callback mMediaRouterCallback;
	private ChromecastDialogFactory mChromecastDialogFactory;
	private Cast.Listener mCastClientListener;
	private GoogleApiClient mApiClient;
	private ConnectionCallbacks mConnectionCallbacks;
	private ConnectionFailedListener mConnectionFailListener;
	/**
	 * This and the player exist only between a successful launch and teardown, so getPlayer
	 * returns null outside a session.
	 */
	private ChromecastChannel mChromecastChannel;
	private ChromecastRemotePlayer mChromecastPlayer;

	/**
	 * These resource ids are stored by initChromecast for the dialogs to read.
	 */
	private int mResLayoutId;
	private int mResButtonPauseId;
	private int mResProgressId;
	private int mResIconPauseId;
	private int mResIconPlayId;

	private String mUrlVideo;
	private String mLicenseServer;
	private String mCustomData;
	/**
	 * The value passed as cast serves as the receiver application id in both the route selector
	 * and launchApplication.
	 */
	private String mUuid;
	
	public ChromecastController(Context ctx, String urlVideo, String licenseServer, String customData, String cast)
	{
		this.mContext = ctx;
		this.mUrlVideo = urlVideo;
		this.mLicenseServer = licenseServer;
		this.mCustomData = customData;
		this.mUuid = cast;
	}
	
	public ChromecastRemotePlayer getPlayer()
	{
		return this.mChromecastPlayer;
	}
	
	public int getResourceLayoutId()
	{
		return this.mResLayoutId;
	}

	public int getResourceButtonPauseId()
	{
		return this.mResButtonPauseId;
	}

	public int getResourceProgressId()
	{
		return this.mResProgressId;
	}

	public int getResourceIconPauseId()
	{
		return this.mResIconPauseId;
	}

	public int getResourceIconPlayId()
	{
		return this.mResIconPlayId;
	}

	/**
	 * Must run before startChromecast or stopChromecast, which use the router and callback created
	 * here.
	 */
	public void initChromecast(MediaRouteButton mediaRouteButton, int resLayoutId, int resButtonPauseId, int resProgressId, int resIconPauseId, int resIconPlayId)
	{
		this.mResLayoutId = resLayoutId;
		this.mResButtonPauseId = resButtonPauseId; 
		this.mResProgressId = resProgressId;
		this.mResIconPauseId = resIconPauseId;
		this.mResIconPlayId = resIconPlayId;
		
		this.mMediaRouter = MediaRouter.getInstance(mContext);
		this.mMediaRouteButton = mediaRouteButton;
        this.mMediaRouteSelector = new MediaRouteSelector.Builder()
        	.addControlCategory(CastMediaControlIntent.categoryForCast(getUuid())).build();
        this.mMediaRouteButton.setRouteSelector(this.mMediaRouteSelector);
        this.mChromecastDialogFactory = new ChromecastDialogFactory();
        // The factory hands this controller to the dialogs it creates, so they can read the ids
        // and the player.
        this.mChromecastDialogFactory.setChromeCastController(this);
        this.mMediaRouteButton.setDialogFactory(this.mChromecastDialogFactory);
		this.mMediaRouterCallback = new MyMediaRouterCallback();
	}
	
	public void startChromecast()
	{
		// The discovery flag keeps the router actively searching while the callback is registered.
		this.mMediaRouter.addCallback(this.mMediaRouteSelector, this.mMediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
		
		// Routes counted before this start are still in the count, so the button is shown at once.
		if (this.mRouteCount > 0)
			this.mMediaRouteButton.setVisibility(View.VISIBLE);
	}
	
	public void stopChromecast()
	{
		this.mMediaRouter.removeCallback(this.mMediaRouterCallback);
	}
	
	/**
	 * Expects mSelectedDevice to be set, as onRouteSelected does just before calling this.
	 */
	public void connectChromecast()
	{
        //Start casting
        this.mCastClientListener = new Cast.Listener()
        {
    		@Override
    		public void onVolumeChanged()
    		{
    		}
    		 
    		@Override
    		public void onApplicationStatusChanged()
    		{
    			if (mApiClient != null)
    				Log.e(TAG, "onApplicationStatusChanged: " + Cast.CastApi.getApplicationStatus(mApiClient));
    		}
    		
    		@Override
    		public void onApplicationDisconnected(int errorCode)
    		{
    			Log.e(TAG, "onApplicationDisconnected");
    			// The receiver application ended, so the whole session is dropped.
    			teardown();
    		}
               
        };
        
        this.mConnectionCallbacks =  new ConnectionCallbacks();
        this.mConnectionFailListener = new ConnectionFailedListener();
         
        // The options bind the client to the selected device and to the listener above.
        Cast.CastOptions.Builder apiOptionsBuilder = Cast.CastOptions.builder(this.mSelectedDevice, this.mCastClientListener);
         
        this.mApiClient = new GoogleApiClient.Builder(this.mContext)
            .addApi(Cast.API, apiOptionsBuilder.build())
            .addConnectionCallbacks(this.mConnectionCallbacks)
            .addOnConnectionFailedListener(this.mConnectionFailListener)
            .build();
 
        // The connection is asynchronous; its outcome arrives in ConnectionCallbacks.onConnected
        // or ConnectionFailedListener.onConnectionFailed.
        this.mApiClient.connect();
	}

	 private class ConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks
	{
	    @Override
	    public void onConnected(Bundle connectionHint)
	    {
	    	try
	    	{
	    		// The false argument asks the API not to relaunch the receiver application if it
	    		// is already running.
	    		Cast.CastApi.launchApplication(mApiClient, getUuid(), false).setResultCallback(new ResultCallback<Cast.ApplicationConnectionResult>() {
	    			 		@Override
	    			 		public void onResult(Cast.ApplicationConnectionResult result) {
	    			 			Status status = result.getStatus();
	    			 			// Only a successful launch builds the channel and player; any
	    			 			// other status ends the session.
	    			 			if (status.isSuccess())
	    			 				launchChromecastApplication(result);
	    			 			else
	    			 				teardown();
	    			 		}});
	    		 
	    	}catch (Exception e)
	    	{
	    		Log.e(TAG, "Failed to launch application", e);
	    	}
	    }

		/**
		 * A suspension leaves the client and session state as they are.
		 */
		@Override
		public void onConnectionSuspended(int cause) {
		}
	}
	 
	private class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener
	{
	     
	    @Override
	    public void onConnectionFailed(ConnectionResult result) {
			Log.e(TAG, "OnConnectionFailed");
	        teardown();
	    }
	}
	
	/**
	 * Ends the cast session: the API client is disconnected and dropped with the channel, the remote
	 * player and the selected device, so a later route selection starts a fresh session
	 */
	protected void teardown()
	{
		if (this.mApiClient != null)
		{
			// Only a connected client is disconnected; a pending one is just dropped.
			if (this.mApiClient.isConnected())
				this.mApiClient.disconnect();
			this.mApiClient = null;
		}
		this.mChromecastChannel = null;
		this.mChromecastPlayer = null;
		this.mSelectedDevice = null;
	}
	
	/**
	 * Both objects are built on the current client, and the player's message callbacks are
	 * registered before any status request or message is sent.
	 */
	public void launchChromecastApplication(Cast.ApplicationConnectionResult result)
	{
		this.mChromecastChannel = new ChromecastChannel(this.mApiClient);
		this.mChromecastPlayer = new ChromecastRemotePlayer(mApiClient);
		
		try
		{
            // Without its media messages the player can't follow the receiver, so an IOException
            // here ends the session before anything is sent.
            Cast.CastApi.setMessageReceivedCallbacks(this.mApiClient, mChromecastPlayer.getNamespace(), this.mChromecastPlayer);
        }
		catch (IOException e)
		{
            Log.e(TAG, "Exception while creating channel", e);
            teardown();
            return;
        }
		
		// set the initial instructions on the receiver
		
		this.mChromecastPlayer.requestStatus(this.mApiClient)
			.setResultCallback(new ResultCallback<RemoteMediaPlayer.MediaChannelResult>()
			{
				@Override
				public void onResult(
						RemoteMediaPlayer.MediaChannelResult result)
				{
					if (!result.getStatus().isSuccess()) {
						Log.e(TAG, "Failed to request status.");
					}
				}
			});
		
		// The license server and custom data go out as two separate messages, both before
		// playVideo is called.
		this.mChromecastChannel.sendMessage("license", this.mLicenseServer);
		this.mChromecastChannel.sendMessage("custom", this.mCustomData);

		this.mChromecastPlayer.playVideo(getChromecastUrl());
	}

	public String getChromecastUrl()
	{
		// For example, ".../video/manifest.mpd" becomes ".../video/Manifest"; a URL without that
		// text is returned unchanged.
		String urlVideo = this.mUrlVideo.replace("manifest.mpd", "Manifest");
		Log.e(TAG,"Url to play: "+urlVideo);
		return urlVideo;
	}
	
	private class MyMediaRouterCallback extends MediaRouter.Callback
	{
		@Override
		public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route)
		{
			Log.e(TAG, "onRouteAdded");
			// The button appears when the count rises from 0 to 1.
			mRouteCount++;
			if (mRouteCount == 1)
				mMediaRouteButton.setVisibility(View.VISIBLE);
		}

		@Override
		public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route)
		{
			Log.e(TAG, "onRouteRemoved");
			mRouteCount--;
			// The button hides when the last route goes away.
			if (mRouteCount == 0)
				mMediaRouteButton.setVisibility(View.GONE);
		}

		@Override
		public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route)
		{
			// The device comes from the route extras and is what connectChromecast binds the new
			// client to.
			mSelectedDevice = CastDevice.getFromBundle(route.getExtras());
			connectChromecast();
		}

		@Override
		public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route)
		{
			mSelectedDevice = null;
			// The player only exists once the receiver application was launched
			if (mChromecastPlayer != null)
				mChromecastPlayer.stopMedia();
			// The session ends with its route, so the next selection connects a fresh client
			teardown();
		}

	}
	
	public String getUuid()
	{
		return this.mUuid;
	}
	
}
