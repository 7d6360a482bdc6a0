package com.ralvarex.sexeducation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvarex.sexeducation.utils.Utils;

// Starts the app as the launcher would, against the server stand-ins that stubs/start runs.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	// the app's AsyncTasks run on real threads: idle the main looper until their results show
	static void waitFor(BooleanSupplier condition) {
		// The wait gives up after 20 seconds. The condition is checked once more before the
		// deadline assert fails.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling first runs the results the background threads posted, so the condition sees
			// them. waitFor(() -> true) just idles once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The short sleep lets the background threads get on between idles.
			try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}

	// SplashActivity reads the configuration and hands on to the main screen: the intent it started
	static Intent startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(splash::isFinishing);
		// This is null if the splash screen finished without starting an activity.
		return shadowOf(splash).getNextStartedActivity();
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void setting(String key, String value) {
		Utils.savePrefs(RuntimeEnvironment.getApplication(), key, value);
	}

	// the main screen, with the video categories of the server's file listed
	static MainActivity mainScreen(Intent intent) {
		MainActivity main = open(MainActivity.class, intent);
		ListView lv = categoriesList(main);
		// The list gets its adapter only once the categories have loaded in the background.
		waitFor(() -> lv.getAdapter() != null);
		return main;
	}

	static ListView categoriesList(MainActivity main) {
		// This is the tag FragmentPagerAdapter gives the pager's page 0.
		return ((VideoCategoryFragment) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0")).lv;
	}

	// taps a list row and returns the intent the activity then started
	static Intent tap(Activity activity, ListView lv, int position) {
		// row builds a fresh view from the adapter, so rows that aren't laid out can still be
		// tapped.
		lv.performItemClick(row(lv, position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(Activity activity, int textViewId) {
		return ((TextView) activity.findViewById(textViewId)).getText().toString();
	}

	static List<String> texts(ListView lv, int textViewId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			texts.add(((TextView) row(lv, i).findViewById(textViewId)).getText().toString());
		}
		return texts;
	}

	// a category of the server's file, as the main screen hands it to the category browser
	static SubCategoryActivity browse(int index) {
		MainActivity main = mainScreen(startApp());
		return open(SubCategoryActivity.class, tap(main, categoriesList(main), index));
	}

	static void waitForVideos(SubCategoryActivity browser) {
		// The videos are in once the adapter is set and the progress bar is gone.
		waitFor(() -> browser.lv.getAdapter() != null && browser.pBar_ll.getVisibility() == View.GONE);
	}
}
