/*
 * Plays a video either through the stock video view (mode 0) or through a Widevine surface driven
 * by SvWidevinePlayerManager (mode 1), and lays a banner ad over the visible video area.
 * setVideoContentUrl must come first, because it fixes mCurrentMode, and start, stop, position
 * queries and control toggling all branch on that mode. The current overlay spot and its click
 * listener are shared under mCurrentOverlayLock with a runnable that is posted to the banner view
 * twice, at once and after a delay, so the banner follows the player while it resizes. Fullscreen,
 * skip-text and overlay clicks are forwarded to listeners registered by the host.
 */
package es.elralor.android.clicblue.gui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import es.quametor.svdrm.SvVideoSurfaceView;
import es.quametor.svdrm.SvWidevinePlayer;
import es.quametor.svdrm.SvWidevinePlayerManager;
import es.elralor.android.clicblue.ClicBlueApp;
import es.elralor.android.clicblue.database.dbjo.BannerSpotDbjo;
import es.elralor.android.clicblue.gui.PlayerActivity;
import es.elralor.android.clicblue.gui.custom.CustomMediaController;
import es.elralor.android.clicblue.gui.custom.CustomVideoView;
import es.elralor.android.clicblue.gui.data.ImageManager;
import es.elralor.android.clicblue.gui.util.OnSwipeTouchListener;
import es.elralor.android.clicblue.listener.IFullScreenButtonListener;
import es.elralor.android.clicblue.net.api.ServerApi;
import es.elralor.android.clicblue.util.Toolbox;
import es.elralor.android.nettv.R;

/**
 * Video player fragment for the Advertising feature
 */
public class AdVideoPlayerFragment extends Fragment implements SvWidevinePlayer.Listener,IFullScreenButtonListener{

	
	/**
	 * Callback for user click to an overlay ad item
	 */
	public interface IAdClickListener{
		/**
		 * Receives the clicked banner view and the spot that was current when the click happened.
		 */
		void onAdClicked(View view, BannerSpotDbjo bannerSpotDbjo);
	}
	
	private static final String TAG = AdVideoPlayerFragment.class.getSimpleName();
    /**
     * Turns the 0–100 percentage fields of a spot into fractions, e.g. 25 becomes 0.25.
     */
    private static final float PERCENTAGE_FACTOR = 0.01f;
    /**
     * Delay before re-layouting after one layout pass.
     * The logic will be: layout. post. Here, 
     * delayed post again to keep re-calculating while the player view is animating to its real size
     */
    private static final int SECOND_LAYOUT_PASS_DELAY_MS = 500;
    
    /**
     * Re-layout the overlay ad image view (when it has already been linked to a {@link BannerSpotDbjo } )
     */
	private final Runnable mOverlayAdRefreshRunnable = new Runnable() {
			@Override
			public void run() {
				// Reading the spot under the lock means a concurrent skipOverlayAd lands either
				// before this pass, which then finds null and shows nothing, or after it.
				synchronized (mCurrentOverlayLock) {
					// The delayed post can fire after the fragment is detached, when getActivity
					// returns null and nothing may be touched.
					final Context ctx = getActivity();
					if (ctx != null){
						if (mCurrentOverlaySpot != null){
							Log.d(TAG,"Re-calculating overlay ad layout");
							// Geometry is taken from whichever view checkPlayMode made visible,
							// since the other one is GONE and has no useful size.
							final int videoLeft = mCurrentMode == 1 ? mSurface.getLeft(): mVideoView.getLeft();
							final int videoTop = mCurrentMode == 1 ? mSurface.getTop() :  mVideoView.getTop();
							final int videoWidth =  mCurrentMode == 1 ?  mSurface.getWidth() : mVideoView.getWidth();
							final int videoHeight =  mCurrentMode == 1 ? mSurface.getHeight() : mVideoView.getHeight();
							
							
							Log.d(TAG,"Video view coords and size: " +videoLeft+", " +videoTop+" (" +videoWidth+"x" + videoHeight+")");
							// Set calculated layout
							final int absoluteLeft = Math.round(videoLeft + mCurrentOverlaySpot.getXPercent().intValue()*videoWidth*PERCENTAGE_FACTOR);
							// Example: a video at left 0 and 1280 wide with xPercent 10 gives
							// round(0 + 10*1280*0.01) = 128. intValue drops any fraction of a
							// percentage before scaling.
							final int absoluteTop = Math.round(videoTop + mCurrentOverlaySpot.getYPercent().intValue()*videoHeight*PERCENTAGE_FACTOR);
							final int absoluteWidth = Math.round(mCurrentOverlaySpot.getWPercent().intValue() * videoWidth* PERCENTAGE_FACTOR);
							final int absoluteHeigth =  Math.round(mCurrentOverlaySpot.getHPercent().intValue() * videoHeight * PERCENTAGE_FACTOR);
							Log.d(TAG,"Calculated ad coords and size: " +absoluteLeft+", " +absoluteTop+" (" +absoluteWidth+"x" + absoluteHeigth+")");
							// The cast requires the banner's parent to be a RelativeLayout; the
							// margins place it from the parent's top-left, with the video's own
							// offset already added.
							RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams)mOverlayAdImgView.getLayoutParams();
							layoutParms.height =  absoluteHeigth;
							layoutParms.width =absoluteWidth;
							layoutParms.setMargins(absoluteLeft, absoluteTop, 0, 0);
							final ImageManager imgMan = ClicBlueApp.fromContext(ctx).getImageManager();
							// Set banner image
							imgMan.setOrLoadAsyncImage(mCurrentOverlaySpot.getResource(), mOverlayAdImgView, absoluteWidth, absoluteHeigth, false, null);
							mOverlayAdImgView.setLayoutParams(layoutParms);
							mOverlayAdImgView.setVisibility(View.VISIBLE);
						}else{
							Log.d(TAG,"Overlay ad skipped before async layout");
						}
						
					}else{
						Log.w(TAG, "WARNING: context already released, not running OverlayAdRefreshRunnable");
					}										
				}
				
			};
		};
    private CustomVideoView mVideoView = null;
    private CustomMediaController mVideoControllerView = null;
    private ImageButton mFullScreenButton = null;
    private ViewGroup mPlayerContainer = null;
    private TextView mVastAdSkipTxtView = null;
    private ImageView mOverlayAdImgView = null;
    private ImageButton mOverlayAdSkipButton = null;
    private ProgressBar mProgress = null;
    private boolean mIsFullscreenMode = false;
    /**
     * -1 marks no saved position; start only seeks when the value is above 0.
     */
    private int mSeekPos = -1;
    private IFullScreenButtonListener mFullScreenListener = null;
    private BannerSpotDbjo mCurrentOverlaySpot = null;
    /**
     * Guards mCurrentOverlaySpot and mOverlayAdClickListener, which are shared between the public
     * overlay methods and the posted layout runnable.
     */
    private Object mCurrentOverlayLock = new Object();
    private IAdClickListener mOverlayAdClickListener = null;

    private SvWidevinePlayerManager mManager;
    private SvVideoSurfaceView mSurface;
    private MediaController mediaController;
    // Play mode from Toolbox.checkPlayMode: 0 plays through the video view, 1 through the Widevine surface
	private int mCurrentMode;
	
	/**
	 * Content type and id are read only when the Widevine manager is built, to choose the license
	 * server, so setContentData must come before setWidevine.
	 */
	PlayerActivity.ContentType currentContentType = PlayerActivity.ContentType.LIVE_CHANNEL;
	long currentContentId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "Creating ad video player fragment");
        View v = inflater.inflate(R.layout.fragment_advideoplayer, container, false);
        mPlayerContainer = (ViewGroup) v.findViewById(R.id.videoAdContainer);
        mVideoView = (CustomVideoView) v.findViewById(R.id.playerVideoView);
        // Runs during view creation, where getActivity is available for the MediaController it
        // builds.
        initWidevine(v);
        mFullScreenButton = (ImageButton) v.findViewById(R.id.playerFullscreenButton);
        mVastAdSkipTxtView = (TextView) v.findViewById(R.id.vastAdSkipTxtView);
        mOverlayAdImgView = (ImageView) v.findViewById(R.id.overlayAdImgView);
        mOverlayAdSkipButton = (ImageButton) v.findViewById(R.id.overlayAdSkipButton);
        mProgress = (ProgressBar)v.findViewById(R.id.loadingVideoProgress);
        mVideoControllerView = (CustomMediaController)v.findViewById(R.id.playerMediaController);
        
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Despite the log text, finishing playback deletes the bookmark when the host is a
				// PlayerActivity.
				Log.d(TAG, "MediaPlayer onCompletion called. Ignored");
				if ( getActivity() instanceof PlayerActivity) {
					PlayerActivity act = (PlayerActivity)getActivity();
					act.deleteBookmark();
				}
			}
		});
        
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFullScreenListener != null){
					// Sends this fragment's own fullscreen flag, which setFullScreenMode keeps up
					// to date.
					mFullScreenListener.onButtonClick(mIsFullscreenMode);
				}
				else{
					Log.d(TAG, "Fullscreen button pressed but no listener was registered");
				}				
			}
		});
        mOverlayAdSkipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "User pressed skip overlay ad");
				skipOverlayAd();
			}
		});
        
        mOverlayAdImgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentOverlaySpot != null){
					if (mOverlayAdClickListener != null){
						mOverlayAdClickListener.onAdClicked(v, mCurrentOverlaySpot);
					}else{
						Log.w(TAG, "WARNING: no IAdClickListener configured");
					}
				}else{
					Log.w(TAG, "WARNING: clicked on a nonexistent overlay ad");
				}
			}
		});
        
        return v;
    }
    
    public void setVideoContentUrl(String url){
		Toolbox.printLog(TAG, "URL: " + url);
    	// Must run first: it sets mCurrentMode and the view visibility that the branches below
    	// depend on.
    	checkPlayMode(url);
    	if(mCurrentMode == 0) {
    		mVideoView.setVideoURI(Uri.parse(url));
    		// Pausing right after setting the URI keeps the video from playing until start is
    		// called.
    		mVideoView.pause(); 	    		
    	}
    	else if (mCurrentMode == 1) {
    		setWidevine(url);
    	}   
    	
    }
    
    public void setSeekToOffsetMs(int offsetMs){
    	mSeekPos = offsetMs;
    	Log.e(TAG, "Se fija seekPos al valor "+offsetMs);
    	
    	 // Seeks the video view at once, whatever the mode, and keeps the value for a later
    	 // start(true).
    	 mVideoView.seekTo(mSeekPos); 
    }
    
    public void start(boolean resumeAtExistingSeek){
    	Log.d(TAG, "Starting video. Resume " +resumeAtExistingSeek);
    	hideAdSkipButton();
    	// Example: with mSeekPos at 0 or -1 no seek happens; in mode 1 the saved position is never
    	// applied.
    	if (resumeAtExistingSeek && mSeekPos > 0){
    		Log.d(TAG, "Seeking video to "+mSeekPos);
    		if(mCurrentMode == 0) {
    			mVideoView.seekTo(mSeekPos); 
    		}
    	}
    	if(mCurrentMode == 0) {
    		mVideoView.start();	    		
    	}
    	else if (mCurrentMode == 1) {
    		playWidevine();
    	}   	
    }
    
    public int stop(){
    	Log.d(TAG, "Stopping video");
    	// Mode 1 has no readable position here, so 0 is saved and a later start(true) will not
    	// seek.
    	mSeekPos = mCurrentMode == 0 ?  mVideoView.getCurrentPosition() : 0;
    	if(mCurrentMode == 0) {
    		mVideoView.stopPlayback();
    	}
    	else if (mCurrentMode == 1) {
    		stopWidevine();
    	}
    	
    	return mSeekPos;
    }
    
    public int getCurrentVideoPositionMs(){
    	// Reports 0 in Widevine mode, as does the duration getter below.
    	return mCurrentMode == 0 ?  mVideoView.getCurrentPosition() : 0;
    }
    
    public int getVideoDurationMs(){
    	return mCurrentMode == 0 ?  mVideoView.getDuration() : 0 ;
    }
    
    public boolean isContainerView(View view){
    	return view == mPlayerContainer;
    }
    
    public void setFullScreenMode(boolean setFullscreen){
    	if (setFullscreen){
    		// Only the height changes; the params object is changed in place rather than replaced.
    		mPlayerContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    		mIsFullscreenMode = true;
    	}else{
    		mPlayerContainer.getLayoutParams().height = 
    			(int)getResources().getDimension(R.dimen.player_normal_height);
    		mIsFullscreenMode = false;
    	}
    	
    	// Trigger overlay ad refresh
    	synchronized (mCurrentOverlayLock) {
			// The video area changes size with the mode, so an active banner is laid out again.
			if (mCurrentOverlaySpot != null){
				layoutCurrentOverlayAdAsync();
			}
		}
    }
    
    public void showFullScreenButton(){
    	mFullScreenButton.setVisibility(View.VISIBLE);
    }
    
    public void hideFullScreenButton(){
    	mFullScreenButton.setVisibility(View.GONE);
    }
    
    public void setFullScrenButtonListener(IFullScreenButtonListener listener){
    	mFullScreenListener = listener;
    	// The controller reports its own fullscreen button to this fragment, which forwards it
    	// through onButtonClick.
    	mVideoControllerView.setFullScrenButtonListener(this);
    }
    
    public void setSwipeListener( OnSwipeTouchListener swipeListener ) {
    	mPlayerContainer.setOnTouchListener(swipeListener);
    }
    			
    public void setAdSkipButtonListener(View.OnClickListener listener){
    	Log.d(TAG, "Setting ad skip view click listener");
    	mVastAdSkipTxtView.setOnClickListener(listener);
    }
    
    public void showAdSkipButton(){
    	Log.d(TAG, "Showing ad skip text");
    	mVastAdSkipTxtView.setVisibility(View.VISIBLE);
    }
    
    public void hideAdSkipButton(){
    	Log.d(TAG, "Hiding ad skip text");
    	mVastAdSkipTxtView.setVisibility(View.GONE);
    }
    
    /**
     * spotDbjo must not be null, since its opacity is read at once; e.g. opacity 80 gives alpha
     * 0.8. The skip button takes the same alpha but stays hidden until showOverlayAdSkipButton.
     */
    public void showOverlayAd(BannerSpotDbjo spotDbjo,IAdClickListener clickListener){    	
    	synchronized (mCurrentOverlayLock) {
			mCurrentOverlaySpot = spotDbjo;
			mOverlayAdClickListener = clickListener;
			// Set banner opacity
			float spotAlpha = mCurrentOverlaySpot.getOpacityPercent().intValue() * PERCENTAGE_FACTOR; 
			mOverlayAdImgView.setAlpha(spotAlpha);
			mOverlayAdSkipButton.setAlpha(spotAlpha);
			// Perform overlay layouting
			layoutCurrentOverlayAdAsync();
		}
    }
    
    public void skipOverlayAd(){
    	synchronized (mCurrentOverlayLock) {
			// Clearing the spot makes any still-pending layout pass log and do nothing.
			mOverlayAdImgView.setVisibility(View.GONE);
			mOverlayAdSkipButton.setVisibility(View.GONE);
			mCurrentOverlaySpot = null;
		}
    	
    }
    
    public void showOverlayAdSkipButton(){
    	synchronized (mCurrentOverlayLock) {
    		if (mCurrentOverlaySpot != null){
    			// Ignored when no overlay is active, so a late call cannot show a button with no
    			// banner.
    			mOverlayAdSkipButton.setVisibility(View.VISIBLE);
    		}    		
		}    	
    }
    /**
     * Re-position the banner ad view and set the associated image resource
     */
    private void layoutCurrentOverlayAdAsync(){
    	// Layout the banner to appropriate spot, taking into 
    	// account the size of the video
    	mOverlayAdImgView.post(mOverlayAdRefreshRunnable);
    	// And layout again with a delay to properly contain ad within the animating video view
    	mOverlayAdImgView.postDelayed(mOverlayAdRefreshRunnable, SECOND_LAYOUT_PASS_DELAY_MS);
    }
    
    public void showProgressBar(){
    	mProgress.setVisibility(View.VISIBLE);
    }
    
    public void hideProgressBar(){
    	mProgress.setVisibility(View.GONE);
    }
    
    public void enableVideoControls(){
    	if(mCurrentMode == 0) {
    		mVideoView.setMediaController(mVideoControllerView);
        }
    }
    
    public void disableVideoControls(){
    	
    	if(mCurrentMode == 0) {
    		mVideoView.setMediaController(null);
    	}
    }
    
	@Override
	public void onStop() {
		Log.d(TAG,"onStop. Removing any overlay ad callback");
		// Drops both pending layout passes, the immediate and the delayed one, so none runs after
		// the fragment stops.
		mOverlayAdImgView.removeCallbacks(mOverlayAdRefreshRunnable);
		super.onStop();
	}

	
	@Override
	public void onButtonClick(boolean isCurrentlyFullScreen) {
		// The argument is ignored; the listener gets this fragment's fullscreen state.
		if (mFullScreenListener != null)
			mFullScreenListener.onButtonClick(mIsFullscreenMode);
	}

	
	public void setContentData(PlayerActivity.ContentType type, long id) {
		
		this.currentContentType = type;
		this.currentContentId = id;
	}
	   
    //***********************************
    //************ WIDEVINE *************
    //***********************************
	    
	    public void initWidevine(View v)
	    {  
	        // Obtain a reference to the player surface.
	        mSurface = (SvVideoSurfaceView) v.findViewById(R.id.surface_view);

	        // This controller is passed to the Widevine player on each prepare and is the one
	        // shown by showControls.
	        mediaController = new MediaController(getActivity());
	    }
	  
		public void setWidevine(String url){
			Log.e(TAG, "URL "+"Se ejecuta setWidevine");
			// Only the first call creates the manager; later calls with another URL keep the
			// existing one and its license server.
			if (mManager == null)
				mManager = new SvWidevinePlayerManager(getActivity(), url, 
						ServerApi.getWidevineLicenseServer(getActivity(), currentContentType == PlayerActivity.ContentType.LIVE_CHANNEL, currentContentId )
		        	);
	    }  
		
		public void playWidevine(){
			Log.e(TAG, "URL "+"Se ejecuta playWidevine");
			// Requires setWidevine to have run, since mManager is still null before that.
			mManager.preparePlayer(this, mediaController, mSurface);
	    }
		
		public void stopWidevine(){		
			mManager.releasePlayer();
		}
	    
	    @Override
	    public void onStateChanged(boolean playWhenReady, int playbackState) {
	    	Log.e(TAG, "WV onStateChanged "+ playbackState);
			// Controls are shown only for playbackState 5; other states are only logged.
			if(playbackState == 5 ) showControls();
	    }

	    @Override
	    public void onError(Exception e) {
	        // Flags the manager to prepare again and shows the controls.
	        mManager.needsPrepare();
	        showControls();
	    }

	    @Override
	    public void onVideoSizeChanged(int width, int height, float pixelWidthAspectRatio) {
	        // Example: 1920x1080 with pixel aspect 1.0 gives 1.777…; a height of 0 yields 1
	        // instead of dividing by zero.
	        mSurface.setVideoWidthHeightRatio(
	        height == 0 ? 1 : (width * pixelWidthAspectRatio) / height);
	    }
	    
	    private void toggleControlsVisibility() {
	        if (mediaController.isShowing()) {
	            mediaController.hide();	            
	        } else {
	            showControls();
	        }
	    }
	    
	    private void showControls() {
	        // A timeout of 0 keeps the controller visible until hide is called.
	        mediaController.show(0);
	    }
	    
	    private void checkPlayMode(String url){
	    	// A mode of 1 shows the Widevine surface; any other value shows the video view, though
	    	// only 0 and 1 are handled by the playback methods.
	    	mCurrentMode = Toolbox.checkPlayMode(url);
	    	
	    	if (mCurrentMode == 1){
	    		mVideoView.setVisibility(View.GONE);
	    		mSurface.setVisibility(View.VISIBLE);
	    	}
	    	else{
	    		mVideoView.setVisibility(View.VISIBLE);
	    		mSurface.setVisibility(View.GONE);
	    	}
	    	
	    }
}
