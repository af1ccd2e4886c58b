/*
 * Single callback an adapter calls when playback fails.
 */
package com.video.adsdk.adscheduler.player;

public interface AdRollablePlayerErrorListener {

	public abstract void onError();

}
