/*
 * Opens each player from a tapped row of the category browser, so it gets the intent the browser
 * builds. The test then checks the title bar and what reaches the video component: the cue logged
 * for the YouTube player, and the embed address DMWebVideoView loaded. Back must finish the
 * Dailymotion player.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralvarex.sexeducation.utils.DMWebVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PlayersTest extends AppTestBase {

	@Test
	public void theYouTubePlayerShowsTheTitleAndCuesTheVideoWithTheApiKey() {
		SubCategoryActivity browser = browse(0);
		waitForVideos(browser);
		YoutubeVideoPlayerActivity player = open(YoutubeVideoPlayerActivity.class, tap(browser, browser.lv, 0));
		assertEquals("What is puberty?", text(player, R.id.title_text_tv));
		// The log must hold exactly one line, so the video is cued once, with the configured key.
		assertEquals("[cued sexedVid001 with key stub-youtube-api-key]",
				ShadowLog.getLogsForTag("YouTubePlayer").stream().map(log -> log.msg).toList().toString());
	}

	@Test
	public void theDailymotionPlayerShowsTheTitleLoadsTheVideoAndBackLeaves() {
		SubCategoryActivity browser = browse(2);
		waitForVideos(browser);
		DailyMotionVideoPlayer player = open(DailyMotionVideoPlayer.class, tap(browser, browser.lv, 1));
		assertEquals("Questions teens ask", text(player, R.id.title_text_tv));
		DMWebVideoView video = (DMWebVideoView) player.findViewById(R.id.dm_player);
		// Row 1 of category 2 gives x8sexed02, and autoplay=1 shows setVideoId got true.
		assertEquals("https://www.dailymotion.com/embed/video/x8sexed02?autoplay=1", shadowOf(video).getLastLoadedUrl());
		player.onBackPressed();
		assertTrue(player.isFinishing());
	}
}
