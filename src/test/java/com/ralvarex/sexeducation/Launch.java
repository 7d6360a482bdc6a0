package com.ralvarex.sexeducation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

// The README's start command: runs the app as Android would from the launcher, starting each activity that
// the screen in front starts, until the app settles, then prints what the screen in front shows.
// The default test run leaves it out.
public class Launch extends AppTestBase {

	@Test
	public void launch() throws Exception {
		Activity front = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long quietSince = System.currentTimeMillis();
		// The loop stops once no new activity has started for 3 seconds.
		while (System.currentTimeMillis() - quietSince < 3000) {
			// This idles the main looper once so posted work runs before the started intent is
			// read.
			waitFor(() -> true);
			Intent next = shadowOf(front).getNextStartedActivity();
			// Intents without a component, such as a chooser or a store link, are not followed.
			if (next != null && next.getComponent() != null) {
				front = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(50);
		}
		System.out.println("Screen: " + front.getClass().getSimpleName());
		print(front.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, so only a showing one is printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage());
		}
	}

	private static void print(View view) {
		// Invisible and gone views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}
}
