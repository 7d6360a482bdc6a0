/*
 * Lists the favourite videos kept in the local database and opens the right player when one is
 * tapped. It uses the same configuration-driven ad setup as the player screen, but no interstitial
 * is shown from this class. onCreate loads the favourites once into the adapter. onItemClick
 * reloads them from the database and takes the video at the tapped position from that fresh list,
 * so the position must match the adapter's order. The navigation buttons start the other screens
 * with no ad checks.
 */
package com.ralvarex.sexeducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.ralvarex.sexeducation.adapters.FavouriteVideoAdapter;
import com.ralvarex.sexeducation.database.Database;
import com.ralvarex.sexeducation.models.Configurations;
import com.ralvarex.sexeducation.models.Video;
import com.ralvarex.sexeducation.utils.Utils;

import java.util.ArrayList;

public class FavouriteVideosActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	public int mAdSource;

	/**
	 * Replaced with a fresh list from the database in onCreate and again on each item click.
	 */
	public ArrayList <Video> mVideoArray = new ArrayList<Video>();
	private Database db;
	public EasyTracker tracker;
	public Configurations cfg;
	public Context ctx=this;
	
	private MMInterstitial interstitial;
	private StartAppAd startAppAd = new StartAppAd(this);
	private InterstitialAd interstitial_admob;
	private MMAdView adView;
	private ListView lv;
	
	int placementWidth=BANNER_AD_WIDTH;
	int placementHeight=BANNER_AD_HEIGHT;

	private static final int MED_BANNER_HEIGHT = 60;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int BANNER_AD_HEIGHT = 50;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	/*
	 *  (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cfg = new Configurations(this);
		// The database must exist before onCreate loads the favourites.
		db = new Database(ctx);
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());

		//Setting up the content view
		setContentView(R.layout.activity_favouritevideos);
		// Uses the same width test as the player screen: the widest size that fits wins, and it
		// falls back to 320x50.
		if(canFit(IAB_LEADERBOARD_WIDTH))
		{
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		}
		else if(canFit(MED_BANNER_WIDTH))
		{
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

		// The banner is added only when ads and the mid banner are both enabled, after the layout
		// exists.
		if(cfg.getAdConfigurations().isAdEnabled()){
			if(cfg.getAdConfigurations().isMidBannerAdEnabled())
			{
				setupBanner(cfg.getAdConfigurations().getAdSource());
			}
		}


		lv = (ListView) findViewById(R.id.listView);

		// The tracker is assigned before the adapter is built, because the adapter receives it.
		tracker = EasyTracker.getInstance(ctx);
		setUpNavMenuUI();
		mVideoArray= db.getFavouriteVideos();

		FavouriteVideoAdapter adapter = new FavouriteVideoAdapter(ctx, mVideoArray, tracker);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}
	/**
	 * True when the ad width in dp, converted to pixels with the display density, is no wider than
	 * the screen in pixels.
	 */
	protected boolean canFit(int adWidth) {
		int requiredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				adWidth, getResources().getDisplayMetrics());
		return getResources().getDisplayMetrics().widthPixels >= requiredWidth;
	}

	/* 
	 * Register Ad Networks
	 * id 1: Admob
	 * id 2: StartApp
	 * id 3: MillennialMedia
	 */

	public void setupBanner(int adNetworkId)
	{
		// Adds the configured network's banner centred below the top bar, with its id taken from
		// slot 1 of the ad source parameters; an unknown id adds nothing.
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.main_rl);
		switch(adNetworkId)
		{
		case 1:
			AdView admobBanner = new AdView(this);
			admobBanner.setAdSize(AdSize.SMART_BANNER);
			admobBanner.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
			.build();
			if(admobBanner.getAdSize() != null || admobBanner.getAdUnitId() != null)
			{
				admobBanner.loadAd(adRequest);
			}
			RelativeLayout.LayoutParams admobParameters =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			admobParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			admobParameters.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
			mainLayout.addView(admobBanner, admobParameters);
			break;

		case 2:
			// An out-of-memory error while building this banner is caught, and the list is shown
			// without it.
			try{
			Banner startAppBanner = new Banner(ctx);
			RelativeLayout.LayoutParams bannerParameters =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerParameters.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
			mainLayout.addView(startAppBanner, bannerParameters);
			}
			catch (OutOfMemoryError e)
			{
				
			}
			break;
		case 3:
			adView = new MMAdView(this);
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			MMRequest request = new MMRequest();
			adView.setMMRequest(request);
			adView.setId(MMSDK.getDefaultAdId());

			// Layout params need pixels, so the dp placement size is scaled by density; 728x90dp
			// at density 1.5 gives 1092x135 pixels.
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());
			RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.BELOW,R.id.topBar_rl);

			mainLayout.addView(adView, params);
			adView.getAd();

			break;
		}
	}


	/**
	 * Only the chosen network is set up. Interstitial ids come from slot 0, and network 2 also
	 * takes slot 1 and the return-ad flag.
	 */
	public void setupAdNetworks(int adNetwork)
	{
		switch(adNetwork)
		{
		case 1:
			//admob
			interstitial_admob = new InterstitialAd(this);
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);

			AdRequest adRequest = new AdRequest.Builder()
			.build();
			interstitial_admob.loadAd(adRequest);
			break;

		case 2:
			StartAppSDK.init(this, cfg.getAdConfigurations().getAdSourceParameters()[1],
					cfg.getAdConfigurations().getAdSourceParameters()[0],
					cfg.getAdConfigurations().isStartAppReturnAdEnabled());

			break;
		case 3:
			MMSDK.initialize(this);
			interstitial = new MMInterstitial(this);
			MMRequest request = new MMRequest();
			interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			interstitial.setMMRequest(request);

			break;
		}
	}



	@Override
	public void onClick(View v) {

		switch(v.getId())
		{

			
		default:
			break;
		}

	}

	public void toBack(View v)
	{
		finish();
	}

	public void toHome(View view)
	{
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	public void toFavourites(View view)
	{
		
	}
	
	public void toUserGenerated(View view)
	{
		Intent intent = new Intent(this, UserGeneratedContentActivity.class);
		startActivity(intent);
	}
	
	public void toFeedback(View view)
	{
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}
	
	public void toRecommend(View view)
	{
		Intent intent = new Intent(this, RecommendActivity.class);
		startActivity(intent);
	}
	/**
	 * The list is read again from the database, not from the adapter. A source of 0 opens the
	 * first player class and any other value opens DailyMotionVideoPlayer. Both receive the
	 * "videoid" and "title" extras the players read. For example, tapping position 2 opens the
	 * third favourite.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		mVideoArray= new ArrayList<Video>();
		mVideoArray= db.getFavouriteVideos();
		// The click is logged with the video title before the player starts.
		Utils.analyticsEvent(tracker, Utils.FAVOURITE_VIDEOS, Utils.VIDEO_CLICKED,
				mVideoArray.get(position).getTitle());
		if(mVideoArray.get(position).getVideoSource()==0)
		{
			Intent i = new Intent(this,YoutubeVideoPlayerActivity.class);
			i.putExtra("videoid", mVideoArray.get(position).getVideoID());
			i.putExtra("title", mVideoArray.get(position).getTitle());
			startActivity(i);
		}
		else
		{
			Intent i = new Intent(this,DailyMotionVideoPlayer.class);
			i.putExtra("videoid", mVideoArray.get(position).getVideoID());
			i.putExtra("title", mVideoArray.get(position).getTitle());
			startActivity(i);
		}
		
	}
	/*
	 * Analytics Related Code
	 * Google Analytics
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The tracking id and fixed screen name are set before the view hit is sent.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId()); 
		tracker.set("&cd", "FAVOURITE VIDEOS SCREEN");
		tracker.send(MapBuilder.createAppView()
				.build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		tracker.activityStop(this);
	}
	/**
	 * Hides the menu buttons for disabled features. It must run after setContentView, because it
	 * looks the buttons up inside menu_rl.
	 */
	public void setUpNavMenuUI()
	{
		if(!cfg.getFeatureConfigurations().isFavoritesEnabled())
		{
			ImageView fav_btn_iv = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv);
			fav_btn_iv.setVisibility(View.GONE);
		}
		if(!cfg.getFeatureConfigurations().isRecommendationEnabled())
		{
			ImageView share_btn_iv = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv);
			share_btn_iv.setVisibility(View.GONE);
		}
		if(!cfg.getFeatureConfigurations().isCustomVideosEnabled())
		{
			ImageView add_btn_iv = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv);
			add_btn_iv.setVisibility(View.GONE);
		}
		if(!cfg.getFeatureConfigurations().isContactEnabled())
		{
			ImageView feedback_btn_iv = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv);
			feedback_btn_iv.setVisibility(View.GONE);
		}
		
		
	}


}
