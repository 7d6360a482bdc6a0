// Stand-in for the YouTube Android Player API's initialization results.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SUCCESS
}
