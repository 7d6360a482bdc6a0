/*
 * Shows one category's sub-categories in a swipeable image pager. Under the pager, a list holds
 * either the selected page's own sub-categories or its videos, fetched from YouTube or
 * Dailymotion. onCreate reads the category JSON and start index from the launching intent, sets up
 * the ad networks and an optional banner, and then setViewPager parses the sub-categories into
 * Category objects and loads the list for the start page. Each later page change runs the same
 * load through onPageSelected and updateListView, which either rebuilds the category list in place
 * or starts a background HTTP task. The tasks read currentVideoSource and currentVideoSourceID and
 * write videoArray, which the click listeners index by list position to open a player or a deeper
 * copy of this activity.
 */
package com.ralvarex.sexeducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralvarex.sexeducation.adapters.ImagePagerAdapter;
import com.ralvarex.sexeducation.adapters.OverlayCategoryAdapter;
import com.ralvarex.sexeducation.adapters.VideoAdapter;
import com.ralvarex.sexeducation.models.Category;
import com.ralvarex.sexeducation.models.Configurations;
import com.ralvarex.sexeducation.models.Video;
import com.ralvarex.sexeducation.utils.CustomHttpClient;
import com.ralvarex.sexeducation.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declaring both listener interfaces lets the activity itself receive page changes from viewPager
 * and taps on the next and previous arrows.
 */
public class SubCategoryActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager;
	public ImagePagerAdapter mAdapter;
	private ImageView nextButton_iv, backButton_iv;
	public Context ctx = this;
	/**
	 * Pager page to open first, read from the "index" extra; setViewPager and onCreate both use
	 * it, so it must be below the number of parsed sub-categories.
	 */
	private int index = 0;
	/**
	 * Category JSON from the intent; its "categories" array supplies the pager pages, and each
	 * entry's own "categories" array supplies the list when that page has no videos.
	 */
	public JSONObject jsonObject;
	public ListView lv;
	public EasyTracker tracker;
	private TextView topbar_title_tv, midbar_title_tv, midbar_title_desc_tv;
	/**
	 * Videos currently shown in lv; the background tasks point it at their parsed list, so
	 * videoClick and DMvideoClick can look up the tapped row by its position.
	 */
	public ArrayList<Video> videoArray;
	/**
	 * Paging counters, reset by getVideos and getDailyMotionVideos; the scroll listeners add 25 to
	 * startIndex and offSet each time the first visible row passes offSet. Example: starting from
	 * 0 and 20, reaching row 21 makes them 25 and 45.
	 */
	public int startIndex = 0;
	public int offSet = 20;
	public int totalResult = 0;
	public LinearLayout pBar_ll;
	private InterstitialAd interstitial_admob;
	private MMInterstitial interstitial;
	private StartAppAd startAppAd = new StartAppAd(this);
	private MMAdView adView;
	private View tab1_line, tab2_line;
	private RelativeLayout tab1_rl, tab2_rl;
	public OverlayCategoryAdapter categoryAdapter;
	/**
	 * Source type and id of the selected page's videos; both must be set before
	 * updateListView(HAS_VIDEO), because the tasks build their request URL from
	 * currentVideoSourceID when they run.
	 */
	public int currentVideoSource;
	public String currentVideoSourceID;
	public static int VIDEO_SOURCE_PLAYLIST = 0;
	public static int VIDEO_SOURCE_CHANNEL = 1;
	/**
	 * Selector values for updateListView: HAS_VIDEO fetches videos, HAS_CATEGORY lists
	 * sub-categories.
	 */
	public static int HAS_CATEGORY = 1;
	public static int HAS_VIDEO = 0;
	public int mAdSource;
	public Configurations cfg;
	String title;
	ArrayList<Category> array;

	/**
	 * Ad sizes in dp for the leaderboard, medium and standard banners; onCreate picks the widest
	 * one that canFit accepts, and only the Millennial Media case in setupBanner reads the result.
	 */
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	private static final int IAB_LEADERBOARD_HEIGHT = 90;
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	/**
	 * The banner size stays at 320 by 50 dp when neither wider size fits.
	 */
	int placementWidth = BANNER_AD_WIDTH;
	int placementHeight = BANNER_AD_HEIGHT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Configurations is created first because ad setup, the nav menu, analytics and the video
		// URLs all read from it.
		cfg = new Configurations(this);

		setupAdNetworks(cfg.getAdConfigurations().getAdSource());

		// The layout must be set before setupBanner, which looks up main_rl and anchors the banner
		// below topBar_rl.
		setContentView(R.layout.activity_sub_category);

		// The banner size is chosen before setupBanner runs, so the Millennial Media case gets the
		// final width and height.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		} else if (canFit(MED_BANNER_WIDTH)) {
			placementWidth = MED_BANNER_WIDTH;
			placementHeight = MED_BANNER_HEIGHT;
		}

		// The banner appears only when ads overall and the mid banner are both enabled.
		if (cfg.getAdConfigurations().isAdEnabled()
				&& cfg.getAdConfigurations().isMidBannerAdEnabled())
			setupBanner(cfg.getAdConfigurations().getAdSource());

		// The launching intent must carry extras; getInt returns 0 when "index" is missing.
		Bundle extras = getIntent().getExtras();
		index = extras.getInt("index");
		videoArray = new ArrayList<Video>();

		// The "jsonObject" extra must hold a category object with "title" and "categories"; on a
		// parse error the exception is only printed, and jsonObject or title stays null.
		try {
			jsonObject = new JSONObject(getIntent().getStringExtra("jsonObject"));
			title = jsonObject.getString("title");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		topbar_title_tv = (TextView) findViewById(R.id.subcategory_title_text_tv);
		midbar_title_tv = (TextView) findViewById(R.id.subcategory_midbar_title_text_tv);
		midbar_title_desc_tv = (TextView) findViewById(R.id.subcategory_midbar_title_desc_text_tv);
		nextButton_iv = (ImageView) findViewById(R.id.nextCategory_iv);
		backButton_iv = (ImageView) findViewById(R.id.previousCategory_iv);
		lv = (ListView) findViewById(R.id.listView);

		tracker = EasyTracker.getInstance(ctx);

		setUpNavMenuUI();

		nextButton_iv.setOnClickListener(this);
		backButton_iv.setOnClickListener(this);

		topbar_title_tv.setText(title);

		pBar_ll = (LinearLayout) findViewById(R.id.pbar_ll);

		// setViewPager runs after every view is found because it fills the middle bar texts and
		// lv.
		setViewPager();

		// This is set after the adapter is in place; a page change from here reaches
		// onPageSelected, which reloads the list for that page.
		viewPager.setCurrentItem(index);

	}

	// determine if the screen is wide enough to display the IAB banners
	protected boolean canFit(int widthDp) {
		// Converts the dp width to pixels with the display density and compares the result with
		// the screen width. Example: at density 2.0, 728 dp becomes 1456 px, which a 1080 px
		// screen fails, while 480 dp becomes 960 px and passes.
		int widthPixels = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, widthDp, this.getResources()
						.getDisplayMetrics());
		int w = this.getResources().getDisplayMetrics().widthPixels;
		return (w >= widthPixels);
	}

	// banner ad types can be added from this method.
	public void setupBanner(int adSource) {
		// Every banner type is added to main_rl, centered horizontally just under topBar_rl.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.main_rl);

		// The banner cases use index 1 of getAdSourceParameters as the unit id, while
		// setupAdNetworks uses index 0 for interstitials; any other adSource adds nothing.
		switch (adSource) {
		case 1: {
			// google admob
			AdView adView = new AdView(this);

			// A smart banner takes its size from the screen, so placementWidth is not read in this
			// case.
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("27655253834B4F17571018101DDE38E5").build();

			if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
				adView.loadAd(adRequest);
			}

			RelativeLayout.LayoutParams lpA = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			lpA.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lpA.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

			rl.addView(adView, lpA);

			break;
		}

		case 2:
			// startapp
			try {
				Banner banner = new Banner(ctx);
				RelativeLayout.LayoutParams lpC = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				lpC.addRule(RelativeLayout.CENTER_HORIZONTAL);
				lpC.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

				rl.addView(banner, lpC);

			} catch (OutOfMemoryError b) {
				// the banner is skipped when memory runs short
			}
			break;

		case 3:
			// millennial medias
			adView = new MMAdView(this);
			// The size chosen in onCreate is given to the ad view in dp and converted to pixels
			// below for its layout params.
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			MMRequest request = new MMRequest();
			adView.setMMRequest(request);
			adView.setId(MMSDK.getDefaultAdId());
			int widthPixels = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, placementWidth, this
							.getResources().getDisplayMetrics());
			int heightPixels = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, placementHeight, this
							.getResources().getDisplayMetrics());

			RelativeLayout.LayoutParams lpC = new RelativeLayout.LayoutParams(widthPixels, heightPixels);

			lpC.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lpC.addRule(RelativeLayout.BELOW, R.id.topBar_rl);

			rl.addView(adView, lpC);

			// The ad is requested only after the view is in the layout.
			adView.getAd();
			break;

		default:
			break;
		}
	}

	// full screen and return ad types can be added from this method.
	public void setupAdNetworks(int adSource) {
		// This runs before setContentView, and each case only prepares its network: AdMob starts
		// loading an interstitial, StartApp is initialized with parameters 1 and 0 and the
		// return-ad flag, and Millennial Media gets an interstitial bound to parameter 0.
		switch (adSource) {
		case 1:
			// google admob
			interstitial_admob = new InterstitialAd(this);
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitial_admob.loadAd(adRequest);

			break;

		case 2:
			StartAppSDK.init(this, cfg.getAdConfigurations()
					.getAdSourceParameters()[1], cfg.getAdConfigurations()
					.getAdSourceParameters()[0], cfg.getAdConfigurations()
					.isStartAppReturnAdEnabled());
			break;

		case 3:
			// millennial medias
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

	/**
	 * Builds one Category per entry in jsonObject's "categories", hands the list to the pager
	 * adapter, and loads the list for the page at index.
	 */
	public void setViewPager() {

		array = new ArrayList<Category>();

		try {
			for (int i = 0; i < jsonObject.getJSONArray("categories").length(); i++) {

				JSONObject object = null;
				Category category = null;
				// The inner catch rebuilds the category with an empty description when
				// "description" is missing; if "title" or "thumbnail" is missing as well, the
				// exception reaches the outer catch, which ends the loop and keeps only the
				// categories built so far.
				try {
					object = jsonObject.getJSONArray("categories")
							.getJSONObject(i);
					category = new Category(object.getString("title"),
							object.getString("description"),
							object.getString("thumbnail"));

					// controlVideos receives the count of this entry's own sub-categories.
					category.controlVideos(object.getJSONArray("categories")
							.length());
				} catch (JSONException e) {
					object = jsonObject.getJSONArray("categories")
							.getJSONObject(i);
					category = new Category(object.getString("title"), "",
							object.getString("thumbnail"));

					category.controlVideos(object.getJSONArray("categories")
							.length());
				}

				// Only leaf entries, those with an empty "categories" array, get a video source.
				// The first non-empty key wins, in the order playlist, channel, Dailymotion
				// playlist, with manual when all three are empty. Each key must exist, since
				// getString throws on an absent key and the outer catch then drops this entry and
				// the rest. Example: loadFromPlaylist "" and loadFromChannel "abc" gives
				// VIDEO_FROM_CHANNEL with id "abc".
				if (object.getJSONArray("categories").length() < 1) {

					if (!object.getString("loadFromPlaylist").equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_PLAYLIST);
						category.setVideoSourceID(object
								.getString("loadFromPlaylist"));
					} else if (!object.getString("loadFromChannel").equals(
							"")) {
						category.setVideoSource(Category.VIDEO_FROM_CHANNEL);
						category.setVideoSourceID(object
								.getString("loadFromChannel"));
					} else if (!object.getString("loadFromDMPlaylist")
							.equals("")) {
						category.setVideoSource(Category.VIDEO_FROM_DM);
						category.setVideoSourceID(object
								.getString("loadFromDMPlaylist"));
					} else {
						category.setVideoSource(Category.VIDEO_FROM_MANUAL);
					}
				}

				array.add(category);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The adapter is built even when parsing stopped early, so the pager shows whatever was
		// parsed.
		mAdapter = new ImagePagerAdapter(ctx, array);
		viewPager.setAdapter(mAdapter);
		viewPager.setOnPageChangeListener(this);

		// This is the same branch as onPageSelected, run once for the start page.
		midbar_title_tv.setText(array.get(index).getTitle());
		if (array.get(index).hasVideo()) {
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			currentVideoSource = array.get(index).getVideoSource();
			currentVideoSourceID = array.get(index).getVideoSourceID();
			updateListView(HAS_VIDEO);
		} else {
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
	}

	/**
	 * Opens a new SubCategoryActivity one level deeper. The extra JSON is the category on the
	 * current pager page, and the tapped row's position becomes that activity's start index. These
	 * line up because updateListView built the rows from the same page's "categories" array, in
	 * order.
	 */
	AdapterView.OnItemClickListener categoryClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			try {
				JSONObject newCategoryJSON = jsonObject.getJSONArray("categories")
						.getJSONObject(viewPager.getCurrentItem());
				Intent intent = new Intent(SubCategoryActivity.this,
						SubCategoryActivity.class);

				Utils.analyticsEvent(tracker, Utils.CATEGORIES, Utils.CATEGORY_CLICKED,
						newCategoryJSON.getString("title"));
				intent.putExtra("jsonObject", newCategoryJSON.toString());
				intent.putExtra("index", position);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Opens the YouTube player for the tapped row; the position indexes videoArray, which holds
	 * the list behind the adapter.
	 */
	AdapterView.OnItemClickListener videoClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("clicked", "list" + String.valueOf(position));

			Intent intent = new Intent(SubCategoryActivity.this,
					YoutubeVideoPlayerActivity.class);
			intent.putExtra("videoid", videoArray.get(position).getVideoID());
			intent.putExtra("title", videoArray.get(position).getTitle());
			Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(
					position).getTitle());

			startActivity(intent);
		}
	};

	/**
	 * Works like videoClick but for Dailymotion lists, and is set only by getDailyMotionVideos.
	 */
	AdapterView.OnItemClickListener DMvideoClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("clicked", "list" + String.valueOf(position));

			Intent intent = new Intent(SubCategoryActivity.this,
					DailyMotionVideoPlayer.class);
			intent.putExtra("videoid", videoArray.get(position).getVideoID());
			intent.putExtra("title", videoArray.get(position).getTitle());
			Utils.analyticsEvent(tracker, Utils.VIDEOS, Utils.VIDEO_CLICKED, videoArray.get(
					position).getTitle());

			startActivity(intent);
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// not implemented
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// not implemented
	}

	@Override
	public void onPageSelected(int position) {
		// Runs on every page change, including arrow taps and the start index set in onCreate; it
		// updates the middle bar and reloads lv for the new page.
		midbar_title_tv.setText(array.get(position).getTitle());
		if (array.get(position).hasVideo()) {
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasvideo_text));
			currentVideoSource = array.get(position).getVideoSource();
			currentVideoSourceID = array.get(position).getVideoSourceID();
			updateListView(HAS_VIDEO);
		} else {
			midbar_title_desc_tv.setText(getString(R.string.subcategory_activity_hasnovideo_text));
			updateListView(HAS_CATEGORY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.nextCategory_iv:

			// Moves forward only while the current page is below array.size(); the resulting page
			// change reaches onPageSelected, which reloads the list.
			if (viewPager.getCurrentItem() < array.size()) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}

			break;

		case R.id.previousCategory_iv:

			// Stops at the first page.
			if (viewPager.getCurrentItem() > 0) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * HAS_VIDEO starts a network fetch chosen by currentVideoSource. HAS_CATEGORY rebuilds the
	 * list synchronously from the JSON of the pager's current page. Any other id leaves lv
	 * unchanged.
	 */
	public void updateListView(int id) {
		if (id == HAS_VIDEO) {

			if (currentVideoSource == Category.VIDEO_FROM_DM) {
				getDailyMotionVideos();
			} else {

				getVideos(currentVideoSource);
			}
		} else if (id == HAS_CATEGORY) {

			// This local list shadows the field array, so the pager's categories are untouched.
			final ArrayList<Category> array = new ArrayList<Category>();
			JSONObject jsonObject2;

			try {
				// Reads viewPager.getCurrentItem() rather than a parameter, so the list follows
				// whichever page the pager shows at call time.
				jsonObject2 = jsonObject.getJSONArray("categories")
						.getJSONObject(viewPager.getCurrentItem());

				for (int i = 0; i < jsonObject2.getJSONArray("categories")
						.length(); i++) {

					JSONObject object = null;
					Category category = null;

					// Uses the same missing-description fallback as setViewPager; a missing title
					// or thumbnail ends the loop through the outer catch, and the adapter still
					// gets the rows built so far.
					try {
						object = jsonObject2.getJSONArray("categories")
								.getJSONObject(i);
						category = new Category(object.getString("title"),
								object.getString("description"),
								object.getString("thumbnail"));
						category.controlVideos(object.getJSONArray(
								"categories").length());
					} catch (JSONException e) {
						object = jsonObject2.getJSONArray("categories")
								.getJSONObject(i);
						category = new Category(object.getString("title"), "",
								object.getString("thumbnail"));
						category.controlVideos(object.getJSONArray(
								"categories").length());
					}
					array.add(category);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			categoryAdapter = new OverlayCategoryAdapter(ctx, array);
			categoryAdapter.notifyDataSetChanged();
			lv.setAdapter(categoryAdapter);
			lv.setOnItemClickListener(categoryClick);
		}
	}

	/**
	 * Fetches the first page of up to 50 videos for the current source from the YouTube Data API
	 * and replaces lv's adapter; id is a Category.VIDEO_FROM_* value that the local task class
	 * captures.
	 */
	public void getVideos(int id) {
		// The paging counters start over for each new list.
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {

			private JSONObject serverResponseJsonObject;
			private String url_start, url_end;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				// Runs on the UI thread, showing the progress bar and emptying lv while the
				// request is in flight.
				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);

				// Channel ids go to the search endpoint, restricted to videos, and playlist ids go
				// to playlistItems; both append the API key from configuration.
				if (id == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?part=snippet&channelId=";
					url_end = "&maxResults=50&type=video&key="
							+ cfg.getSystemParameters().getYoutubeAPIKey();
				} else if (id == Category.VIDEO_FROM_PLAYLIST) {
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key="
							+ cfg.getSystemParameters().getYoutubeAPIKey();
				} else if (id == Category.VIDEO_FROM_DM) {
					url_start = "http://gdata.youtube.com/feeds/api/playlists/";
					url_end = "?v=2&alt=json";
				}
			}

			@Override
			protected String doInBackground(String... params) {
				// Runs off the UI thread and joins the response lines without separators into one
				// JSON string; any network or read error leaves the result null.
				String result = null;

				CustomHttpClient httpClient = CustomHttpClient
						.getCustomHttpClient();
				HttpGet get = new HttpGet(url_start + currentVideoSourceID
						+ url_end);
				try {
					HttpResponse response = httpClient.execute(get);
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					is.close();
					result = builder.toString();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.d("result", String.valueOf(result));
				// A null result skips parsing; the progress bar is hidden afterwards in every
				// case.
				if (result != null) {
					try {
						ArrayList<Video> videoArray = new ArrayList<Video>();

						serverResponseJsonObject = new JSONObject(result);

						JSONArray items = serverResponseJsonObject
								.getJSONArray("items");
						// totalResults from pageInfo is stored for paging.
						totalResult = serverResponseJsonObject.getJSONObject(
								"pageInfo").getInt("totalResults");

						for (int i = 0; i < items.length(); i++) {

							JSONObject item = items.getJSONObject(i);

							// Items titled "Deleted video" are skipped, so row positions count
							// only the videos that are kept.
							if (item.getJSONObject("snippet").getString("title")
									.equals("Deleted video"))
								continue;

							// a playlist item names its video in the snippet, a search result in its id
							String videoId = id == Category.VIDEO_FROM_CHANNEL
									? item.getJSONObject("id").getString("videoId")
									: item.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId");

							try {
								// Probes for a description; when it is absent, the catch adds the
								// video with an empty description instead. A missing title there
								// reaches the outer catch, no adapter is set, and lv stays empty.
								item.getJSONObject("snippet").getString("description");

								Video video = new Video(
										videoId,
										item.getJSONObject("snippet").getString(
												"title"),
										item.getJSONObject("snippet").getString(
												"description"));
								videoArray.add(video);

							} catch (JSONException je) {
								Log.d("hata", je.getMessage());
								Video video = new Video(
										videoId,
										item.getJSONObject("snippet").getString(
												"title"), "");

								videoArray.add(video);
							}
							// The field is pointed at the local list for each kept item, so after
							// the loop it is the same list the adapter shows.
							SubCategoryActivity.this.videoArray = null;
							SubCategoryActivity.this.videoArray = videoArray;
						}

						VideoAdapter videoAdapter = new VideoAdapter(ctx,
								videoArray);
						lv.setAdapter(videoAdapter);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						lv.setOnItemClickListener(videoClick);
						// The scroll listener only advances the paging counters described at
						// startIndex.
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {

								Log.d("firstvisible",
										String.valueOf(firstVisibleItem));

								if (firstVisibleItem > offSet) {

									startIndex = startIndex + 25;
									offSet = offSet + 25;
								}
							}
						});

					}

					catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				pBar_ll.setVisibility(View.GONE);
			}

		}

		new HttpAsyncTask().execute();
	}

	/**
	 * Appends videos to a list that is already shown and refreshes its adapter instead of
	 * replacing it. The response is read as a feed whose "entry" items carry the video id, title
	 * and description as "$t" values inside "media$group" and "title".
	 */
	public void addNewVideostoList(final ArrayList<Video> videoArray,
			final int id, final VideoAdapter videoAdapter) {
		Log.d("startindex", String.valueOf(startIndex));
		Log.d("totalresult", String.valueOf(totalResult));
		class HttpAsyncTask extends AsyncTask<String, String, String> {

			private JSONObject serverResponseJsonObject;
			private ArrayList<Category> array;
			private String url_start, url_end;

			public HttpAsyncTask() {
				array = new ArrayList<Category>();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pBar_ll.setVisibility(View.VISIBLE);
				if (id == Category.VIDEO_FROM_CHANNEL) {
					url_start = "https://www.googleapis.com/youtube/v3/search?channelId=";
					url_end = "&maxResults=50&type=video&key="
							+ cfg.getSystemParameters().getYoutubeAPIKey();
				} else if (id == Category.VIDEO_FROM_PLAYLIST) {
					url_start = "https://www.googleapis.com/youtube/v3/playlistItems?part=id,snippet&playlistId=";
					url_end = "&maxResults=50&key="
							+ cfg.getSystemParameters().getYoutubeAPIKey();
				}
			}

			@Override
			protected String doInBackground(String... params) {
				String result = null;
				CustomHttpClient httpClient = CustomHttpClient
						.getCustomHttpClient();
				HttpGet get = new HttpGet(url_start + currentVideoSourceID
						+ url_end);

				try {
					HttpResponse response = httpClient.execute(get);
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					is.close();
					result = builder.toString();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.d("result", String.valueOf(result));
				if (result != null) {
					try {
						serverResponseJsonObject = new JSONObject(result);
						JSONArray items = serverResponseJsonObject.getJSONObject(
								"feed").getJSONArray("entry");

						for (int i = 0; i < items.length(); i++) {

							JSONObject item = items.getJSONObject(i);
							JSONObject media_group = item.getJSONObject("media$group");

							Video video = new Video(media_group.getJSONObject("yt$videoid").getString("$t"), item.getJSONObject("title").getString("$t"), media_group.getJSONObject("media$description").getString("$t"));
							// Adds to the caller's list, so the adapter built on it sees the new
							// rows after notifyDataSetChanged.
							videoArray.add(video);
						}

						// Keeps the field equal to the caller's list, so clicks index into the
						// grown list.
						SubCategoryActivity.this.videoArray = null;
						SubCategoryActivity.this.videoArray = videoArray;
						videoAdapter.notifyDataSetChanged();

						lv.setOnItemClickListener(videoClick);
						lv.setOnScrollListener(new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {

								Log.d("firstvisible",
										String.valueOf(firstVisibleItem));

								if (firstVisibleItem > offSet) {

									startIndex = startIndex + 25;
									offSet = offSet + 25;
								}
							}
						});

					}

					catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				pBar_ll.setVisibility(View.GONE);
			}

		}

		new HttpAsyncTask().execute();
	}

	/**
	 * Fetches up to 100 videos of the current Dailymotion playlist and replaces lv's adapter; it
	 * resets the paging counters but sets no scroll listener.
	 */
	public void getDailyMotionVideos() {
		startIndex = 0;
		offSet = 20;
		totalResult = 0;
		class HttpAsyncTask extends AsyncTask<String, String, String> {

			private JSONObject serverResponseJsonObject;
			private String url_start, url_end;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pBar_ll.setVisibility(View.VISIBLE);
				lv.setAdapter(null);

				// The playlist id goes between the base path and "/videos".
				url_start = "https://api.dailymotion.com/playlist/";
				url_end = "/videos?limit=100";
			}

			@Override
			protected String doInBackground(String... params) {
				String result = null;

				CustomHttpClient httpClient = CustomHttpClient
						.getCustomHttpClient();
				HttpGet get = new HttpGet(url_start + currentVideoSourceID
						+ url_end);

				try {
					HttpResponse response = httpClient.execute(get);
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					is.close();
					result = builder.toString();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

				Log.d("result", String.valueOf(result));
				if (result != null) {
					try {
						ArrayList<Video> videoArray = new ArrayList<Video>();

						serverResponseJsonObject = new JSONObject(result);

						JSONArray items = serverResponseJsonObject
								.getJSONArray("list");

						for (int i = 0; i < items.length(); i++) {

							JSONObject item = items.getJSONObject(i);

							try {
								// Each item's "channel" value becomes the video's third field. The
								// catch repeats the same reads, so a missing key there reaches the
								// outer catch and lv stays empty.
								Video video = new Video(item.getString("id"),
										item.getString("title"),
										item.getString("channel"));
								video.setAsDMVideo();
								videoArray.add(video);

							} catch (JSONException je) {
								Log.d("hata", je.getMessage());
								Video video = new Video(item.getString("id"),
										item.getString("title"),
										item.getString("channel"));
								video.setAsDMVideo();
								videoArray.add(video);
							}
							SubCategoryActivity.this.videoArray = null;
							SubCategoryActivity.this.videoArray = videoArray;
						}
						VideoAdapter videoAdapter = new VideoAdapter(ctx,
								videoArray);
						lv.setAdapter(videoAdapter);
						// Dailymotion rows open through DMvideoClick rather than videoClick.
						lv.setOnItemClickListener(DMvideoClick);
					}

					catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				pBar_ll.setVisibility(View.GONE);
			}

		}

		new HttpAsyncTask().execute();
	}

	/**
	 * These navigation handlers take a View, the signature an android:onClick attribute requires;
	 * toBack finishes this screen.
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

	public void toRecommend(View v) {
		startActivity(new Intent(this, RecommendActivity.class));
	}

	@Override
	public void onStart() {
		// The tracker's property id and screen name are set before the app view is sent, so the
		// hit is recorded under this category's title; activityStart pairs with activityStop in
		// onStop.
		super.onStart();
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd", title);
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		tracker.activityStop(this);
	}

	public void setUpNavMenuUI() {
		// Hides each nav menu button whose feature is off; the buttons are looked up inside
		// menu_rl, so the layout must contain menu_rl with these ids.
		if (!cfg.getFeatureConfigurations().isFavoritesEnabled()) {
			// disable fav btn
			ImageView btn_iv = (ImageView) findViewById(
					R.id.menu_rl).findViewById(R.id.favourites_btn_iv);
			btn_iv.setVisibility(View.GONE);
		}

		if (!cfg.getFeatureConfigurations().isRecommendationEnabled()) {
			// disable share btn
			ImageView btn_iv = (ImageView) findViewById(
					R.id.menu_rl).findViewById(R.id.share_btn_iv);
			btn_iv.setVisibility(View.GONE);
		}

		if (!cfg.getFeatureConfigurations().isCustomVideosEnabled()) {
			// disable add btn
			ImageView btn_iv = (ImageView) findViewById(
					R.id.menu_rl).findViewById(R.id.add_btn_iv);
			btn_iv.setVisibility(View.GONE);
		}
		
		if (!cfg.getFeatureConfigurations().isContactEnabled()) {
			// disable contact btn
			ImageView btn_iv = (ImageView) findViewById(
					R.id.menu_rl).findViewById(R.id.feedback_btn_iv);
			btn_iv.setVisibility(View.GONE);
		}
	}

	public void toHome(View v) {
		// The intent carries no flags, so a new MainActivity is pushed on top and this activity
		// stays beneath it.
		startActivity(new Intent(this, MainActivity.class));
	}
}
