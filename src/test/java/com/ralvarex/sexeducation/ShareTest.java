/*
 * Exercises the two text-sending screens: send types into the field, clicks the send button and
 * unwraps the chooser the screen started. installSendApp registers activities that answer
 * ACTION_SEND with type text/html, so the package manager has targets to choose among. The
 * feedback tests depend on which of them the screen picks. An empty or blank text must start
 * nothing and show a toast instead.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Feedback and Recommend: the typed text goes out through an email app or a share chooser
public class ShareTest extends AppTestBase {

	// types the text, taps the send button, and returns what the chooser was handed
	private static Intent send(Activity screen, int textId, int buttonId, String text) {
		((EditText) screen.findViewById(textId)).setText(text);
		screen.findViewById(buttonId).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// A null start means the screen refused to send; the empty-text test asserts on that.
		if (chooser == null) return null;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The intent the app built travels inside the chooser as EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	// an app on this device that takes a shared text
	private static void installSendApp(String packageName) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = packageName + ".Compose";
		// Tied to ACTION_SEND with type text/html, so only a query for that exact intent finds
		// these apps.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), app);
	}

	@Test
	public void feedbackGoesToAnEmailAppAddressedToTheConfiguredAddress() {
		installSendApp("com.example.email");
		// Of two packages containing email, the screen is expected to target the first registered.
		installSendApp("org.example.email");
		FeedbackActivity screen = open(FeedbackActivity.class, startApp());
		Intent mail = send(screen, R.id.feedback_et, R.id.feedback_rl, "More videos, please");
		assertEquals("More videos, please", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "feedback@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("com.example.email", mail.getPackage());
		assertNull("one chooser only", shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void withNoAppNamedEmailFeedbackStillGoesToTheChooser() {
		installSendApp("com.example.mail");
		FeedbackActivity screen = open(FeedbackActivity.class, startApp());
		Intent mail = send(screen, R.id.feedback_et, R.id.feedback_rl, "More videos, please");
		assertEquals("More videos, please", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "feedback@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// With no package containing email, the intent names no package and the chooser offers
		// every app.
		assertNull(mail.getPackage());
	}

	@Test
	public void recommendSharesTheTextWithTheShareMessage() {
		RecommendActivity screen = open(RecommendActivity.class, new Intent());
		Intent share = send(screen, R.id.recommend_et, R.id.recommend_rl, "Have a look");
		// The typed text comes first, joined to the share message by a dash.
		assertEquals("Have a look - Get it on Google Play: https://play.google.com/store/apps/details?id=com.ralvarex.sexeducation",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anEmptyTextSendsNothingAndAsksForIt() {
		// A single space counts as empty, so the text is trimmed before the check.
		assertNull(send(open(FeedbackActivity.class, new Intent()), R.id.feedback_et, R.id.feedback_rl, " "));
		assertEquals("Please write something first.", ShadowToast.getTextOfLatestToast());
		// reset makes the second check see only the second screen's toast.
		ShadowToast.reset();
		assertNull(send(open(RecommendActivity.class, new Intent()), R.id.recommend_et, R.id.recommend_rl, ""));
		assertEquals("Please write something first.", ShadowToast.getTextOfLatestToast());
	}
}
