// Stand-in for the YouTube Android Player API's player view: an empty View whose initialize hands the
// listener a player that takes the listeners and logs the cued video (tag "YouTubePlayer"). Nothing is rendered.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(final String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void setPlayerStateChangeListener(PlayerStateChangeListener stateListener) {
			}

			@Override
			public void setPlaybackEventListener(PlaybackEventListener eventListener) {
			}

			@Override
			public void cueVideo(String videoId) {
				Log.i("YouTubePlayer", "cued " + videoId + " with key " + developerKey);
			}
		}, false);
	}
}
