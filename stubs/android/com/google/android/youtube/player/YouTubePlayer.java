/*
 * Stand-in for the YouTube player (not served by any registry): the player plays nothing.
 */
package com.google.android.youtube.player;

/**
 * The real player also declares play, pause, cueVideo.
 */
public interface YouTubePlayer {

	void loadVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {

		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
