/*
 * Checks favourite videos: a row's check box in the category browser saves or removes the video in
 * the Database, and the favourites screen lists saved videos from both players in the order they
 * were checked. A tap there starts the player that matches the video's source, with its id as an
 * extra. Removal is checked by unchecking in the browser and on the favourites screen, and each
 * time against the Database directly rather than only the list.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralvarex.sexeducation.database.Database;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavouritesTest extends AppTestBase {

	private static CheckBox favouriteBox(View row) {
		return (CheckBox) row.findViewById(R.id.favouriteCheckBox);
	}

	private static ListView favouritesList(FavouriteVideosActivity favourites) {
		return (ListView) favourites.findViewById(R.id.listView);
	}

	@Test
	public void theCheckBoxOfAVideoAddsItToTheFavouritesWhichOpenItsPlayer() {
		SubCategoryActivity youtube = browse(0);
		waitForVideos(youtube);
		favouriteBox(row(youtube.lv, 2)).performClick();
		SubCategoryActivity dailymotion = browse(2);
		waitForVideos(dailymotion);
		favouriteBox(row(dailymotion.lv, 0)).performClick();

		FavouriteVideosActivity favourites = open(FavouriteVideosActivity.class, new Intent());
		ListView lv = favouritesList(favourites);
		assertEquals(Arrays.asList("Puberty for girls", "Visiting a clinic"), texts(lv, R.id.video_title_tv));
		// A saved video's box is shown selected on the favourites screen.
		assertTrue(favouriteBox(row(lv, 0)).isSelected());
		Intent player = tap(favourites, lv, 0);
		assertEquals(YoutubeVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("sexedVid004", player.getStringExtra("videoid"));
		// The second favourite came from the Dailymotion category, so the same screen starts the
		// other player for it.
		player = tap(favourites, lv, 1);
		assertEquals(DailyMotionVideoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals("x8sexed01", player.getStringExtra("videoid"));
	}

	@Test
	public void uncheckingAFavouriteRemovesIt() {
		SubCategoryActivity browser = browse(0);
		waitForVideos(browser);
		View row = row(browser.lv, 0);
		favouriteBox(row).performClick();
		// Two clicks on one row add and then remove the video, so nothing stays saved.
		favouriteBox(row).performClick();
		assertFalse(new Database(RuntimeEnvironment.getApplication()).isInFavouriteVideos("sexedVid001"));

		favouriteBox(row(browser.lv, 1)).performClick();
		FavouriteVideosActivity favourites = open(FavouriteVideosActivity.class, new Intent());
		// Unchecking the only favourite on this screen drops its row at once and leaves the
		// favourites table empty.
		favouriteBox(row(favouritesList(favourites), 0)).performClick();
		assertEquals(Collections.emptyList(), texts(favouritesList(favourites), R.id.video_title_tv));
		assertEquals(0, new Database(RuntimeEnvironment.getApplication()).getFavouriteVideosRowCount());
	}
}
