/*
 * Drives the category browser through the categories of the server's file. browse(n) starts the
 * app, waits for the main list, taps row n and opens the SubCategoryActivity that tap started;
 * waitForVideos then waits until the list has an adapter and the progress bar is gone. Rows 0 to 3
 * are a playlist category, a channel category, a Dailymotion playlist category and one with
 * subcategories, which decides how each lists its items and which player a tap starts. The last
 * test pages with the next and previous buttons to check the ends of the list.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CategoryBrowserTest extends AppTestBase {

	@Test
	public void aPlaylistCategoryListsItsVideosAndATapOpensTheYouTubePlayer() {
		SubCategoryActivity browser = browse(0);
		waitForVideos(browser);
		assertEquals("Sex Education", text(browser, R.id.subcategory_title_text_tv));
		assertEquals("Puberty", text(browser, R.id.subcategory_midbar_title_text_tv));
		assertEquals("Videos", text(browser, R.id.subcategory_midbar_title_desc_text_tv));
		// the playlist's "Deleted video" is left out
		assertEquals(Arrays.asList("What is puberty?", "Puberty for boys", "Puberty for girls"),
				texts(browser.lv, R.id.video_title_tv));
		Intent player = tap(browser, browser.lv, 1);
		assertEquals(YoutubeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the tapped row's video id and title as extras; a tap is also expected to
		// send a Video Clicked event to the tracker log.
		assertEquals("sexedVid003", player.getStringExtra("videoid"));
		assertEquals("Puberty for boys", player.getStringExtra("title"));
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").toString().contains("&ea=Video Clicked"));
	}

	@Test
	public void aChannelCategoryListsTheChannelsVideos() {
		SubCategoryActivity browser = browse(1);
		waitForVideos(browser);
		assertEquals(Arrays.asList("What consent means", "Talking with your partner", "Saying no"),
				texts(browser.lv, R.id.video_title_tv).subList(0, 3));
		// Only the first three titles are fixed; 16 is the whole length of the channel's list in
		// the browser.
		assertEquals(16, browser.lv.getAdapter().getCount());
	}

	@Test
	public void aDailymotionCategoryListsThePlaylistsVideosAndATapOpensTheDailymotionPlayer() {
		SubCategoryActivity browser = browse(2);
		waitForVideos(browser);
		assertEquals(Arrays.asList("Visiting a clinic", "Questions teens ask", "Myths about the body"),
				texts(browser.lv, R.id.video_title_tv));
		// The first Dailymotion row shows news in its detail line.
		assertEquals("news", texts(browser.lv, R.id.video_detail_tv).get(0));
		Intent player = tap(browser, browser.lv, 2);
		assertEquals(DailyMotionVideoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals("x8sexed03", player.getStringExtra("videoid"));
	}

	@Test
	public void aCategoryWithSubcategoriesListsThemAndATapOpensTheNextLevel() {
		SubCategoryActivity browser = browse(3);
		// A category with subcategories shows Categories instead of Videos in the mid bar, and its
		// rows use the category row layout with category_title_tv.
		assertEquals("Categories", text(browser, R.id.subcategory_midbar_title_desc_text_tv));
		assertEquals(Arrays.asList("Talking at home", "Hormones"), texts(browser.lv, R.id.category_title_tv));
		// A subcategory tap starts another SubCategoryActivity; its header keeps the parent
		// category's title while the mid bar names the subcategory, and it then loads that
		// subcategory's videos.
		SubCategoryActivity next = open(SubCategoryActivity.class, tap(browser, browser.lv, 1));
		assertEquals("For Parents", text(next, R.id.subcategory_title_text_tv));
		assertEquals("Hormones", text(next, R.id.subcategory_midbar_title_text_tv));
		waitForVideos(next);
		assertEquals(Arrays.asList("Puberty for boys", "Puberty for girls", "Hormones explained"),
				texts(next.lv, R.id.video_title_tv));
	}

	@Test
	public void nextAndPreviousPageThroughTheCategories() {
		SubCategoryActivity browser = browse(0);
		// Previous on the first category leaves it in place, so paging does not wrap round to the
		// last.
		browser.findViewById(R.id.previousCategory_iv).performClick();
		assertEquals("Puberty", text(browser, R.id.subcategory_midbar_title_text_tv));
		browser.findViewById(R.id.nextCategory_iv).performClick();
		assertEquals("Relationships", text(browser, R.id.subcategory_midbar_title_text_tv));
		waitForVideos(browser);
		assertEquals("What consent means", texts(browser.lv, R.id.video_title_tv).get(0));
		// From Relationships, index 1, the first two taps reach indexes 2 and 3; the third stays
		// on For Parents because next stops at the last category, and one previous then gives
		// Health Talks.
		for (int i = 0; i < 3; i++) browser.findViewById(R.id.nextCategory_iv).performClick();
		assertEquals("For Parents", text(browser, R.id.subcategory_midbar_title_text_tv));
		browser.findViewById(R.id.previousCategory_iv).performClick();
		assertEquals("Health Talks", text(browser, R.id.subcategory_midbar_title_text_tv));
	}
}
