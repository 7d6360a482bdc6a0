/*
 * Checks the main screen: the two-page pager with its tabs and menu buttons, the feature settings
 * that hide buttons and the second page, the category list and what a tap hands on, the rate
 * dialog driven by the start count, the back dialog, and the analytics and push log lines. Each
 * test starts the app through the splash screen first, so the configuration it saves is in place
 * before MainActivity opens. Settings written after startApp therefore override what the start
 * saved.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {

	@Test
	public void theMainScreenShowsBothTabsAndEveryMenuButton() {
		MainActivity main = mainScreen(startApp());
		// the screen's own top bar is the only one
		assertNull(main.getActionBar());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		for (int id : new int[] { R.id.tab2, R.id.favourites_btn_iv, R.id.share_btn_iv, R.id.add_btn_iv, R.id.feedback_btn_iv }) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		main.findViewById(R.id.tab2).performClick();
		// Tapping the second tab moves the pager to page 1 and swaps which indicator is visible.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab2_indicator).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tab1_indicator).getVisibility());
	}

	@Test
	public void startedWithExtrasTheMainScreenOpensOnYourCategories() {
		MainActivity main = open(MainActivity.class, startApp().putExtra("whereFrom", "userGenerated"));
		// whereFrom set to userGenerated makes the screen open on page 1 instead of page 0.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void theFeatureFlagsHideMenuButtonsAndTheSecondTab() {
		Intent intent = startApp();
		for (String flag : new String[] { "FavoritesEnabled", "RecommendationEnabled", "ContactEnabled", "CustomVideosEnabled" }) {
			// Set after startApp, so the values saved by the start cannot overwrite them.
			setting(flag, "0");
		}
		MainActivity main = mainScreen(intent);
		for (int id : new int[] { R.id.tab2, R.id.line_, R.id.favourites_btn_iv, R.id.share_btn_iv, R.id.add_btn_iv, R.id.feedback_btn_iv }) {
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		}
		// With custom videos off the pager has one page, and tab2 and line_ are hidden along with
		// the four menu buttons.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void theVideoCategoriesListEveryCategoryOfTheFileAndATapOpensIt() {
		MainActivity main = mainScreen(startApp());
		assertEquals(Arrays.asList("Puberty", "Relationships", "Health Talks", "For Parents"),
				texts(categoriesList(main), R.id.category_title_tv));
		// The fourth category's detail text is empty rather than missing.
		assertEquals("", texts(categoriesList(main), R.id.category_detail_tv).get(3));
		Intent browse = tap(main, categoriesList(main), 2);
		assertEquals(SubCategoryActivity.class.getName(), browse.getComponent().getClassName());
		// The tap passes the row index and the category's JSON text; the test finds an id from the
		// third category in that text.
		assertEquals(2, browse.getIntExtra("index", -1));
		assertTrue(browse.getStringExtra("jsonObject").contains("x6sexedhealth"));
	}

	@Test
	public void theRateDialogShowsOnceTheStartCountReachesAppraterCount() {
		Intent intent = startApp(); // AppraterCount is 3
		for (int start = 0; start < 3; start++) {
			open(MainActivity.class, intent);
			// Three opens after the start bring no dialog; the fourth brings the rate dialog.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		open(MainActivity.class, intent);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate this app", shadowOf(rate).getTitle());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !rate.isShowing());
		// reset clears the recorded dialog, so the next check sees only a dialog shown after it.
		ShadowAlertDialog.reset();
		open(MainActivity.class, intent);
		assertNull("voted: asked no more", ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backAsksToRateOrCloseRateOpensTheStoreAndCloseEndsTheApp() {
		MainActivity main = mainScreen(startApp());
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The back dialog's negative button is Rate Now, not a cancel.
		assertEquals("Rate Now", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// Rate Now opens the app's store page, whatever the start count
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("market://details?id=com.ralvarex.sexeducation", shadowOf(main).getNextStartedActivity().getDataString());
		// Rating leaves the screen open; only the positive button of a second back dialog finishes
		// it.
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	@Test
	public void screensAreReportedToAnalyticsAndPushIsStarted() {
		mainScreen(startApp());
		String hits = ShadowLog.getLogsForTag("EasyTracker").toString();
		// The hits must carry the opening screen name, the tracking id and the appview type, plus
		// the category screen name.
		assertTrue(hits, hits.contains("&cd=Opening Screen") && hits.contains("&tid=UA-00000000-1") && hits.contains("&t=appview"));
		assertTrue(hits, hits.contains("&cd=VIDEO CATEGORY SCREEN"));
		// One push start is logged for one main screen.
		assertEquals(1, ShadowLog.getLogsForTag("OneSignal").size());
	}
}
