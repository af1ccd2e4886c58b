/*
 * Common base for the player adapters the scheduler drives: static factories wrap a YouTubePlayer
 * or a VideoView, and the base holds the video id, one listener of each kind and the saved
 * playback time in milliseconds that pause writes and resume reads.
 */
package com.video.adsdk.adscheduler.player;

import android.media.MediaPlayer;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayer;

public abstract class AdRollablePlayer {

    protected String videoId;
    protected AdRollablePlayerStateListener playerStateListener;
    protected AdRollablePlayerErrorListener onErrorListener;
    protected MediaPlayer.OnPreparedListener onPreparedListener;

    protected int lastSavedTime = 0;

    public static AdRollablePlayer createYouTubePlayer(YouTubePlayer player) {
        return new AdRollableYoutubePlayer(player);
    }

    public static AdRollablePlayer createMediaPlayer(VideoView player) {
        return new AdRollableMediaPlayer(player);
    }

    public void setVideoId(String videoId) {
        // Only stores the id; the VideoView adapter overrides this to start playback.
        this.videoId = videoId;
    }

    public void setLastSavedTime(int lastSavedTime) {
        this.lastSavedTime = lastSavedTime;
    }

    public int getLastSavedTime() {
        return lastSavedTime;
    }

    public void setPlayerStateListener(AdRollablePlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public void setOnErrorListener(AdRollablePlayerErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public abstract void start(String videoId);

    public abstract void release();

    public abstract int getCurrentTime();

    /**
     * @return current playback position in seconds
     */
    public int getPosition() {
        // Truncates, so 61999 ms gives 61.
        return getCurrentTime() / 1000;
    }

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isPlaying();

}
