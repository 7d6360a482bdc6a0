/*
 * Plays one YouTube video, named by the "videoid" and "title" intent extras, and surrounds it with
 * ads and a navigation menu. An integer ad source from configuration picks one of three SDKs (1
 * Google Mobile Ads, 2 StartApp, 3 MMSDK), and that one value drives setupAdNetworks, setupBanner
 * and showInterstitial. onCreate prepares the chosen SDK, sizes and adds the banner, reads the
 * extras, hides menu buttons per feature flags, may request a before-video interstitial, and then
 * starts the player. Video end, back, and each navigation action share the endAdShowed flag, so at
 * most one after-video interstitial is requested per activity instance.
 */
package com.ralvarex.sexeducation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.ralvarex.sexeducation.models.Configurations;

public class YoutubeVideoPlayerActivity extends YouTubeBaseActivity implements View.OnClickListener,YouTubePlayer.OnInitializedListener {

	/**
	 * Static and empty until onCreate copies the configured key into it, just before the player is
	 * initialized with it.
	 */
	public static String API_KEY = "";

	public String VIDEO_ID;
	public String VIDEO_TITLE;

	public TextView title_tv;

	public Context ctx = this;

	public Configurations cfg;

	/**
	 * Created with the activity and used only when the ad source is 2.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	/**
	 * Set by whichever exit or end event first requests the after-video interstitial, so later
	 * events skip it.
	 */
	public boolean endAdShowed = false;
	
	public EasyTracker tracker;
	
	/**
	 * The placement sizes are in dp; canFit turns them into pixels before comparing them with the
	 * screen width.
	 */
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	
	private MMAdView adView;  
	private MMInterstitial interstitial;     
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	public int mAdSource;
	
	/**
	 * The 320x50 default stays unless onCreate finds room for a wider size; these values are used
	 * only by the source 3 banner.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;
	
	private InterstitialAd interstitial_admob;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cfg = new Configurations(this);
		// This must come before showInterstitial, because sources 1 and 3 show interstitial
		// objects created here.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());
		
		setContentView(R.layout.activity_youtubevideoplayer);
		
		// Example: at density 2.0 on a 1080px-wide screen, 728dp needs 1456px and does not fit,
		// but 480dp needs 960px and does, so 480x60 is chosen; at density 3.0 neither fits and
		// 320x50 stays.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        }
        else if (canFit(MED_BANNER_WIDTH)) {
            placementWidth = MED_BANNER_WIDTH;
            placementHeight = MED_BANNER_HEIGHT;
        }

		if (cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isMidBannerAdEnabled())
		 {
			setupBanner(cfg.getAdConfigurations().getAdSource());
		 }
			
		title_tv = (TextView) findViewById(R.id.title_text_tv);

		// Both extras are read without a null check, so the launching intent must carry a bundle
		// with "videoid" and "title".
		VIDEO_ID = getIntent().getExtras().getString("videoid");
		VIDEO_TITLE = getIntent().getExtras().getString("title");
		title_tv.setText(VIDEO_TITLE);
		
		setUpNavMenuUI();
		
		// The key must be set before initialize below, which uses it.
		API_KEY = cfg.getSystemParameters().getYoutubeAPIKey(); 
		tracker = EasyTracker.getInstance(ctx);
		
		// The before-video interstitial is requested before player setup, and the request does not
		// wait for the ad before continuing.
		if (cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isBeforeVideoAdEnabled()) {
			showInterstitial(cfg.getAdConfigurations().getAdSource());
		}
		
		YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player);
		// Initialization finishes later through onInitializationSuccess or onInitializationFailure
		// on this activity.
		youTubePlayerView.initialize(API_KEY, this);
	}
	
	/**
	 * Converts adSize from dp to pixels using the display density and returns true when the screen
	 * width in pixels is at least that size.
	 */
	protected boolean canFit(int adSize) {
        int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adSize, getResources().getDisplayMetrics());

        return (getResources().getDisplayMetrics().widthPixels >= widthPixels);
    }
	
	 /**
	  * Adds a banner centred below topBar_rl for sources 1 to 3; any other value adds nothing.
	  * Banners take the ad ID from parameter index 1, while the interstitials in setupAdNetworks
	  * use index 0.
	  */
	 public void setupBanner(int mAdSource){ 
	        AdView bannerAdmob;
	        Banner bannerStartApp;
	        RelativeLayout mRelLayout = (RelativeLayout) findViewById(R.id.main_rl);
	        switch (mAdSource) {
	        case 1:
	            bannerAdmob = new AdView(this);
	            bannerAdmob.setAdSize(AdSize.SMART_BANNER);
	            bannerAdmob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
	            
	            AdRequest adRequest = new AdRequest.Builder().addTestDevice("27655253834B4F17571018101DDE38E5").build();

	            if (bannerAdmob.getAdSize() != null || bannerAdmob.getAdUnitId() != null)
	                bannerAdmob.loadAd(adRequest);
	            // Position the banner ad below the top bar
	            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);                   
	            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            lp.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
	            mRelLayout.addView(bannerAdmob,lp); 
	            break;
	        case 2:
	          	// An OutOfMemoryError while creating the StartApp banner is caught, and the screen
	          	// then has no banner.
	          	try{
	        	bannerStartApp = new Banner(this);
	        
	            // Position the banner ad below the top bar
	             lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);                   
	            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	         	lp.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
	            mRelLayout.addView(bannerStartApp,lp); 
	      		
	      		
	          	}catch (OutOfMemoryError ex){
	          		
	          	}
	            break;
	        case 3:
	        	
	        	adView = new MMAdView(this);

	            adView.setWidth(placementWidth);
	            adView.setHeight(placementHeight);
	            adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1] );
	 
	            com.millennialmedia.android.MMRequest request2 = new MMRequest();
	            adView.setMMRequest(request2);

	            adView.setId(MMSDK.getDefaultAdId());
	  
	            // Unlike the wrap-content banners of the other sources, this banner gets an exact
	            // size, the chosen placement converted from dp to pixels.
	            int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
	            int heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());

	            lp = new RelativeLayout.LayoutParams(widthPx, heightPx);                   
	            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
	          	lp.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
	            mRelLayout.addView(adView,lp); 
	            // The ad is requested only after the view is attached to the layout.
	            adView.getAd();
	      		
	            break;
	        } 
	       }
	       /**
	        * Prepares the chosen SDK before the layout is set. Source 1 starts loading an
	        * interstitial at once, so it may be ready by the time showInterstitial runs.
	        */
	       public void setupAdNetworks(int mAdSource){
	           switch (mAdSource) {
	            case 1:
	            	interstitial_admob = new InterstitialAd(this);
	                interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);
	               
	                AdRequest adRequest2 = new AdRequest.Builder().build();
	                interstitial_admob.loadAd(adRequest2);
	                
	                break;
	                
	            case 2:
	            	
	                String app_id = cfg.getAdConfigurations().getAdSourceParameters()[0];
	                String devId = cfg.getAdConfigurations().getAdSourceParameters()[1];
	                // Parameter index 1 goes in as the developer ID and index 0 as the app ID; the
	                // return-ad flag comes from configuration.
	                StartAppSDK.init(this, devId, app_id, cfg.getAdConfigurations().isStartAppReturnAdEnabled());


	                break;
	                
	            case 3:
	            	
	                // init sdk
	                MMSDK.initialize(this);

					interstitial = new MMInterstitial(this);

					com.millennialmedia.android.MMRequest request = new MMRequest();

					interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
				
					interstitial.setMMRequest(request);
					
					break;
	            }
	       }


	       /**
	        * Each source requests an ad and shows it once it arrives. For source 1 the listener
	        * stays attached, so any later completed load also shows the interstitial; if an ad is
	        * already loaded it is shown at once.
	        */
	       public void showInterstitial(int mAdSource){
	           switch (mAdSource) {
	           case 1:
	        	   
	        	   interstitial_admob.setAdListener( new AdListener() {
	        		    @Override
	        		    public void onAdLoaded() {
	        		        super.onAdLoaded();
	        		        if(interstitial_admob.isLoaded()) {
	        		        	interstitial_admob.show();
	        		        }
	        		    }
	        		});
	        	   if (interstitial_admob.isLoaded()) interstitial_admob.show();
	        	   else interstitial_admob.loadAd(new AdRequest.Builder().build());

	              
	               break;
	               
	           case 2:
	        	  
		                startAppAd.load(new AdEventListener()
		                { 
		                   @Override 
		                   public void onReceiveAd(Ad ad) 
		                   { 
		                       // Once the received ad is shown, another is loaded straight away,
		                       // so a later call has one ready.
		                       startAppAd.showAd(); 
		             
		                       startAppAd.loadAd(); 
		                      
		                   } 
		                   @Override 
		                   public void onFailedToReceiveAd(Ad ad) 
		                   { 
		                	   
		                	   Log.d("hata", "olustu");
		                   } 
		             }); 
	           	
	               break;
	           case 3:
	        	   
	        	   // display runs only after the fetch request completes; fetch starts that
	        	   // request.
	        	   interstitial.setListener(new RequestListener.RequestListenerImpl() {
                   @Override
                   public void requestCompleted(MMAd mmAd) {
                   // requestCompleted is one way you can tell that the ad was received.
                   	interstitial.display();
                   }
               });
	        	   
	        	   interstitial.fetch();
                   
	        	   break;
	           }
	       } 

	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {

		// Only a toast is shown on failure, and the player stays empty.
		Toast toast = Toast.makeText(this, "Failured to Initialize!",
				Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// The listeners are attached before the video is cued, so onVideoEnded can trigger the
		// after-video ad.
		player.setPlayerStateChangeListener(playerStateChangeListener);
        player.setPlaybackEventListener(playbackEventListener);
		// On a restore the player keeps its own state, so the video is cued only on a fresh start;
		// cueVideo prepares the video without starting playback.
		if (!wasRestored) {
			player.cueVideo(VIDEO_ID);
		}
	}
	
	
       /**
        * finish runs straight after the interstitial request, without waiting for the ad.
        */
       public void toBack(View v)
       {
    	 if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
 			showInterstitial(cfg.getAdConfigurations().getAdSource());
 			endAdShowed = true;
 		}
    	 
    	 finish();
       }
       
       public void toHome(View v)
       {
    	   if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
    			showInterstitial(cfg.getAdConfigurations().getAdSource());
    			endAdShowed = true;
    		}
    	   
    	   // MainActivity is started on top, and this activity is not finished.
    	   startActivity(new Intent(this,MainActivity.class));
       }

	/**
	 * Every playback callback is empty; only the state listener below acts.
	 */
	private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
	        @Override
	        public void onBuffering(boolean arg0) {
	        }

	        @Override
	        public void onPaused() {
	        }

	        @Override
	        public void onPlaying() {
	        }

	        @Override
	        public void onSeekTo(int arg0) {
	        }

	        @Override
	        public void onStopped() {
	        }

	    };

	    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

	        @Override
	        public void onAdStarted() {
	        }

	        @Override
	        public void onError(YouTubePlayer.ErrorReason arg0) {
	        }

	        @Override
	        public void onLoaded(String arg0) {
	        }

	        @Override
	        public void onLoading() {
	        }

	        @Override
	        public void onVideoEnded() {
	        	 	// The end of a video is one of several events that may request the single
	        	 	// after-video interstitial.
	        	 	if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
	        			showInterstitial(cfg.getAdConfigurations().getAdSource());
	        			endAdShowed = true;
	        		}
	        }

	        @Override
	        public void onVideoStarted() {
	        }
	        
	    };
	    
	    
	    @Override
	    public void onBackPressed() 
	    {
	    	// super.onBackPressed runs first, so the ad is requested while the activity is already
	    	// finishing.
	    	super.onBackPressed();
	    	
	    	if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
    			showInterstitial(cfg.getAdConfigurations().getAdSource());
    			endAdShowed = true;
    		}
	    }
	    
	    @Override
		public void onPause() {
			super.onPause();
		}
	    
	    @Override
		public void onStart() {
			super.onStart();
			
			tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
			// The screen name is the video title read in onCreate, which runs before onStart.
			tracker.set("&cd", VIDEO_TITLE);
			tracker.send(MapBuilder.createAppView().build());
			tracker.activityStart(this);
		}


		@Override
		public void onStop() {
			super.onStop();
			
			tracker.activityStop(this);
			
		}
	    
	    
	    /**
	     * toFavourites, toUserGenerated, toFeedback and toRecommend each apply the same one-time
	     * ad gate before opening their screen on top of this one.
	     */
	    public void toFavourites(View view) 
	    {
	    	if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
			showInterstitial(cfg.getAdConfigurations().getAdSource());
			endAdShowed = true;
		}
			startActivity(new Intent(this, FavouriteVideosActivity.class));
		}
	    
	    public void toUserGenerated(View view) 
	    {
	    	if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
			showInterstitial(cfg.getAdConfigurations().getAdSource());
			endAdShowed = true;
		}
			startActivity(new Intent(this, UserGeneratedContentActivity.class));
		}

		public void toFeedback(View view) {
			if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
				showInterstitial(cfg.getAdConfigurations().getAdSource());
				endAdShowed = true;
			}
			startActivity(new Intent(this, FeedbackActivity.class));
		}

		public void toRecommend(View view) {
			if (!endAdShowed && cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isAfterVideoAdEnabled()) {
				showInterstitial(cfg.getAdConfigurations().getAdSource());
				endAdShowed = true;
			}
			startActivity(new Intent(this, RecommendActivity.class));
		}
		
		/**
		 * Needs cfg, so it must run after Configurations is created in onCreate. Each menu button
		 * whose feature flag is off is removed from the layout with GONE.
		 */
		public void setUpNavMenuUI() {
			
			View menu_rl = findViewById(R.id.menu_rl);

			ImageView favouriteButton, recommendButton, userGeneratedButton, feedbackButton;

			favouriteButton = (ImageView) menu_rl.findViewById(R.id.favourites_btn_iv);
			recommendButton = (ImageView) menu_rl.findViewById(R.id.share_btn_iv);
			userGeneratedButton = (ImageView) menu_rl.findViewById(R.id.add_btn_iv);
			feedbackButton = (ImageView) menu_rl.findViewById(R.id.feedback_btn_iv);

			if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
				favouriteButton.setVisibility(View.GONE);
			}

			if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
				recommendButton.setVisibility(View.GONE);
			}

			if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
				userGeneratedButton.setVisibility(View.GONE);
			}

			if (!cfg.getFeatureConfigurations().isContactEnabled()) {
				feedbackButton.setVisibility(View.GONE);
			}
		}
}
