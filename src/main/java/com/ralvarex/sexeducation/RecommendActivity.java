/*
 * Shows a screen where the user writes a short recommendation and shares it, together with the
 * app's package name, through the system share chooser. Ad setup follows the same path as the main
 * screen. setupAdNetworks runs before the layout is inflated, the banner size is chosen by screen
 * width, and a banner is added below the top bar only when both ad flags are on. The bottom menu
 * hides icons for disabled features, and EasyTracker, set up in onCreate, logs the screen in
 * onStart.
 */
package com.ralvarex.sexeducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.ralvarex.sexeducation.database.Database;
import com.ralvarex.sexeducation.models.Configurations;

public class RecommendActivity extends Activity {

	
	private MMInterstitial interstitial;

	/**
	 * Holds the user's recommendation text, which shareTextUrl puts in front of the share message.
	 */
	private EditText et;
	private Database db;
	public EasyTracker	tracker;
	
	public Configurations		cfg;
	public int mAdSource;
	public Context ctx=this;
	private RelativeLayout button;
	private InterstitialAd interstitial_admob;
	
	private StartAppAd startAppAd = new StartAppAd(this);
	
	private MMAdView adView;
		
	// Ad Dimensions
	private static final int	IAB_LEADERBOARD_WIDTH	= 728;
	private static final int	IAB_LEADERBOARD_HEIGHT	= 90;
	private static final int	MED_BANNER_WIDTH		= 480;
	private static final int	MED_BANNER_HEIGHT		= 60;
	private static final int	BANNER_AD_WIDTH			= 320;
	private static final int	BANNER_AD_HEIGHT		= 50;
	
	/**
	 * Starts at 320x50dp; onCreate may enlarge it before setupBanner reads it.
	 */
	int							placementWidth			= BANNER_AD_WIDTH, placementHeight = BANNER_AD_HEIGHT;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg=new Configurations(ctx);
		db = new Database(ctx);
		Log.d("bannerid",String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));
		// Called before setContentView because it only prepares SDK objects and needs no views.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());
		
		setContentView(R.layout.activity_recommend);
		
		// Same choice as the main screen: the leaderboard if 728dp fits, else 480x60 if 480dp
		// fits, else the default.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {
           placementWidth = MED_BANNER_WIDTH;
           placementHeight = MED_BANNER_HEIGHT;
        }

		// setupBanner looks up main_rl, so it must come after setContentView.
		if(cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isMidBannerAdEnabled()){
			setupBanner(cfg.getAdConfigurations().getAdSource());
		}
		
		button=(RelativeLayout)findViewById(R.id.recommend_rl);
		et=(EditText)findViewById(R.id.recommend_et);
		
		tracker = EasyTracker.getInstance(ctx);
		
		setUpNavMenuUI();
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Whitespace-only text counts as empty: "   " trims to "" and shows the toast
				// instead of sharing.
				if (!et.getText().toString().trim().equals("")) {
					shareTextUrl();
				} else {
					Toast.makeText(ctx, getString(R.string.toast_fill_first_before_send), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	/**
	 * Converts the dp width to pixels and compares it to the screen width; for example 728dp at
	 * density 1.5 is 1092 px.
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
			// Size is given in dp here and converted to pixels for the layout params below.
			adView = new MMAdView(this);
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			MMRequest mmRequest = new MMRequest();
			adView.setMMRequest(mmRequest);        
			adView.setId(MMSDK.getDefaultAdId());
			
			// Example: 480x60dp at density 2 gives 960x120 px.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
			int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(width,height);
			params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params3.addRule(RelativeLayout.BELOW, R.id.topBar_rl);
			main_rl.addView(adView, params3);
	
			adView.getAd();
			break;
		default:
			break;
		}
	}
/**
 * Prepares the interstitial for the source, using parameter index 0 as its id; source 1 also
 * starts loading at once.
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
	 * Builds a plain-text ACTION_SEND intent and lets the user pick the receiving app from a
	 * chooser.
	 */
	private void shareTextUrl() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// When the task is reset, the activity opened by the share is cleared, so returning to the
		// app shows this screen.
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// Add data to the intent, the receiving app will decide
		// what to do with it.
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_message_title));
		// Example: typing "Great app" gives "Great app - " followed by the share_message string
		// and the package name.
		share.putExtra(Intent.EXTRA_TEXT,et.getText().toString() + " - " +  getString(R.string.share_message)+ getPackageName());
		startActivity(Intent.createChooser(share, "Recommend App!"));
	}

	/**
	 * Closes this screen and returns to the one below it on the back stack.
	 */
	public void toBack(View v) {
		finish();
	}

	public void toFavourites(View v) {
		startActivity(new Intent(this, FavouriteVideosActivity.class));
	}

	public void toUserGenerated(View v) {
		startActivity(new Intent(this, UserGeneratedContentActivity.class));
	}

	public void toFeedback(View v) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}
	/**
	 * Does nothing, so tapping the recommend icon here stays on this screen.
	 */
	public void toRecommend(View v) {
	}
	@Override
	public void onStart() {
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
	    tracker.set("&cd", "RECOMMEND SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}
	/**
	 * Hides each bottom-menu icon whose feature flag is off; needs the inflated layout.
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
	 * Opens a new MainActivity on top of this one, since no intent flags are set.
	 */
	public void toHome(View v) {
		startActivity(new Intent(this, MainActivity.class));
	}
}
