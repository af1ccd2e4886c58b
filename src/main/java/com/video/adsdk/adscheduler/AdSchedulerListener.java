/*
 * Callbacks AdScheduler sends its host about roll requests and outcomes, ad start and hide,
 * content resuming, progress and postroll completion; time is in milliseconds, eta in seconds.
 */
package com.video.adsdk.adscheduler;

import com.video.adsdk.adscheduler.roll.AdRoll;

public interface AdSchedulerListener {

	public void onAdRequest(AdRoll roll);

	public void onPostrollCompleted();

	public void onPrefetcherProgress(double progress);

	public void onRollerProcess(int time, int eta);

	public void onVideoResumedAfterAd(int numRollsRolled,int atTime);

	public void onAdResponsePositive(AdRoll roll);

	public void onPassback(AdRoll roll);

	public void onError(AdRoll roll);

	public void onTimeout(AdRoll roll);

	public void onAdStart(AdRoll roll);

	public void onHide(AdRoll roll);

}
