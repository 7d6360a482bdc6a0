/*
 * Checks the splash start. With a connection it saves the downloaded configuration to preferences
 * and starts MainActivity; with no active network it shows a No connection dialog. An unusable
 * configuration or a failed request shows a Configuration error dialog. The last test swaps the
 * response through interceptors on the shared CustomHttpClient, so restoreClient clears them after
 * every test.
 */
package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralvarex.sexeducation.utils.CustomHttpClient;
import com.ralvarex.sexeducation.utils.Utils;

import java.io.IOException;

import org.apache.http.HttpResponseInterceptor;
import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTestBase {

	@After
	public void restoreClient() {
		// The client is shared by all tests, so an interceptor left behind would change the next
		// test's answers.
		CustomHttpClient.getCustomHttpClient().clearResponseInterceptors();
	}

	@Test
	public void startReadsTheConfigurationAndOpensTheMainScreen() {
		Intent main = startApp();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("http://localhost:8080/categories.json", Utils.getPrefValue(app, "VideoURL", null));
		assertEquals("1", Utils.getPrefValue(app, "CustomVideosEnabled", null));
		assertEquals("admob-banner-unit", Utils.getPrefValue(app, "BannerId", null));
		// The splash ad is saved as not yet shown.
		assertEquals("false", Utils.getPrefValue(app, "SplashAdShowed", null));
	}

	@Test
	public void withoutConnectionTheErrorDialogsExitEndsTheApp() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The dialog is up once setup returns, so no waitFor is needed before reading it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No connection", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(splash::isFinishing);
		// Exit finishes the splash without starting any other screen.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void aBrokenOrMissingConfigurationShowsTheConfigurationError() {
		// First a configuration with an empty AdConfiguration, then a request that fails; both
		// must end in the same dialog.
		HttpResponseInterceptor[] answers = {
				(response, context) -> response.setEntity(new StringEntity("{\"AdConfiguration\": {}}")),
				(response, context) -> { throw new IOException("no answer"); } };
		for (HttpResponseInterceptor answer : answers) {
			// Clearing first leaves only this turn's answer in place.
			CustomHttpClient.getCustomHttpClient().clearResponseInterceptors();
			CustomHttpClient.getCustomHttpClient().addResponseInterceptor(answer);
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Configuration error", shadowOf(dialog).getTitle());
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor(splash::isFinishing);
			// reset makes the next turn wait for its own dialog, not this one.
			ShadowAlertDialog.reset();
		}
	}
}
