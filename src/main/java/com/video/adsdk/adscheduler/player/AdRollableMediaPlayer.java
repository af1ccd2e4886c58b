/*
 * Adapts a VideoView to AdRollablePlayer: it receives completion, error, preparation and seek
 * completion and forwards each to the listeners held in the base class. Playback starts as soon as
 * a video id is set, and pause and resume keep the position in lastSavedTime so content returns to
 * where the break began.
 */
package com.video.adsdk.adscheduler.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.VideoView;

public class AdRollableMediaPlayer extends AdRollablePlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

	private VideoView playerView;

	public AdRollableMediaPlayer(VideoView playerView) {
		this.playerView = playerView;
		initListeners();
	}

	private void initListeners() {
		playerView.setOnCompletionListener(this);
		playerView.setOnErrorListener(this);
		playerView.setOnPreparedListener(this);
	}

	@Override
	public void setVideoId(String videoId) {
		// Unlike the base class, setting the id starts playback.
		start(videoId);
	}

	@Override
	public void release() {
	}

	@Override
	public int getCurrentTime() {
		return playerView.getCurrentPosition();
	}

	@Override
	public void pause() {
		// Saved in milliseconds so resume can seek back to it.
		lastSavedTime = playerView.getCurrentPosition();
		Log.d("ADROLLER", "Player stopped at " + lastSavedTime);
		playerView.pause();
	}

	@Override
	public void resume() {
		if (!playerView.isPlaying()) {
			Log.d("ADROLLER", "Player resumed at  " + lastSavedTime);
			// With a saved time the resume notice comes later from onSeekComplete; with none there
			// is no seek, so it is sent directly below.
			if (lastSavedTime > 0)
				playerView.seekTo(lastSavedTime);
			playerView.start();

			if (lastSavedTime == 0)
				playerHasResumed();
		}
	}

	@Override
	public void start(String videoId) {
		Log.d("ADROLLER", "Start playing " + videoId);
		this.videoId = videoId;
		playerView.setVideoURI(Uri.parse(videoId));
		resume();
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;

		try {
			isPlaying = playerView.isPlaying();
		} catch (IllegalStateException e) {
			isPlaying = false;
		}

		return isPlaying;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		Log.v("ADROLLER", "onCompletion");
		if (playerStateListener != null)
			playerStateListener.onMediaHasFinished();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The seek-complete listener goes on the MediaPlayer handed to onPrepared, as VideoView
		// offers no setter for it.
		mp.setOnSeekCompleteListener(this);
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared(mp);
		}
		Log.i("ADROLLER", "onPrepared");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e("ADROLLER", "Error playing media at " + videoId);
		Log.e("ADROLLER", "what: " + what + " extra: " + extra);
		if (onErrorListener != null) {
			onErrorListener.onError();
		}

		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion
		// and start the postroll.
		return true;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		playerHasResumed();
	}

	private void playerHasResumed() {
		if (playerStateListener != null)
			playerStateListener.onPlayerHasResumed();
	}

}
