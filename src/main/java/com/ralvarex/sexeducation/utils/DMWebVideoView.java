package com.ralvarex.sexeducation.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

//Plays a Dailymotion video by its id in the Dailymotion embed player page
public class DMWebVideoView extends WebView {

	private static final String EMBED_URL = "https://www.dailymotion.com/embed/video/";

	public DMWebVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
	}

	public void setVideoId(String videoId, boolean autoPlay) {
		loadUrl(EMBED_URL + videoId + "?autoplay=" + (autoPlay ? 1 : 0));
	}

	// Back stops the video and ends the player screen
	public void handleBackPress(Activity activity) {
		stopLoading();
		activity.finish();
	}
}
