/*
 * Lets the user search a remote JSON feed for playlists or channels and shows the matches in a
 * list that loads more pages as the user scrolls, with ad banners, interstitial setup and
 * analytics around it. onCreate reads Configurations, prepares the chosen ad network, picks a
 * banner size from the screen width, adds the banner and hides disabled nav icons. The radio group
 * sets url_start, url_end and type_, and the search icon calls getCategories, which fetches and
 * parses the first page and installs a CategoryAdapter. A scroll listener then calls
 * addNewVideostoList repeatedly, and each call appends to the same list. Paging state, URL pieces
 * and type_ are shared mutable fields, so the request that gets built depends on which of these
 * methods last wrote them.
 */
package com.ralvarex.sexeducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.ralvarex.sexeducation.adapters.CategoryAdapter;
import com.ralvarex.sexeducation.database.Database;
import com.ralvarex.sexeducation.models.Category;
import com.ralvarex.sexeducation.models.Configurations;
import com.ralvarex.sexeducation.utils.CustomHttpClient;
import com.ralvarex.sexeducation.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces so that onCreate can register this instance directly on the
 * radio group and on the search icon.
 */
public class UserGeneratedContentActivity extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	/** Class Context */
	public Context ctx = this;

	// ad height and widths
	private static final int IAB_LEADERBOARD_WIDTH = 728;
	/**
	 * Sizes in dips, tried largest first in onCreate; only the case 3 banner in setupBanner uses
	 * the chosen placementWidth and placementHeight.
	 */
	private static final int IAB_LEADERBOARD_HEIGHT = 90;

	// ad height and widths
	private static final int MED_BANNER_WIDTH = 480;
	private static final int MED_BANNER_HEIGHT = 60;
	
	// ad height and widths
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	
	/** Stores the Ad Source for this session */
	public int mAdSource;
	
	private Database db ;
	/** Customization parameters */
	public Configurations cfg;
	
	/** admob interstitial object */
	private InterstitialAd interstitial_admob;
	
	public ListView lv;
	
	public EasyTracker tracker;
	CategoryAdapter adapter;
	
	/**
	 * startIndex is the 1-based start-index sent for the next page, offSet is the
	 * first-visible-row threshold that triggers that page, and totalResult is the feed's reported
	 * total; getCategories resets them to 1, 17 and 0 for each new search.
	 */
	public int startIndex=1, offSet=17, totalResult=0;
	
	// xml elements
	ProgressBar pBar;
	
	/**
	 * Points at the list the current adapter displays; both fetch tasks reassign it to their
	 * working list.
	 */
	public ArrayList<Category> videoArray;
	public String currentVideoSourceID;

	/** Millennial Media Ads */
	private MMAdView adView;
	private MMInterstitial interstitial;

	RadioGroup radioGroup;
	EditText search_et;
	ImageView search_iv;

	/**
	 * Decides which JSON id field and thumbnail path the parsers read; the playlist default
	 * matches the default url_start below.
	 */
	int type_ = Category.VIDEO_FROM_PLAYLIST;

	/** StartApp Ads */
	private StartAppAd startAppAd = new StartAppAd(this);

	/** The dip width of the Ad banner placement. Default: Banner Size. */
	int placementWidth = BANNER_AD_WIDTH;
	/** The dip height of the Ad banner placement. Default: Banner Size. */
	int placementHeight = BANNER_AD_HEIGHT;
	
	/**
	 * A request URL is url_start + URL-encoded search text + url_end; onCheckedChanged,
	 * getCategories and addNewVideostoList all overwrite these, so a request uses whatever values
	 * were written last.
	 */
	String url_start = "https://gdata.youtube.com/feeds/api/playlists/snippets?q=", url_end = "&v=2&alt=json";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Configurations must exist before setupAdNetworks, setupBanner and setUpNavMenuUI read
		// from it.
		cfg = new Configurations(this);
		db = new Database(ctx);

		// Interstitial setup needs no views, so it can run before setContentView; setupBanner
		// looks up main_rl and must wait until after the layout is set.
		setupAdNetworks(cfg.getAdConfigurations().getAdSource());

		setContentView(R.layout.activity_usergeneratedcontent);
		
		
		
		// Picks the largest placement that fits the screen width: on a 600dp-wide screen 728 fails
		// and 480 fits, giving 480x60; if neither fits, the 320x50 field defaults stay.
		if (canFit(IAB_LEADERBOARD_WIDTH)) {
			placementWidth = IAB_LEADERBOARD_WIDTH;
			placementHeight = IAB_LEADERBOARD_HEIGHT;
		
	} else if (canFit(MED_BANNER_WIDTH)) {
		placementWidth = MED_BANNER_WIDTH;
		placementHeight = MED_BANNER_HEIGHT;
	}

		// A banner is added only when ads in general and the mid banner are both enabled.
		if (cfg.getAdConfigurations().isAdEnabled() && cfg.getAdConfigurations().isMidBannerAdEnabled())
		{
			setupBanner(cfg.getAdConfigurations().getAdSource());
		}

		// The tracker must be assigned here because onStart uses it and each CategoryAdapter
		// receives it.
		tracker = EasyTracker.getInstance(ctx);
		// Runs after setContentView because it looks up menu views by id.
		setUpNavMenuUI();
		
		lv = (ListView)findViewById(R.id.lv);
		pBar = (ProgressBar)findViewById(R.id.pBar);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		search_et = (EditText) findViewById(R.id.search_et);
		search_iv = (ImageView) findViewById(R.id.search_iv);
		search_iv.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		
		
	}
	
	/**
	 * Converts the dip width to pixels with the display density and compares it to the screen
	 * width in pixels; at density 2.0, 480 dips need 960 px, so a 1080 px wide screen fits.
	 */
	protected boolean canFit(int dips) {
		int reqWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
				getResources().getDisplayMetrics());
		return getResources().getDisplayMetrics().widthPixels >= reqWidth;
	}

	/**
	 * Adds one banner to main_rl, centered horizontally below topBar_rl; source 1, 2 or 3 picks
	 * the ad SDK and any other value adds nothing. Banner ids come from index 1 of
	 * getAdSourceParameters, while setupAdNetworks reads index 0 for interstitials.
	 */
	public void setupBanner(int source){
		RelativeLayout main_rl= (RelativeLayout)findViewById(R.id.main_rl);
		AdView adMobView;
		Banner startAppBanner;
		switch(source)
		{
		case 1:

			// create a new AdView
			adMobView = new AdView(this);
			adMobView.setAdSize(AdSize.SMART_BANNER);
			adMobView.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[1]);
			
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice("27655253834B4F17571018101DDE38E5")
			.build();

			if(adMobView.getAdSize() != null || adMobView.getAdUnitId() !=null)
			{
				adMobView.loadAd(adRequest);
			}

			// create the LayoutParams for the Layout Manager
			RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			bannerLayoutParams.addRule(RelativeLayout.BELOW,R.id.topBar_rl);

			// Add the AdView to the Layout element
			main_rl.addView(adMobView, bannerLayoutParams);

			break;
		case 2:
			
			try{
				startAppBanner = new Banner(ctx);
				// create the LayoutParams for the Layout Manager
				RelativeLayout.LayoutParams startAppBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				startAppBannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				startAppBannerParams.addRule(RelativeLayout.BELOW,R.id.topBar_rl);

				main_rl.addView(startAppBanner, startAppBannerParams);
			}
			catch(OutOfMemoryError e){
				// the banner is skipped when there is not enough memory
			}
			break;
		case 3:
			// Only this branch sizes the view explicitly, using the placement chosen in onCreate;
			// the other two wrap their content.
			adView = new MMAdView(this);
			adView.setWidth(placementWidth);
			adView.setHeight(placementHeight);
			adView.setApid(cfg.getAdConfigurations().getAdSourceParameters()[1]);

			MMRequest request = new MMRequest();
			adView.setMMRequest(request);

			adView.setId(MMSDK.getDefaultAdId());


			/*
			 * Retrieve the correct pixel height and width for the ad's assets.
			 */
			int pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementWidth,
					getResources().getDisplayMetrics());
			// At density 1.5 the default 320x50 dip placement becomes 480x75 pixels for the layout
			// parameters.
			int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, placementHeight,
					getResources().getDisplayMetrics());

			/*
			 * Use the pixel dimensions in the layout parameters.
			 */
			RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(pixelWidth, pixelHeight);
			adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adParams.addRule(RelativeLayout.BELOW,R.id.topBar_rl);

			main_rl.addView(adView, adParams);
			// The ad is requested only after the view has been attached to the layout.
			adView.getAd();
			break;
		default: break;
			
		}
	}

	/**
	 * Prepares interstitials for the configured source: 1 creates and immediately loads an AdMob
	 * interstitial, 2 initializes StartAppSDK with parameters 1 and 0 in that order plus the
	 * return-ad flag, and 3 initializes MMSDK before creating the MMInterstitial that depends on
	 * it. Other values set nothing up.
	 */
	public void setupAdNetworks(int source){
		switch (source)
		{
		case 1:
			// Create the interstitial.
			interstitial_admob = new InterstitialAd(this);
			interstitial_admob.setAdUnitId(cfg.getAdConfigurations().getAdSourceParameters()[0]);

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitial_admob.loadAd(adRequest);
			break;
		case 2:
			StartAppSDK.init(this, cfg.getAdConfigurations().getAdSourceParameters()[1], cfg.getAdConfigurations().getAdSourceParameters()[0], cfg.getAdConfigurations().isStartAppReturnAdEnabled());

			break;
		case 3:
			MMSDK.initialize(this);

			interstitial = new MMInterstitial(this);

			MMRequest request = new MMRequest();
			interstitial.setApid(cfg.getAdConfigurations().getAdSourceParameters()[0]);
			interstitial.setMMRequest(request);

			break;
		default: break;
		}
	}

	/** (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch(v.getId()){

		case R.id.search_iv:
			// A search starts only when the trimmed text is non-empty, but the keyboard is hidden
			// in either case.
			if(!search_et.getText().toString().trim().equals(""))
			{
				getCategories();
				// The analytics event records the text as typed, without trimming.
				Utils.analyticsEvent(tracker, Utils.CATEGORIES, Utils.SEARCHED, search_et.getText().toString());
			}
			InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(search_iv.getWindowToken(), 0);
			break;

		}

	}

	/**
	 * Starts a new search from page one. The paging fields and url_end are reset, but url_start is
	 * kept, so the endpoint is the one the radio group last chose (or one left by
	 * addNewVideostoList), and the first request carries no start-index.
	 */
	public void getCategories() {
		startIndex=1; offSet=17; totalResult=0;
		url_end = "&v=2&alt=json";
		class HttpAsyncTask extends AsyncTask<String, String, String> { 

			private JSONObject serverResponseJsonObject;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar.setVisibility(View.VISIBLE);
				// Removing the adapter blanks the list while the new results load.
				lv.setAdapter(null);
			}

			@Override
			protected String doInBackground(String... params) {
				// Returns the raw response body, or null when the request or the read fails;
				// onPostExecute treats null as nothing to show.
				String result = null;
				//string buffer for the the result
				StringBuffer sb = null;
				//Creating instance for HttpClient
				CustomHttpClient httpclient = CustomHttpClient.getCustomHttpClient();

				//input stream to read the result line by line
				InputStream is = null;
				//Getting html source by executing the get request
				HttpGet httpget = null;

				try { 
					// The search text is URL-encoded as UTF-8 so spaces and symbols cannot break
					// the query string.
					httpget= new HttpGet(url_start+URLEncoder.encode(search_et.getText().toString(), "UTF-8")+url_end); 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 

				try {
					HttpResponse response = httpclient.execute(httpget); 
					is = response.getEntity().getContent(); 
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					sb = new StringBuffer();
					String line = null;
					// Lines are joined without separators, which still leaves valid JSON text for
					// the parser.
					while (( line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					is.close(); 
					result = sb.toString();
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
				Log.d("result",String.valueOf(result));
				// On a null result only the progress bar is hidden, and the list stays empty from
				// onPreExecute.
				if(result!=null)
					try {
						final ArrayList<Category> mArray = new ArrayList<Category>();
						serverResponseJsonObject= new JSONObject(result);
						JSONObject feed = serverResponseJsonObject.getJSONObject("feed");
						JSONArray jsonArray = feed.getJSONArray("entry"); 
						// Stored so that the scroll listener set in addNewVideostoList can stop
						// paging once startIndex passes it.
						totalResult = feed.getJSONObject("openSearch$totalResults").getInt("$t");
						for(int i=0; i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							
							
							// Playlist entries use yt$playlistId and the third thumbnail (index 2)
							// under media$group, while channel entries use yt$channelId and the
							// first thumbnail directly on the entry. If the thumbnail lookup
							// throws, the inner catch rebuilds the item with the placeholder
							// string resource; if id, title or summary is missing, the outer catch
							// skips the adapter setup and the page shows nothing.
							if(type_ == Category.VIDEO_FROM_PLAYLIST){
								 try{
								mArray.add(new Category(
										jsonObject.getJSONObject("yt$playlistId").getString("$t"), 
										jsonObject.getJSONObject("title").getString("$t"), 
										jsonObject.getJSONObject("summary").getString("$t"),
										jsonObject.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(2).getString("url"),
										Category.VIDEO_FROM_PLAYLIST));
								 }
							// fall back to the placeholder image if the thumbnail is missing
							 catch(org.json.JSONException e){
								 mArray.add(new Category(
											jsonObject.getJSONObject("yt$playlistId").getString("$t"), 
											jsonObject.getJSONObject("title").getString("$t"), 
											jsonObject.getJSONObject("summary").getString("$t"),
											getString(R.string.image_not_found_error_temp_url),
											Category.VIDEO_FROM_PLAYLIST));
								 } 
							}
							
							else if(type_==Category.VIDEO_FROM_CHANNEL){
									 try{
									mArray.add(new Category(
											jsonObject.getJSONObject("yt$channelId").getString("$t"), 
											jsonObject.getJSONObject("title").getString("$t"), 
											jsonObject.getJSONObject("summary").getString("$t"),
											jsonObject.getJSONArray("media$thumbnail").getJSONObject(0).getString("url"),
											Category.VIDEO_FROM_CHANNEL));
									 }
								// fall back to the placeholder image if the thumbnail is missing
									 catch(org.json.JSONException e){
										 mArray.add(new Category(
													jsonObject.getJSONObject("yt$channelId").getString("$t"), 
													jsonObject.getJSONObject("title").getString("$t"), 
													jsonObject.getJSONObject("summary").getString("$t"),
													getString(R.string.image_not_found_error_temp_url),
													Category.VIDEO_FROM_CHANNEL));
									 }
							 }
							
							// Reassigned on every entry, but always to the same list object.
							videoArray = null;
							videoArray = mArray;
						}
						if(!mArray.isEmpty())
							Log.d("videoArrayFirstItem", mArray.get(0).getTitle());
						
						// mArray and mAdapter are final so that the scroll listener can keep
						// appending to the very list this adapter displays.
						final CategoryAdapter mAdapter = new CategoryAdapter(ctx, mArray, tracker);
						
						lv.setAdapter(mAdapter);
						lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
						Log.d("offset",String.valueOf(offSet));
						// onScroll fires repeatedly, so raising offSet by 25 each time stops the
						// same scroll position from firing again: when row 18 becomes the first
						// visible row, startIndex goes 1→26 and offSet 17→42, and one next page is
						// requested.
						lv.setOnScrollListener(new AbsListView.OnScrollListener(){

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								Log.d("firstvisible",String.valueOf(firstVisibleItem));
								if(firstVisibleItem > offSet)
								{
									startIndex = startIndex + 25; 
									offSet=offSet+25;
									// type_ is read when the scroll happens, so a radio change
									// made after the search changes which endpoint the next page
									// uses.
									addNewVideostoList(mArray,type_, mAdapter);
								}

							}

							@Override
							public void onScrollStateChanged(
									AbsListView view, int scrollState) {

							}

						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				pBar.setVisibility(View.GONE);
			}
		}
		new HttpAsyncTask().execute();
	}

	/**
	 * Fetches the page at the current startIndex (the caller has already advanced it), appends its
	 * entries to categories and refreshes adapter. Each successful call installs a new scroll
	 * listener that chains the following page.
	 */
	public void addNewVideostoList(final ArrayList<Category> categories, final int type, final CategoryAdapter adapter)
	{
		Log.d("startindex",String.valueOf(startIndex));
		Log.d("totalresult",String.valueOf(totalResult));
		class HttpAsyncTask extends AsyncTask<String, String, String> { 

			private JSONObject serverResponseJsonObject;
			private ArrayList<Category> array = new ArrayList<Category>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pBar.setVisibility(View.VISIBLE);

				// Rewrites the shared URL fields from the type argument and adds paging; with
				// startIndex 26, url_end becomes "&start-index=26&maxResults=25&v=2&alt=json".
				// doInBackground builds its request from these fields afterwards.
				if(type==Category.VIDEO_FROM_CHANNEL)
				{
					url_start = "https://gdata.youtube.com/feeds/api/channels?q=";
					url_end = "&start-index="+startIndex+"&maxResults=25&v=2&alt=json";
					try {
						Log.d("url",url_start+URLEncoder.encode(search_et.getText().toString(), "UTF-8")+url_end);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else if(type==Category.VIDEO_FROM_PLAYLIST){
					url_start = "https://gdata.youtube.com/feeds/api/playlists/snippets?q=";
					url_end = "&start-index="+startIndex+"&maxResults=25&v=2&alt=json";
					try {
						Log.d("url",url_start+URLEncoder.encode(search_et.getText().toString(), "UTF-8")+url_end);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			protected String doInBackground(String... params) {
				String result = null;
				//string buffer for the the result
				StringBuffer sb = null;
				//Creating instance for HttpClient
				CustomHttpClient httpclient = CustomHttpClient.getCustomHttpClient();

				//input stream to read the result line by line
				InputStream is = null;
				//Getting html source by executing the get request
				HttpGet httpget = null;



				try {

					httpget= new HttpGet(url_start+URLEncoder.encode(search_et.getText().toString(), "UTF-8")+url_end);

				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}


				try {
					HttpResponse response = httpclient.execute(httpget); 
					is = response.getEntity().getContent(); 
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					sb = new StringBuffer();
					String line = null;
					while (( line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					is.close(); 
					result = sb.toString();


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
				Log.d("result",String.valueOf(result));
				if(result!=null)
					try {
						serverResponseJsonObject= new JSONObject(result);
						JSONObject feed = serverResponseJsonObject.getJSONObject("feed");
						JSONArray jsonArray = feed.getJSONArray("entry");
						for(int i=0; i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);

							// Parses like the first page, except that every type other than
							// playlist takes the channel branch here.
							if(type==Category.VIDEO_FROM_PLAYLIST)
							{
									 try{
											Category c = new Category(
													jsonObject.getJSONObject("yt$playlistId").getString("$t"), 
													jsonObject.getJSONObject("title").getString("$t"), 
													jsonObject.getJSONObject("summary").getString("$t"),
													jsonObject.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(2).getString("url"),
													Category.VIDEO_FROM_PLAYLIST);
											categories.add(c); 
									 }
									// fall back to the placeholder image if the thumbnail is missing
									 catch(org.json.JSONException e){
											Category c = new Category(
													jsonObject.getJSONObject("yt$playlistId").getString("$t"), 
													jsonObject.getJSONObject("title").getString("$t"), 
													jsonObject.getJSONObject("summary").getString("$t"),
													getString(R.string.image_not_found_error_temp_url),
													Category.VIDEO_FROM_PLAYLIST);
											categories.add(c); 
									 }
								
								}

							else 
							{
								try{
									 
							Category c = new Category(
									jsonObject.getJSONObject("yt$channelId").getString("$t"), 
									jsonObject.getJSONObject("title").getString("$t"), 
									jsonObject.getJSONObject("summary").getString("$t"),
									jsonObject.getJSONArray("media$thumbnail").getJSONObject(0).getString("url"),
									Category.VIDEO_FROM_CHANNEL);
							categories.add(c); 
						}
								
								// fall back to the placeholder image if the thumbnail is missing
								catch(org.json.JSONException e){
									
									Category c = new Category(
											jsonObject.getJSONObject("yt$channelId").getString("$t"), 
											jsonObject.getJSONObject("title").getString("$t"), 
											jsonObject.getJSONObject("summary").getString("$t"),
											getString(R.string.image_not_found_error_temp_url),
											Category.VIDEO_FROM_CHANNEL);
									categories.add(c); 
								}
							}


							// These steps run once per parsed entry, so the adapter is notified
							// and a new scroll listener installed for each entry; the listener set
							// last replaces the earlier ones.
							videoArray = null;
							videoArray = categories;
							Log.d("videoArrayFirstItem", categories.get(1).getTitle());
							adapter.notifyDataSetChanged();

							lv.setOnScrollListener(new AbsListView.OnScrollListener(){

								@Override
								public void onScroll(AbsListView view,
										int firstVisibleItem, int visibleItemCount,
										int totalItemCount) {
									Log.d("firstvisible",String.valueOf(firstVisibleItem));
									if(firstVisibleItem > offSet)
									{
										startIndex = startIndex + 25; 
										offSet=offSet+25;
										// Another page is requested only while startIndex is
										// within the total. With totalResult 60, pages start at 1,
										// 26 and 51, and the next start of 76 is never requested,
										// though offSet keeps advancing.
										if(startIndex<=totalResult)
											addNewVideostoList(categories, type, adapter);
									}

								}

								@Override
								public void onScrollStateChanged(
										AbsListView view, int scrollState) {

								}

							}); 

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				pBar.setVisibility(View.GONE);
			}
		}
		new HttpAsyncTask().execute();
	}
	
	
	/**
	 * These nav handlers take a View, the signature Android requires for onClick methods named in
	 * a layout.
	 */
	public void toBack(View v){
		finish();
	}

	public void toHome(View v){ 
		// The new screen is started without calling finish, so this activity stays on the back
		// stack.
		startActivity(new Intent(this, MainActivity.class));  
	}
	
	public void toFavourites(View v){
		startActivity(new Intent(this, FavouriteVideosActivity.class));
	}
	
	public void toFeedback(View v){
		startActivity(new Intent(this, FeedbackActivity.class));
	}
	
	public void toRecommend(View v){
		startActivity(new Intent(this, RecommendActivity.class));
	}
	
	public void toUserGenerated(View v){
		
	}

	/**
	 * checkedId is -1 when the selection is cleared, and that case changes nothing. A new choice
	 * applies only to the next search; it does not re-run the current one.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId!=-1){
			switch (checkedId) {
			case R.id.radio_channel:
				url_start = "https://gdata.youtube.com/feeds/api/channels?q=";
				url_end = "&v=2&alt=json";
				type_ = Category.VIDEO_FROM_CHANNEL;
				break; 


			case R.id.radio_playlist:
				url_start = "https://gdata.youtube.com/feeds/api/playlists/snippets?q=";
				url_end = "&v=2&alt=json";
				type_ = Category.VIDEO_FROM_PLAYLIST;
				break; 

			// For an unknown id this sets the channel URL but leaves type_ as it was.
			default:
				url_start = "https://gdata.youtube.com/feeds/api/channels?q=";
				url_end = "&v=2&alt=json";
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The tracking id and screen name are set on the tracker before the app-view hit is sent,
		// so that hit is reported under this screen.
		tracker.set("&tid", cfg.getSystemParameters().getAnalyticsId());
		tracker.set("&cd","USERGENERATED SCREEN");
		tracker.send(MapBuilder.createAppView().build());
		tracker.activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop(); 
		// Pairs with activityStart in onStart so analytics sees when this screen starts and stops.
		tracker.activityStop(this);
	}
	
	/** Determine which icons are enabled/disabled on the nav-menu 
	 * using the customization parameters 
	 */
	public void setUpNavMenuUI(){
		// Each icon is looked up inside menu_rl and set to GONE rather than INVISIBLE, so the
		// space it took is released for the remaining icons.
		if(cfg.getFeatureConfigurations().isFavoritesEnabled()==false){
			ImageView favTextView = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.favourites_btn_iv);
			favTextView.setVisibility(View.GONE);
		}

		if(cfg.getFeatureConfigurations().isRecommendationEnabled()==false){
			ImageView recommendTextView = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.share_btn_iv);
			recommendTextView.setVisibility(View.GONE);
		}

		if(cfg.getFeatureConfigurations().isCustomVideosEnabled()==false){
			ImageView addTextView = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.add_btn_iv);
			addTextView.setVisibility(View.GONE);
		}

		if(cfg.getFeatureConfigurations().isContactEnabled()==false){
			ImageView feedTextView = (ImageView)findViewById(R.id.menu_rl).findViewById(R.id.feedback_btn_iv);
			feedTextView.setVisibility(View.GONE);
		}
	}
	
}
