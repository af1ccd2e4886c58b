/*
 * Stand-in for the video ad SDK's listener: the callbacks the app and the ad scheduler implement.
 */
package com.video.adsdk;

public interface VideoAdSDKListener {

	void onAdvertisingIsReadyToPlay();

	void onAdvertisingClicked();

	void onAdvertisingEventTracked(String eventDescription);

	void onAdvertisingFailedToLoad(Exception exception);

	void onAdvertisingTimedOut();

	void onAdvertisingNotAvailable();

	void onAdvertisingPrefetchingDidComplete();

	void onPrefetcherProgress(double progress);

	void onAdvertisingWillShow();

	void onAdvertisingDidHide();
}
