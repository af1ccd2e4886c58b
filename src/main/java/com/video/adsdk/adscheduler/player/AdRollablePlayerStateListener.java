/*
 * Callbacks an adapter sends when content ends or playback resumes.
 */
package com.video.adsdk.adscheduler.player;

public interface AdRollablePlayerStateListener {

	public void onMediaHasFinished();

	public void onPlayerHasResumed();

}
