/*
 * Shows a feedback screen whose typed text is handed to an email app through a send intent, with
 * ads and analytics around it. onCreate reads Configurations once, prepares the interstitial
 * network chosen by the ad source code, picks a banner size that fits the screen width, and adds a
 * banner under the top bar when ads and the mid banner are both enabled. The send button checks
 * the text is not blank before shareTextUrl builds the intent. onStart and onStop bracket
 * analytics tracking with the tracker made in onCreate.
 */
package com.ralvarex.sexeducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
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

import java.util.List;

public class FeedbackActivity extends Activity implements View.OnClickListener{

    /**
     * Same object as the activity; used wherever a Context is passed, including inside the click
     * listener and the toast.
     */
    public Context ctx = this;
    private RelativeLayout button;
    private Database db;
    private EditText et;
    public EasyTracker tracker;
    public Configurations cfg;
    private InterstitialAd interstitial_admob;
    private StartAppAd startAppAd = new StartAppAd(this);
    private MMAdView adView;
    private MMInterstitial interstitial;
    public int mAdSource;

    /**
     * Ad sizes in density-independent pixels; the pair chosen in onCreate is read only by the
     * source 3 banner, which converts it to pixels.
     */
    private static final int BANNER_AD_WIDTH    = 320;
    private static final int BANNER_AD_HEIGHT	= 50;
    private static final int MED_BANNER_WIDTH   = 480;
    private static final int MED_BANNER_HEIGHT  = 60;
    private static final int IAB_LEADERBOARD_WIDTH = 728;
    private static final int IAB_LEADERBOARD_HEIGHT = 90;
    /**
     * Defaults to the 320 by 50 banner when neither larger width fits the screen.
     */
    int placementWidth = BANNER_AD_WIDTH;
    int placementHeight = BANNER_AD_HEIGHT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Configurations must exist before setupAdNetworks, setupBanner, setUpNavMenuUI and the
        // analytics calls, since each reads from it.
        cfg = new Configurations(this);
        db = new Database(ctx);

        // Logs the second ad source parameter, the one setupBanner passes as the banner unit or ad
        // id.
        Log.d("bannerid", String.valueOf(cfg.getAdConfigurations().getAdSourceParameters()[1]));

        // Interstitial setup runs before the layout is set because it needs no views.
        setupAdNetworks(cfg.getAdConfigurations().getAdSource());
        // The layout must be set before setupBanner and setUpNavMenuUI look up views by id.
        setContentView(R.layout.activity_feedback);
        tracker = EasyTracker.getInstance(ctx);
        // Tries the largest size first; on a 2.0 density screen 1440 pixels wide, 728 dp needs
        // 1456 pixels and fails, 480 dp needs 960 and fits, so the placement becomes 480 by 60.
        if( canFit(IAB_LEADERBOARD_WIDTH)) {
            placementWidth = IAB_LEADERBOARD_WIDTH;
            placementHeight = IAB_LEADERBOARD_HEIGHT;
        }else if (canFit(MED_BANNER_WIDTH)) {
            placementWidth = MED_BANNER_WIDTH;
            placementHeight = MED_BANNER_HEIGHT;
        }

        // The placement size is settled before this call, since the source 3 banner reads it.
        if(cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isMidBannerAdEnabled()){
            setupBanner((cfg.getAdConfigurations().getAdSource()));
        }
        button = (RelativeLayout) findViewById(R.id.feedback_rl);
        et = (EditText) findViewById(R.id.feedback_et);

        setUpNavMenuUI();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and shows a toast instead of opening the
                // chooser.
                if (!et.getText().toString().trim().equals("")) {
                    shareTextUrl();
                }
                else Toast.makeText(ctx,getString(R.string.toast_fill_first_before_send), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Converts the ad width from dp to pixels with the screen density and compares it with the
     * screen's pixel width; the int cast drops any fractional pixel.
     */
    protected boolean canFit( int adWidth ) {
        int adWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidth, getResources().getDisplayMetrics());
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels >= adWidthPixels;
    }

    /**
     * Adds one banner view to main_rl, centred and placed below topBar_rl, for ad source 1, 2 or
     * 3; any other code adds nothing.
     */
    public void setupBanner(final int adSource){
        final RelativeLayout main_rl = (RelativeLayout) findViewById(R.id.main_rl);
        switch (adSource) {

            case 1:
                AdView mAdView = new AdView(this);
                // A smart banner sizes itself to the screen, so the placement size is not used
                // here.
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
                AdRequest areq = new AdRequest.Builder().addTestDevice("27655253834B4F17571018101DDE38E5").build();
                if(mAdView.getAdSize() != null || mAdView.getAdUnitId() != null) mAdView.loadAd(areq);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                param.addRule(RelativeLayout.CENTER_HORIZONTAL);
                param.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
                main_rl.addView(mAdView, param);
                break;
            case 2:
                try{
                    // The banner is given no id here; for source 2 the ids were passed to
                    // StartAppSDK.init in setupAdNetworks.
                    Banner mBanner = new Banner(ctx);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
                    main_rl.addView(mBanner,params);
                }catch(OutOfMemoryError e){}
                break;
            case 3:
                // Kept in a field, unlike the banners of the other sources.
                adView = new MMAdView(this);
                adView.setWidth(placementWidth);
                adView.setHeight(placementHeight);
                adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
                MMRequest request = new MMRequest();
                adView.setMMRequest(request);
                adView.setId(MMSDK.getDefaultAdId());
                // The layout needs pixels, so the chosen dp size is converted; for example 320 by
                // 50 dp at density 1.5 gives 480 by 75 pixels.
                int adWidthPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth, getResources().getDisplayMetrics());
                int adHeightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight, getResources().getDisplayMetrics());

                RelativeLayout.LayoutParams ad_params = new RelativeLayout.LayoutParams(adWidthPixels, adHeightPixels);
                ad_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ad_params.addRule(RelativeLayout.BELOW,R.id.topBar_rl);
                main_rl.addView(adView, ad_params);
                // The ad is requested only after the view has been attached to the layout.
                adView.getAd();
                break;
            default:
                break;
        }
    }

    /**
     * Prepares the interstitial for the ad source; index 0 of the parameters is the interstitial
     * unit or id for sources 1 and 3, while source 2 passes index 1, then index 0, to
     * StartAppSDK.init along with the return-ad flag.
     */
    public void setupAdNetworks(final int adSource){
        switch (adSource) {
            case 1:
                //AdMob Interstitial Setup
                interstitial_admob = new InterstitialAd(this);
                interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);
                AdRequest areq = new AdRequest.Builder().build();
                interstitial_admob.loadAd(areq);
                break;
            case 2:
                //StartApp Interstitial Setup
                StartAppSDK.init(this, cfg.getAdConfigurations().getAdSourceParameters()[1], cfg.getAdConfigurations().getAdSourceParameters()[0], cfg.getAdConfigurations().isStartAppReturnAdEnabled());
                break;
            case 3:
                // The SDK is initialised before the interstitial object is created.
                MMSDK.initialize(this);
                interstitial = new MMInterstitial(this);
                MMRequest request = new MMRequest();
                interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
                interstitial.setMMRequest(request);
                break;
            default:
                break;
        }
    }

    @Override
        public void onClick (View v){
            int id = v.getId();

            switch (id) {
            }
    }
        /**
         * Navigation handlers take a View, the signature used for click handlers named in layout
         * XML; toBack closes this screen, while the others start a new activity without finishing
         * this one.
         */
        public void toBack (View v){
            finish();
        }


        public void toHome (View v){
            startActivity(new Intent(this, MainActivity.class));
        }

        public void toFeedback (View v){

        }

        public void toFavourites (View v){
            startActivity(new Intent(this, FavouriteVideosActivity.class));
        }

        public void toUserGenerated (View v){
            startActivity(new Intent(this, UserGeneratedContentActivity.class));
        }

        public void toRecommend (View v){
            startActivity(new Intent(this, RecommendActivity.class));
        }

        /**
         * Builds an ACTION_SEND intent with the typed text, the configured feedback address as the
         * sole recipient, and the chooser title reused as the subject.
         */
        private void shareTextUrl () {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/html");
            // Put feedback text, recipient and subject
            share.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
            share.putExtra(Intent.EXTRA_EMAIL, new String[]{cfg.getSystemParameters().getFeedbackMailAdress()});
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.send_feedback_chooser_title));

            // Gather all apps for data sharing
            PackageManager pm = getPackageManager();
            // Lists every activity able to handle the intent; flags 0 applies no extra match
            // filter.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    // Matches case-insensitively on package or class name, so a package whose name
                    // contains "email" qualifies; only the first match in the returned order is
                    // used.
                    if (info.activityInfo.packageName.toLowerCase().contains("email") || info.activityInfo.name.toLowerCase().contains("email")) {

                        // Target the first email app
                        share.setPackage(info.activityInfo.packageName);
                        break;
                    }
                }
            }
            // The chooser holds the email app found, or all apps when none is named email
            startActivity(Intent.createChooser(share, getString(R.string.send_feedback_chooser_title)));
        }

        @Override
        public void onStart () {
            super.onStart();
            // Tracking id and screen name are set on the tracker before the screen view hit is
            // sent, so the hit carries them.
            tracker.set(Fields.TRACKING_ID, cfg.getSystemParameters().getAnalyticsId());
            tracker.set(Fields.SCREEN_NAME, "FEEDBACK SCREEN");

            tracker.send(MapBuilder.createAppView().build());
            // Paired with activityStop in onStop.
            tracker.activityStart(this);

        }

        @Override
        public void onStop () {
            super.onStop();
            // Stop the analytics tracking
            tracker.activityStop(this);
        }

        /**
         * Hides each menu icon whose feature is turned off in the feature configuration; each
         * check looks up menu_rl again and searches inside it, so icons outside that menu are not
         * affected.
         */
        public void setUpNavMenuUI(){
            if(!cfg.getFeatureConfigurations().isFavoritesEnabled()){
                View menu_rl = findViewById(R.id.menu_rl);
                ImageView favorites_btn_iv = (ImageView)menu_rl.findViewById(R.id.favourites_btn_iv);
                favorites_btn_iv.setVisibility(View.GONE);
            }

            // The recommendation feature controls the share icon.
            if(!cfg.getFeatureConfigurations().isRecommendationEnabled()){
                View menu_rl = findViewById(R.id.menu_rl);
                ImageView share_btn_iv = (ImageView)menu_rl.findViewById(R.id.share_btn_iv);
                share_btn_iv.setVisibility(View.GONE);
            }

            // Custom videos control the add icon, and the contact feature controls the feedback
            // icon.
            if(!cfg.getFeatureConfigurations().isCustomVideosEnabled()){
                View menu_rl = findViewById(R.id.menu_rl);
                ImageView add_btn_iv = (ImageView)menu_rl.findViewById(R.id.add_btn_iv);
                add_btn_iv.setVisibility(View.GONE);
            }

            if(!cfg.getFeatureConfigurations().isContactEnabled()){
                View menu_rl = findViewById(R.id.menu_rl);
                ImageView feedback_btn_iv = (ImageView)menu_rl.findViewById(R.id.feedback_btn_iv);
                feedback_btn_iv.setVisibility(View.GONE);
            }
        }
    }
