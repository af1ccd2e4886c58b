/*
 * Adapts a YouTubePlayer to AdRollablePlayer, relaying load, end and error events to the base
 * listeners. resume loads the video until it has loaded, then seeks to the saved time and plays;
 * release drops the player, after which getCurrentTime returns 0.
 */
package com.video.adsdk.adscheduler.player;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

public class AdRollableYoutubePlayer extends AdRollablePlayer implements
		YouTubePlayer.PlayerStateChangeListener {

	private YouTubePlayer player;
	/**
	 * Id reported by onLoaded; resume keeps loading until it matches videoId.
	 */
	private String loadedId = "";

	public AdRollableYoutubePlayer(YouTubePlayer player) {
		this.player = player;
		this.player.setPlayerStateChangeListener(this);
	}

	@Override
	public void start(String videoId) {
		this.videoId = videoId;
		resume();

	}

	@Override
	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}

	}

	@Override
	public int getCurrentTime() {
		return player != null ? player.getCurrentTimeMillis() : 0;
	}

	@Override
	public void pause() {
		if (player != null) {
			lastSavedTime = player.getCurrentTimeMillis();
			player.pause();
		}
	}

	@Override
	public void resume() {
		if (!loadedId.equals(videoId)) {
			loadVideo(videoId);
		} else {
			if (player != null) {
				player.seekToMillis(lastSavedTime);
				player.play();
			}
		}
	}

	@Override
	public void onAdStarted() {

	}

	@Override
	public void onError(YouTubePlayer.ErrorReason errorReason) {
		if (onErrorListener != null)
			onErrorListener.onError();
	}

	@Override
	public void onLoaded(String videoId) {
		if (onPreparedListener != null) {
			// null is passed because AdScheduler's onPrepared does not read the argument.
			onPreparedListener.onPrepared(null);
		}
		loadedId = videoId;

	}

	@Override
	public void onLoading() {

	}

	@Override
	public void onVideoEnded() {
		if (playerStateListener != null)
			playerStateListener.onMediaHasFinished();
	}

	@Override
	public void onVideoStarted() {
		// Restores the saved position once a loaded video starts playing.
		if (lastSavedTime > 0) {
			Log.d("ADROLLER", "Player seeked to " + lastSavedTime);
			player.seekToMillis(lastSavedTime);
		}
	}

	@Override
	public boolean isPlaying() {
		return player.isPlaying();
	}

	private void loadVideo(String videoId) {
		if (player != null) {
			player.loadVideo(videoId);
		}
	}

}
