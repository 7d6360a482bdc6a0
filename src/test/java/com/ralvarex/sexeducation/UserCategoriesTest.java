/*
 * Checks the search screen reached from the main screen's add button and the user's categories it
 * feeds: searching playlists or channels, loading more on scroll, saving a result with its check
 * box, and listing saved ones on the main screen's second page newest first. It also checks
 * opening saved ones and removing them. search clicks the radio button before typing and
 * searching, then waits until the list has an adapter and the progress bar is hidden. add returns
 * the MainActivity that checking a result starts, which then shows that page.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralvarex.sexeducation.database.Database;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserCategoriesTest extends AppTestBase {

	// the main screen's add button opens the search screen
	private static UserGeneratedContentActivity searchScreen(MainActivity main) {
		main.findViewById(R.id.add_btn_iv).performClick();
		return open(UserGeneratedContentActivity.class, shadowOf(main).getNextStartedActivity());
	}

	private static List<String> search(UserGeneratedContentActivity screen, int radioButton, String text) {
		screen.findViewById(radioButton).performClick();
		((EditText) screen.findViewById(R.id.search_et)).setText(text);
		screen.findViewById(R.id.search_iv).performClick();
		waitFor(() -> screen.lv.getAdapter() != null && screen.pBar.getVisibility() == View.GONE);
		return texts(screen.lv, R.id.video_title_tv);
	}

	// checks a result: it is saved and the main screen opens on "your categories"
	private static MainActivity add(UserGeneratedContentActivity screen, int position) {
		row(screen.lv, position).findViewById(R.id.favouriteCheckBox).performClick();
		Intent main = shadowOf(screen).getNextStartedActivity();
		// This extra makes the main screen open on page 1, whose fragment yourCategories reads.
		assertEquals("userGenerated", main.getStringExtra("whereFrom"));
		return open(MainActivity.class, main);
	}

	private static ListView yourCategories(MainActivity main) {
		// The tag follows FragmentPagerAdapter's naming of its page fragments, with the page index
		// last.
		return ((YourVideoCategoryFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":1")).lv;
	}

	@Test
	public void searchingPlaylistsListsThemAndScrollingLoadsMore() {
		UserGeneratedContentActivity screen = searchScreen(mainScreen(startApp()));
		List<String> found = search(screen, R.id.radio_playlist, "health");
		// The first page of results holds 25 rows.
		assertEquals(25, found.size());
		assertEquals("Puberty health", found.get(0));
		// Selecting row 20, near the end of the 25, is expected to fetch the next page; the wait
		// lasts until the count grows and loading ends.
		screen.lv.setSelection(20);
		waitFor(() -> screen.lv.getAdapter().getCount() > 25 && screen.pBar.getVisibility() == View.GONE);
		// the second page starts after the first: each of the 30 matches is listed once
		List<String> all = texts(screen.lv, R.id.video_title_tv);
		// 25 plus the 5 of the second page, with no title repeated.
		assertEquals(30, all.size());
		assertEquals(30, new HashSet<>(all).size());
		assertTrue(all.contains("Respect health"));
		// a new search starts again from the first result
		assertEquals("Puberty health", search(screen, R.id.radio_playlist, "health").get(0));
	}

	@Test
	public void anEmptySearchSendsNothing() {
		UserGeneratedContentActivity screen = searchScreen(mainScreen(startApp()));
		((EditText) screen.findViewById(R.id.search_et)).setText("   ");
		screen.findViewById(R.id.search_iv).performClick();
		// An always-true condition just idles the main looper once, so any posted work runs before
		// the checks.
		waitFor(() -> true);
		// A blank query never starts a search: no adapter is set and the progress bar stays
		// hidden.
		assertNull(screen.lv.getAdapter());
		assertEquals(View.GONE, screen.pBar.getVisibility());
	}

	@Test
	public void checkedResultsAreYourCategoriesNewestFirstAndOpenWithTheirVideos() {
		UserGeneratedContentActivity screen = searchScreen(mainScreen(startApp()));
		search(screen, R.id.radio_playlist, "hormones");
		add(screen, 0);
		// Searching channels replaces the playlist results in the same list.
		assertEquals(Arrays.asList("Body Basics Health", "Healthy Relationships"), search(screen, R.id.radio_channel, "health"));
		MainActivity main = add(screen, 1);

		ListView yours = yourCategories(main);
		// The channel checked second comes first, so the list is newest first.
		assertEquals(Arrays.asList("Healthy Relationships", "Hormones health"), texts(yours, R.id.category_title_tv));
		// a saved channel opens with the channel's videos, a saved playlist with the playlist's
		SubCategoryActivity channel = open(SubCategoryActivity.class, tap(main, yours, 0));
		waitForVideos(channel);
		assertEquals("What consent means", texts(channel.lv, R.id.video_title_tv).get(0));
		SubCategoryActivity playlist = open(SubCategoryActivity.class, tap(main, yours, 1));
		waitForVideos(playlist);
		assertEquals(Arrays.asList("Puberty for boys", "Puberty for girls", "Hormones explained"), texts(playlist.lv, R.id.video_title_tv));
	}

	@Test
	public void uncheckingAResultOrTheDeleteButtonRemovesIt() {
		UserGeneratedContentActivity screen = searchScreen(mainScreen(startApp()));
		search(screen, R.id.radio_channel, "health");
		View row = row(screen.lv, 0);
		row.findViewById(R.id.favouriteCheckBox).performClick();
		// Two clicks add and then remove the channel, leaving no saved channel.
		row.findViewById(R.id.favouriteCheckBox).performClick();
		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals(0, db.getFavouriteChannelsRowCount());

		MainActivity main = add(screen, 1);
		ListView yours = yourCategories(main);
		row(yours, 0).findViewById(R.id.delete_iv).performClick();
		// The delete button drops the row from the list and the saved channel from the database.
		assertEquals(0, yours.getAdapter().getCount());
		assertEquals(0, db.getFavouriteChannelsRowCount());
	}
}
