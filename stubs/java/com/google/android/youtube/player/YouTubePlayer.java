// Stand-in for the YouTube Android Player API's player and the nested types the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	void cueVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlaybackEventListener {
		void onBuffering(boolean isBuffering);

		void onPaused();

		void onPlaying();

		void onSeekTo(int newPositionMillis);

		void onStopped();
	}

	interface PlayerStateChangeListener {
		void onAdStarted();

		void onError(ErrorReason reason);

		void onLoaded(String videoId);

		void onLoading();

		void onVideoEnded();

		void onVideoStarted();
	}

	/**
	 * This stub's ErrorReason holds only UNKNOWN; the real YouTube Player API enum has more
	 * reasons, such as NETWORK_ERROR.
	 */
	enum ErrorReason {
		UNKNOWN
	}
}
