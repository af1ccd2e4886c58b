/*
 * Stand-in for the YouTube Android Player API: the interface only, with the members
 * AdRollableYoutubePlayer calls. The caller of AdRollablePlayer.createYouTubePlayer hands the
 * player in.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void loadVideo(String videoId);

	void play();

	void pause();

	void seekToMillis(int millis);

	int getCurrentTimeMillis();

	boolean isPlaying();

	void release();

	enum ErrorReason {
	}

	interface PlayerStateChangeListener {

		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason errorReason);
	}
}
