/*
 * Reads and writes string settings in a context's default shared preferences, and sends analytics
 * events through a tracker using the category and action names declared here.
 */
package com.ralvarex.sexeducation.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

//Settings kept in the default shared preferences, and the analytics event names
public class Utils {

	// analytics event categories
	public static final String CATEGORIES = "Categories";
	public static final String VIDEOS = "Videos";
	public static final String FAVOURITE_VIDEOS = "Favourite Videos";

	// analytics event actions
	public static final String CATEGORY_CLICKED = "Category Clicked";
	public static final String CATEGORY_ADDED = "Category Added";
	public static final String CATEGORY_DELETED = "Category Deleted";
	public static final String VIDEO_CLICKED = "Video Clicked";
	public static final String VIDEO_ADDED_FAVORUITES = "Video Added To Favourites";
	public static final String VIDEO_DELETED_FAVOURITES = "Video Deleted From Favourites";
	public static final String SEARCHED = "Searched";

	public static String getPrefValue(Context c, String key, String defaultValue) {
		// Returns defaultValue when the key is absent; a key stored with a non-string type makes
		// getString throw ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(c).getString(key, defaultValue);
	}

	public static void savePrefs(Context c, String key, String value) {
		// commit writes at once and blocks the calling thread until the value is saved; its
		// boolean result is ignored.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putString(key, value).commit();
	}

	public static void analyticsEvent(EasyTracker tracker, String category, String action, String label) {
		// The event's numeric value is passed as null, so each event carries only category, action
		// and label.
		tracker.send(MapBuilder.createEvent(category, action, label, null).build());
	}
}
