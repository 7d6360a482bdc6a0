/*
 * Checks where each configured ad source puts its banner, how many interstitial requests each ad
 * library logs at app start and around the video players, that ads stay off by default, and which
 * pair of ids AdConfiguration gives per source. startWithAds runs the splash start first and only
 * then overwrites AdEnabled and AdSource, so the values the start saved cannot replace them. The
 * screens opened afterwards see the overridden settings. requests counts log lines by tag and
 * message prefix, so a test compares counts before and after a step rather than absolute totals.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.millennialmedia.android.MMAdView;
import com.ralvarex.sexeducation.models.AdConfiguration;
import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {

	private static Intent startWithAds(String source) {
		Intent main = startApp();
		setting("AdEnabled", "1");
		setting("AdSource", source);
		return main;
	}

	private static View banner(Activity screen) {
		RelativeLayout main_rl = (RelativeLayout) screen.findViewById(R.id.main_rl);
		// The banner is expected to be the last child added to main_rl, laid out below the top
		// bar; the assert fails if its BELOW rule names any other view.
		View banner = main_rl.getChildAt(main_rl.getChildCount() - 1);
		assertEquals(R.id.topBar_rl, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.BELOW]);
		return banner;
	}

	private static int requests(String tag, String what) {
		// Only messages starting with the given word count, so other lines logged under the same
		// tag leave the total unchanged.
		return (int) ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.startsWith(what)).count();
	}

	@Test
	public void eachAdSourceGetsItsBannerBelowTheTopBar() {
		// Source 1 gives an AdView carrying the configured banner unit, source 2 a Banner and
		// source 3 an MMAdView, each on a different screen to show that every screen with the top
		// bar adds it.
		assertEquals("admob-banner-unit", ((AdView) banner(open(MainActivity.class, startWithAds("1")))).getAdUnitId());
		assertEquals(Banner.class, banner(open(FeedbackActivity.class, startWithAds("2"))).getClass());
		assertEquals(MMAdView.class, banner(open(RecommendActivity.class, startWithAds("3"))).getClass());
	}

	@Test
	public void interstitialsComeOnceAtStartAndBeforeAndAfterAVideo() {
		Intent main = startWithAds("2");
		open(MainActivity.class, main);
		// Opening the main screen twice after one start still logs a single interstitial: the
		// start ad comes once per start, not once per screen.
		open(MainActivity.class, main);
		assertEquals(1, requests("StartApp", "interstitial"));
		YoutubeVideoPlayerActivity player = open(YoutubeVideoPlayerActivity.class,
				new Intent().putExtra("videoid", "sexedVid001").putExtra("title", "What is puberty?"));
		// Opening a player adds one request before the video, and its back button adds a third
		// after it.
		assertEquals(2, requests("StartApp", "interstitial"));
		player.findViewById(R.id.backbtn_iv).performClick();
		assertEquals(3, requests("StartApp", "interstitial"));
	}

	@Test
	public void leavingAPlayerAsksAdMobForAnotherInterstitialAfterTheOneBeforeTheVideo() {
		startWithAds("1");
		Intent video = new Intent().putExtra("videoid", "sexedVid001").putExtra("title", "What is puberty?");
		YoutubeVideoPlayerActivity youtube = open(YoutubeVideoPlayerActivity.class, video);
		// The count is read after the player is open, so the check isolates the one request that
		// leaving adds, for both the YouTube and the Dailymotion player.
		int requested = requests("AdMob", "interstitial");
		youtube.findViewById(R.id.backbtn_iv).performClick();
		assertEquals(requested + 1, requests("AdMob", "interstitial"));
		DailyMotionVideoPlayer dailymotion = open(DailyMotionVideoPlayer.class, video);
		requested = requests("AdMob", "interstitial");
		dailymotion.onBackPressed();
		assertEquals(requested + 1, requests("AdMob", "interstitial"));
	}

	@Test
	public void noAdIsShownWhenAdsAreOff() {
		MainActivity main = open(MainActivity.class, startApp());
		RelativeLayout main_rl = (RelativeLayout) main.findViewById(R.id.main_rl);
		// With ads off, the menu stays the last child of main_rl, so no banner was appended, and
		// neither interstitial library logs a request.
		assertEquals(R.id.menu_rl, main_rl.getChildAt(main_rl.getChildCount() - 1).getId());
		assertEquals(0, requests("StartApp", "interstitial") + requests("MillennialMedia", "interstitial"));
	}

	@Test
	public void eachSourceHasItsOwnParameters() {
		String[][] parameters = { { null, null }, { "admob-interstitial-unit", "admob-banner-unit" },
				{ "startapp-app-id", "startapp-developer-id" }, { "mm-interstitial-apid", "mm-banner-apid" } };
		startApp();
		for (int source = 0; source < parameters.length; source++) {
			setting("AdSource", String.valueOf(source));
			// Index 0 yields two nulls; each source's AdConfiguration is built after its AdSource
			// is saved, and the pair is expected in order interstitial id then banner id.
			assertArrayEquals(parameters[source], new AdConfiguration(RuntimeEnvironment.getApplication()).getAdSourceParameters());
		}
	}
}
