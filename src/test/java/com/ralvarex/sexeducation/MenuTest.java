/*
 * Opens every screen that carries the shared menu and clicks each of its five buttons in turn,
 * checking which activity each click starts. Pending starts are cleared first so that only the
 * clicks' starts are read. The back button must then finish every screen except MainActivity.
 * buttons and named are parallel lists: button i is expected to start screen i.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MenuTest extends AppTestBase {

	@Test
	public void everyMenuButtonOfEveryScreenOpensTheScreenItNames() {
		Intent main = startApp();
		Intent video = new Intent().putExtra("videoid", "sexedVid001").putExtra("title", "What is puberty?");
		SubCategoryActivity browser = browse(0);
		List<Activity> screens = Arrays.asList(open(MainActivity.class, main), browser,
				open(FavouriteVideosActivity.class, main), open(UserGeneratedContentActivity.class, main),
				open(FeedbackActivity.class, main), open(RecommendActivity.class, main),
				open(YoutubeVideoPlayerActivity.class, video), open(DailyMotionVideoPlayer.class, video));
		int[] buttons = { R.id.homebtn_iv, R.id.favourites_btn_iv, R.id.add_btn_iv, R.id.feedback_btn_iv, R.id.share_btn_iv };
		List<Class<?>> named = Arrays.asList(MainActivity.class, FavouriteVideosActivity.class,
				UserGeneratedContentActivity.class, FeedbackActivity.class, RecommendActivity.class);
		for (Activity screen : screens) {
			shadowOf(screen).clearNextStartedActivities();
			for (int i = 0; i < buttons.length; i++) {
				screen.findViewById(buttons[i]).performClick();
				Intent started = shadowOf(screen).getNextStartedActivity();
				String where = screen.getClass().getSimpleName() + " button " + i;
				// A button that names the screen already in front starts nothing; home, index 0,
				// is exempt, so home on MainActivity still starts MainActivity.
				if (screen.getClass() == named.get(i) && i > 0) {
					assertNull(where, started); // the screen's own button
				} else {
					assertEquals(where, named.get(i).getName(), started.getComponent().getClassName());
				}
			}
			screen.findViewById(R.id.backbtn_iv).performClick();
			assertEquals(screen.getClass().getSimpleName(), screen.getClass() != MainActivity.class, screen.isFinishing());
		}
	}
}
