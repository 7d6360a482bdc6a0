/*
 * Builds the app's opening screen: reads ad and feature settings from Configurations, sets up one
 * ad network chosen by the ad source number, then inflates the layout and adds an optional banner
 * sized to the screen. The order matters: setupAdNetworks must run before showInterstitial,
 * because it creates the interstitial objects that showInterstitial uses. setContentView must run
 * before setupBanner and setUpNavMenuUI, because both look up views in the layout. A two-tab
 * ViewPager holds the video category lists, and the tab headers and indicator bars are kept in
 * step through onClick and onPageSelected. A launch counter in the default SharedPreferences
 * decides when to ask for a store rating, and the EasyTracker set up in onCreate is used by
 * onStart and onStop.
 */
package com.ralvarex.sexeducation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.onesignal.OneSignal;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.ralvarex.sexeducation.database.Database;
import com.ralvarex.sexeducation.models.Configurations;
import com.ralvarex.sexeducation.utils.Utils;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * tab1_line and tab2_line are the indicator bars under each tab, switched by onPageSelected;
	 * line_ is the divider hidden together with tab 2 when custom videos are disabled.
	 */
	private View				tab1_line, tab2_line, line_;
	private RelativeLayout		tab1_rl, tab2_rl;
	public EasyTracker			tracker;
	public Configurations		cfg;
	public int					mAdSource;
	/**
	 * Field initializers run when the object is constructed, so this is the activity itself; it is
	 * the Context passed to configuration, preferences and ad SDK calls.
	 */
	public Context				ctx				= this;
	private TabsPagerAdapter	mAdapter;
	/**
	 * Created only by setupAdNetworks for source 3; showInterstitial source 3 uses it.
	 */
	private MMInterstitial			interstitial;

	/**
	 * Created by setupAdNetworks for source 1, which also starts loading it; showInterstitial
	 * source 1 only attaches the listener that shows it.
	 */
	private com.google.android.gms.ads.InterstitialAd	interstitial_admob;
	private Database			db;

	/**
	 * Built when the activity is constructed and used by showInterstitial for source 2.
	 */
	private StartAppAd			startAppAd		= new StartAppAd(this);
	
	/**
	 * Banner view for source 3; kept as a field while the other banner types live only as local
	 * variables.
	 */
	private MMAdView			adView;

	// Ad Dimensions
	private static final int	IAB_LEADERBOARD_WIDTH	= 728;
	/**
	 * Ad sizes are in dp: a 728x90 leaderboard, a 480x60 medium banner and the 320x50 default
	 * banner.
	 */
	private static final int	IAB_LEADERBOARD_HEIGHT	= 90;
	private static final int	MED_BANNER_WIDTH		= 480;
	private static final int	MED_BANNER_HEIGHT		= 60;
	private static final int	BANNER_AD_WIDTH			= 320;
	private static final int	BANNER_AD_HEIGHT		= 50;
	/**
	 * Starts at 320x50; onCreate may enlarge it with canFit before setupBanner reads it.
	 */
	int							placementWidth			= BANNER_AD_WIDTH, placementHeight = BANNER_AD_HEIGHT;

	private ViewPager			viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Push setup runs first. Notifications that arrive while the app is in the foreground are
		// shown as system notifications, and the device is unsubscribed when the user turns
		// notifications off.
		OneSignal.startInit(this)
        .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        .unsubscribeWhenNotificationsAreDisabled(true)
        .init();

		// Must exist before any ad call, since every ad branch reads its source number and ids
		// from it.
		cfg = new Configurations(ctx);
		db = new Database(ctx);

		// Index 1 of the ad source parameters holds the banner id and index 0 the interstitial id;
		// for source 2 both go to the SDK init.
		Log.d("bannerid", String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		// Runs before the layout exists because it only prepares SDK objects; showInterstitial
		// below depends on them.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());

		setContentView(R.layout.activity_main);
		
		// Picks the largest size whose width fits. Example: a 1080 px screen at density 3 needs
		// 2184 px for 728dp and 1440 px for 480dp, so it stays at 320x50; an 800dp-wide tablet
		// gets the leaderboard.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {
           placementWidth = MED_BANNER_WIDTH;
           placementHeight = MED_BANNER_HEIGHT;
        }

		// Both flags must be true for a banner to be added.
		if (cfg.getAdConfigurations().isAdEnabled())
			if (cfg.getAdConfigurations().isMidBannerAdEnabled())
				setupBanner(cfg.getAdConfigurations().getAdSource());



		setUpNavMenuUI();

		// The splash interstitial is requested only while the pref "SplashAdShowed" is still
		// "false"; showInterstitial saves "true" before it requests anything.
		if (cfg.getAdConfigurations().isAdEnabled())
			if (cfg.getAdConfigurations().isSplashAdEnabled() && Utils.getPrefValue(ctx, "SplashAdShowed", "false").equals("false"))
				showInterstitial(cfg.getAdConfigurations().getAdSource());

		// Assigned here because onStart, which runs after onCreate, sends the screen view through
		// it.
		tracker = EasyTracker.getInstance(ctx);

		tab1_line = findViewById(R.id.tab1_indicator);
		tab2_line = findViewById(R.id.tab2_indicator);
		line_ = findViewById(R.id.line_);

		tab1_rl = (RelativeLayout) findViewById(R.id.tab1);
		tab1_rl.setClickable(true);
		tab1_rl.setOnClickListener(this);

		tab2_rl = (RelativeLayout) findViewById(R.id.tab2);
		tab2_rl.setClickable(true);
		tab2_rl.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// Any extras on the launching intent open the second tab. ViewPager clamps the index, so
		// with one page it stays on tab 0.
		if (getIntent().getExtras()!=null){
			viewPager.setCurrentItem(1);
		}
		
		//Apprater
		if(cfg.getFeatureConfigurations().isAppraterEnabled())
			rateapp();
		
		
		// The same flag makes TabsPagerAdapter report one page, so tab 2 and its divider are
		// hidden and tab 1 is given the full width.
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
			tab2_rl.setVisibility(View.GONE);
			line_.setVisibility(View.GONE);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			tab1_rl.setLayoutParams(params);

		}

	}

	/**
	 * Converts the dp width to pixels with the display density and compares it to the screen width
	 * in pixels. Example: 480dp at density 2 is 960 px, which fits a 1080 px screen.
	 */
	protected boolean canFit(int widthDp) {
        int widthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources().getDisplayMetrics());
        return getResources().getDisplayMetrics().widthPixels >= widthPixels;
    }


	@SuppressWarnings("deprecation")
	public void setupBanner(int source){
		RelativeLayout main_rl = (RelativeLayout) findViewById(R.id.main_rl);

		switch (source) {
		case 1: // AdMob
			AdView adview = new AdView(this);
			// A smart banner sizes itself to the screen width, so placementWidth is not used in
			// this branch.
			adview.setAdSize(AdSize.SMART_BANNER);
			adview.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);

			AdRequest adRequest = new AdRequest.Builder().addTestDevice("27655253834B4F17571018101DDE38E5").build();

			if (adview.getAdSize() != null || adview.getAdUnitId()!=null) {
				adview.loadAd(adRequest);
			}

			RelativeLayout.LayoutParams params_ = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params_.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params_.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

			main_rl.addView(adview, params_);

			break;

		case 2: // StartApp
			try{
				Banner b = new Banner(ctx);
	
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params2.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
	
				main_rl.addView(b, params2);
			} catch (OutOfMemoryError e) {
		        // ignore: don't show the ads for this session
		    }
			

			break;
		case 3: // Millennial Media
			// The SDK is given the size in dp, while the layout params below need pixels.
			adView = new MMAdView(this);
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			MMRequest mmRequest = new MMRequest();
			adView.setMMRequest(mmRequest);        
			adView.setId(MMSDK.getDefaultAdId());
			
			// Example: 320x50dp at density 2 gives a 640x100 px slot.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
			int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width,height);
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params3.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			main_rl.addView(adView, params3);
	
			// The request is made after the view is attached to main_rl.
			adView.getAd();
			break;
		default:
			break;
		}
	}
	/**
	 * Prepares the interstitial side of the chosen network; index 0 holds the interstitial id.
	 * Source 1 starts loading at once, source 3 only configures the object and leaves fetching to
	 * showInterstitial, and other values do nothing.
	 */
	public void setupAdNetworks(int source){
		switch (source) {
		case 1:
			// adsource admob
			interstitial_admob = new com.google.android.gms.ads.InterstitialAd(this);
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial_admob.loadAd(adRequest);

			break;

		case 2: // StartApp
			// The SDK receives parameters 1 and 0, plus the flag that turns on its return ad.
			StartAppSDK.init(this, cfg.getAdConfigurations().getAdSourceParameters()[1], cfg.getAdConfigurations().getAdSourceParameters()[0],
							 cfg.getAdConfigurations().isStartAppReturnAdEnabled());
			break;
			
		case 3: // Millennial Media
			
			MMSDK.initialize(this);
			interstitial = new MMInterstitial(this);
			MMRequest mmRequest = new MMRequest();
			interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			interstitial.setMMRequest(mmRequest);

			break;
		default:
			break;
		}
	}


	/**
	 * Saves the shown flag first, so later launches skip the splash ad even when no ad arrives.
	 * Each source then shows its ad from its own load callback.
	 */
	public void showInterstitial(int source) {
		Utils.savePrefs(ctx, "SplashAdShowed", "true");
		switch (source) {
		case 1: // AdMob
			interstitial_admob.setAdListener(new com.google.android.gms.ads.AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Shows only when the ad reports as loaded.
					if (interstitial_admob.isLoaded()) {
						interstitial_admob.show();
					}
				}
			});

			break;

		case 2: // StartApp
			startAppAd.load(new AdEventListener() {

				@Override
				public void onReceiveAd(Ad ad) {
					// After showing, the next ad is loaded so startAppAd holds a fresh one.
					startAppAd.showAd();
					startAppAd.loadAd();
				}

				@Override
				public void onFailedToReceiveAd(Ad ad) {
					Log.d("hata","olustu");
				}
			});
			

			break;
			
		case 3: // Millennial Media

			// The listener is attached before fetch so that the completed request triggers
			// display.
			interstitial.setListener(new RequestListener.RequestListenerImpl() {
				@Override
				public void requestCompleted(MMAd mmAd) {
					interstitial.display();
				}

			});
			interstitial.fetch();
			
			break;
		default:
			break;
		}

	}

	public void toBack(View v) {

	}

	/**
	 * Position 0 is VideoCategoryFragment and 1 is YourVideoCategoryFragment. getCount uses the
	 * same flag that hides tab 2, so index 1 is only requested when that tab is visible.
	 */
	class TabsPagerAdapter extends FragmentPagerAdapter {
		public TabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {

			switch (index) {
			case 0:
				return new VideoCategoryFragment();

			case 1:
				return new YourVideoCategoryFragment();
			}

			return null;
		}

		@Override
		public int getCount() {
			if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
				return 1;
			}else{
				return 2;
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Runs on swipes and on setCurrentItem calls, so the indicator bars follow both.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			tab1_line.setVisibility(View.VISIBLE);
			tab2_line.setVisibility(View.GONE);
		} else {
			tab1_line.setVisibility(View.GONE);
			tab2_line.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The tab headers switch pages; onPageSelected then updates the indicators.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab2:
			viewPager.setCurrentItem(1);

			break;
		default:
			break;
		}
	}

	/**
	 * This and the other to* methods take a View, which matches the android:onClick handler
	 * signature.
	 */
	public void toFavourites(View v) {
		startActivity(new Intent(this, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v) {
		startActivity(new Intent(this, UserGeneratedContentActivity.class));
	}

	public void toFeedback(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	public void toRecommend(View v) {
		startActivity(new Intent(this, RecommendActivity.class));
	}
	/**
	 * The launch counter "voter" grows by one each launch until it reaches the configured
	 * threshold; then the dialog shows instead. Example with threshold 3: launches with counts 0
	 * to 2 raise it to 3, and the fourth launch asks. Declining raises it to 4, and declining
	 * again at 4 or more sets "voted", which stops the prompts. Cancelling with back changes
	 * nothing, so the dialog returns on the next launch.
	 */
	public void rateapp(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean voted = prefs.getBoolean("voted", false);
		int voter			= prefs.getInt("voter", 0);
		if(!voted && voter >= cfg.getSystemParameters().getAppraterCount()){
				String title 		= getString(R.string.ratedialog_title);
				String message 		= getString(R.string.ratedialog_message);
				// Final copy so the anonymous listeners can read the count.
				final int testr = voter;
						new AlertDialog.Builder(this)
							.setTitle(title).setMessage(message)
							.setPositiveButton(getString(R.string.ratedialog_positivebutton), new DialogInterface.OnClickListener() {
								@Override
					 			public void onClick(DialogInterface dialog, int which) {
									// Opens the store listing for this package, then records the
									// vote so the dialog never shows again.
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName())));
							
									    SharedPreferences.Editor editor 	= prefs.edit();
									    editor.putBoolean("voted", true);
									    editor.commit();
									    dialog.dismiss();
								}
					 		})
							.setNegativeButton(getString(R.string.ratedialog_negativebutton), new DialogInterface.OnClickListener() {
					 			public void onClick(DialogInterface dialog, int which) {
					 				if(testr >= 4){
					 					SharedPreferences.Editor editor 	= prefs.edit();
									    editor.putBoolean("voted", true);
									    editor.commit();
					 				}else{
					 					SharedPreferences.Editor editor 	= prefs.edit();
										editor.putInt("voter", testr+1);
										editor.commit();
					 				}
					 				
					 					dialog.dismiss();
					 			}
							})
							.create().show();
				
		}else{
			 SharedPreferences.Editor editor 	= prefs.edit();
			 voter++;
			 editor.putInt("voter", voter);
			 editor.commit();
		}
	}
	
	
	/**
	 * Hides each menu icon whose feature flag is off; needs the layout to be inflated first.
	 */
	public void setUpNavMenuUI() {
		if(!cfg.getFeatureConfigurations().isFavoritesEnabled())
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv)).setVisibility(View.GONE);	
		if(!cfg.getFeatureConfigurations().isRecommendationEnabled())
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv)).setVisibility(View.GONE);
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled())
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv)).setVisibility(View.GONE);
		if(!cfg.getFeatureConfigurations().isContactEnabled())
			((ImageView) findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv)).setVisibility(View.GONE);
	}
	/**
	 * Starts a new MainActivity on top of the current one, since no intent flags are set.
	 */
	public void toHome(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}
	@Override
	public void onStart() {
		super.onStart();
		// The tracking id and screen name are set before the app view is sent, so the hit carries
		// both.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
	    tracker.set("&cd", "Opening Screen");
	    tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}
	
	/**
	 * Replaces the default back action with a dialog: "Close" finishes the activity, "Rate Now"
	 * opens the store listing, and cancelling returns to the screen.
	 */
	@Override
	public void onBackPressed() {
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	    alertDialogBuilder.setMessage("Are you sure you want to do this ?");
	    alertDialogBuilder.setCancelable(true);
	    alertDialogBuilder.setNegativeButton("Rate Now",new DialogInterface.OnClickListener() {
	         
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ getPackageName())));
	        }
	    });
	    alertDialogBuilder.setPositiveButton("Close",new DialogInterface.OnClickListener() {
	         
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	           finish();
	        }
	    });
	    AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

}
