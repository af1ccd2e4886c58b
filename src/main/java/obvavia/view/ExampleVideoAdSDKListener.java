/*
 * Tracks the video ad lifecycle reported by the SDK in three flags and starts the ad as soon as it
 * is ready, but only while the activity has marked itself as in the foreground. The activity keeps
 * that flag current through setActivityIsInForeground. It can read isAdvertisingReadyToPlay and
 * isAdvertisingPlayed to decide whether to start the ad itself later.
 */
package obvavia.view;

import android.view.View;
import android.widget.ProgressBar;

import com.video.adsdk.VideoAdSDK;
import com.video.adsdk.VideoAdSDKListener;

public class ExampleVideoAdSDKListener implements VideoAdSDKListener {
	private View rootView;
	private ProgressBar progress;
	private boolean isAdvertisingReadyToPlay = false;
	private boolean isActiveActivity = false;
	private boolean isAdvertisingPlayed = false;

	public ExampleVideoAdSDKListener(View rootView) {
		this.rootView = rootView;
	
	}

	public boolean isAdvertisingReadyToPlay() {
		return isAdvertisingReadyToPlay;
	}

	public void setAdvertisingPlayed(boolean isAdvertisingPlayed) {
		this.isAdvertisingPlayed = isAdvertisingPlayed;
	}

	public boolean isAdvertisingPlayed() {
		return isAdvertisingPlayed;
	}

	public void setActivityIsInForeground(boolean isActiveActivity) {
		this.isActiveActivity = isActiveActivity;
	}

	@Override
	public void onAdvertisingPrefetchingDidComplete() {
		showMessage("onAdPrefetchingDidComplete");
	}

	@Override
	public void onAdvertisingNotAvailable() {
		showMessage("onAdNotAvailable");
	}

	@Override
	public void onAdvertisingFailedToLoad(Exception error) {
		showMessage("onAdFailedToLoad" + error.toString());
	}

	@Override
	public void onAdvertisingEventTracked(String event) {
		showMessage("onAdTracked: " + event);
	}

	@Override
	public void onAdvertisingClicked() {
		showMessage("onAdClicked");
	}

	@Override
	public void onPrefetcherProgress(double progress) {
		// Updates are dropped while no progress bar is set. The SDK value is truncated, so 42.9
		// becomes 42.
		if (this.progress != null)
			this.progress.setProgress((int) progress);
	}

	@Override
	public void onAdvertisingIsReadyToPlay() {
		showMessage("onAdvertisingIsReadyToPlay");
		// Readiness is recorded even when the activity is in the background, so the caller can
		// start the ad once it returns.
		isAdvertisingReadyToPlay = true;
		/* if app activity is running */
		if (isActiveActivity) {
			VideoAdSDK.startAdvertising();
			isAdvertisingPlayed = true;
		}
	}
	@Override
	public void onAdvertisingTimedOut() {
	
		
	}
	@Override
	public void onAdvertisingWillShow() {
		
		
	}
	@Override
	public void onAdvertisingDidHide() {
		
		
	}

	private void showMessage(final String str) {
		if (rootView != null) {
			rootView.post(new Runnable() {
				@Override
				public void run() {
				}
			});

		}
	}


}
