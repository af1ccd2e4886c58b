/*
 * Drives ad breaks around a content video. A one-second Timer polls the wrapped player, and when
 * playback reaches a second the schedule has rolls for, it pauses the player and requests those
 * rolls one at a time through the static VideoAdSDK. SDK callbacks move the queue on: a hidden ad
 * polls the next roll, and a passback, load failure or timeout skips a roll that never started. An
 * empty queue resumes the player, whose resume callback restarts the timer; media completion runs
 * the postroll queue instead. setPlayerTime must come before startSchedule, and onPrepared decides
 * whether the preroll runs.
 */
package com.video.adsdk.adscheduler;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.Toast;

import com.video.adsdk.VideoAdSDK;
import com.video.adsdk.VideoAdSDKListener;
import com.video.adsdk.adscheduler.player.AdRollablePlayer;
import com.video.adsdk.adscheduler.player.AdRollablePlayerErrorListener;
import com.video.adsdk.adscheduler.player.AdRollablePlayerStateListener;
import com.video.adsdk.adscheduler.roll.AdRoll;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;

public class AdScheduler implements VideoAdSDKListener,
		AdRollablePlayerStateListener, AdRollablePlayerErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * Sent as the value of the alternative user attribute before every ad request.
	 */
	private static final String INSTREAM = "instream";
	private static final String ALTERNATIVE = "alternative";

	public class RollMode {
		public final static String PREROLL = "preroll";
		public final static String MIDROLL = "midroll";
		public final static String SCHEDULED = "scheduled";
		public final static String POSTROLL = "postroll";
	}

	/**
	 * Schedule keys: 0 looks up prerolls and -1 postrolls, while -2 in lastAdsPlayedAt means no
	 * midroll second is being held back.
	 */
	public static int TIME_PREROLL = 0;
	public static int TIME_POSTROLL = -1;
	public static int TIME_NOROLL = -2;

	/**
	 * STARTED lasts from startSchedule to the first onPrepared; POSTROLL makes an empty queue
	 * complete the postroll instead of resuming the player.
	 */
	private enum RollState {
		NONE, STARTED, SCHEDULING, POSTROLL
	};

	private Activity activity;
	private RollState currentState = RollState.NONE;
	private AdSchedulerListener listener;
	private AdRollablePlayer player;
	private AdSchedule schedule;
	private Queue<AdRoll> rollsToPlay;
	private AdRoll currentRoll;
	private int currentRollPosition = 0;
	private Timer rollTimer;
	/**
	 * Tick period of the roll timer in milliseconds; each tick compares the whole-second player
	 * position with the last one seen.
	 */
	private int interval = 1000; // One second
	private int position = 0;
	/**
	 * Second whose midrolls were last requested, so that second is not rolled twice; RollTask
	 * resets it once playback passes it.
	 */
	private int lastAdsPlayedAt = TIME_NOROLL;
	private int numRollsRolled = 0;
	/**
	 * Set while a requested roll has not yet been told to start, and cleared when it starts or
	 * when continueScheduling skips it; these flags are read on the Timer thread and written from
	 * other threads.
	 */
	private volatile boolean timeHasCome = false;
	private volatile boolean mediaHasFinished = false;
	private volatile boolean playerIsSeeking = false;
	private boolean isRolling = false;

	/**
	 * Constructor
	 */
	public AdScheduler(Activity activity, AdSchedule schedule,
					   AdRollablePlayer player, AdSchedulerListener listener) {
		// Registers itself as the player's only state, error and prepared listener, replacing any
		// set before.
		this.activity = activity;
		this.listener = listener;
		this.player = player;
		this.schedule = schedule;
		this.player.setPlayerStateListener(this);
		this.player.setOnErrorListener(this);
		this.player.setOnPreparedListener(this);
	}

	public void startSchedule(String videoId) {
		player.setVideoId(videoId);
		// onPrepared acts only in STARTED, and setPlayerTime throws once the state has left NONE,
		// so setPlayerTime must be called before this.
		currentState = RollState.STARTED;

	}

	/**
	 * Stop scheduling ads
	 */
	public void stop() {
		stopRollTimer();
		player.release();
	}

	/**
	 * Get current player time
	 */
	public int getPlayerTime() {
		return player.getCurrentTime();
	}

	/**
	 * Set current player time Set me before AdsScheduler has started
	 */
	public void setPlayerTime(int millis) {
		if (currentState != RollState.NONE)
			throw new IllegalStateException(
					"Cannot set player time after Player has started");

		Log.d("ADROLLER", "Set AdRoller to position: " + millis);
		player.setLastSavedTime(millis);
		// purgeRolls gets whole seconds, for example 45000 ms becomes 45.
		schedule.purgeRolls(millis / 1000);
		if (millis > 0) {
			// While seeking, RollTask ignores positions until the player reaches the saved time,
			// so rolls before it are not triggered as playback catches up.
			playerIsSeeking = true;
			currentState = RollState.SCHEDULING;
		}
	}

	public boolean isRolling() {
		return isRolling;
	}

	public void setRolling(boolean isRolling) {
		this.isRolling = isRolling;
	}

	public void setAllowRepeatedAds(boolean allow) {
		schedule.setAllowRepeatedAds(allow);
	}

	public boolean allowsRepeatedAds() {
		return schedule.allowsRepeatedAds();
	}

	private void rollNow(AdRoll roll) {
		// Marks the roll as due before the request goes out, so onAdvertisingIsReadyToPlay starts
		// it as soon as it is ready.
		timeHasCome = true;
		prepareRoll(roll);
		roll.setRolled();
	}

	private void prepareRoll(final AdRoll roll) {
		currentRollPosition = roll.getPosition();
		currentRoll = roll;

		// prepareRoll can be reached from the Timer thread through midroll; runOnUiThread moves
		// the SDK calls onto the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Get the adsdk ready to play roll
				registerVideoAdSDK(roll.getPlacementID());
				setAlternativeParam();
				setUserAttributes(roll.getParams());
				VideoAdSDK.playAdvertising();

				if (listener != null)
					listener.onAdRequest(currentRoll);
			}
		});
	}

	private void registerVideoAdSDK(String placementId) {

		VideoAdSDK.registerWithPublisherID(
				activity.getApplicationContext(), placementId, this);

	}

	private void setAlternativeParam() {
		VideoAdSDK.setUserAttribute(ALTERNATIVE, INSTREAM);
	}

	private void setUserAttributes(List<NameValuePair> params) {
		Iterator<NameValuePair> it = params.iterator();
		while (it.hasNext()) {
			NameValuePair pair = it.next();
			VideoAdSDK.setUserAttribute(pair.getName(), pair.getValue());
		}
	}

	/**
	 * Seconds between the roll position and current player position. Negative once playback has
	 * passed the roll.
	 */
	private int eta() {
		// Example: a roll at second 30 with the player at second 25 gives 5.
		return currentRollPosition - player.getPosition();
	}

	private void pausePlayer() {
		player.pause();
	}

	private void resumePlayer() {

		player.resume();
	}

	private void videoResumedAfterAd() {
		if (listener != null)
			listener.onVideoResumedAfterAd(numRollsRolled, currentRollPosition);
	}

	private void positionHasChanged(int newPosition) {
		rollerProgress();
		midroll(newPosition);
	}

	private void rollerProgress() {
		Log.i("ADROLLER", "Current Player Time: " + player.getCurrentTime());
		if (listener != null) {
			listener.onRollerProcess(player.getCurrentTime(), eta());
		}
	}

	private void preroll() {
		// Prerolls do not set lastAdsPlayedAt; with no prerolls the queue is empty and
		// rollAdsOrContinue resumes the player at once.
		rollsToPlay = schedule.rollsAt(TIME_PREROLL);
		if (hasRollsToPlay()) {
			pausePlayer();
			stopRollTimer();
		}
		rollAdsOrContinue();
	}

	private void midroll(int atTime) {
		rollsToPlay = schedule.rollsAt(atTime);
		if ((lastAdsPlayedAt != atTime) && hasRollsToPlay()) {
			pausePlayer();
			stopRollTimer();
			rollAdsOrContinue();
			// Set only after the first roll of this second has been requested.
			lastAdsPlayedAt = atTime;
		}
	}

	private boolean hasRollsToPlay() {
		return rollsToPlay != null && !rollsToPlay.isEmpty();
	}

	private void postroll() {

		currentState = RollState.POSTROLL;
		rollsToPlay = schedule.rollsAt(TIME_POSTROLL);
		rollAdsOrContinue();
	}

	private void rollAdsOrContinue() {
		// One roll per call; the next call comes from onAdvertisingDidHide or continueScheduling.
		if (!rollsToPlay.isEmpty()) {
			AdRoll roll = rollsToPlay.poll();
			rollNow(roll);
		} else {
			if (currentState != RollState.POSTROLL) {
				// Resuming leads to onPlayerHasResumed, which restarts the roll timer.
				resumePlayer();
				videoResumedAfterAd();

			} else {
				triggerPostrollCompleted();
				currentState = RollState.SCHEDULING;
			}
			// Reset only after onVideoResumedAfterAd has reported the count.
			numRollsRolled = 0;
		}
	}

	private void prefetcherProgress(double progress) {
		if (listener != null)
			listener.onPrefetcherProgress(progress);
	}

	private void startRollTimer() {
		// The null check keeps repeated calls from creating a second timer; the first tick runs
		// immediately.
		if (rollTimer == null) {
			rollTimer = new Timer();
			rollTimer.schedule(new RollTask(), 0, interval);
		}
	}

	private void stopRollTimer() {
		if (rollTimer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped and the next start
			// creates a new one.
			rollTimer.cancel();
			rollTimer = null;
		}
	}

	private void triggerPostrollCompleted() {
		if (listener != null)
			listener.onPostrollCompleted();
	}

	/**
	 * Goes on only if the ad never started; after a start, timeHasCome is already cleared. The next
	 * queued roll is requested; an empty queue resumes the player or completes the postroll.
	 */
	private void continueScheduling() {
		if (timeHasCome) {
			timeHasCome = false;
			rollAdsOrContinue();
			// If another roll was requested, timeHasCome is set again and the timer stays off
			// until the player resumes.
			if (!timeHasCome && !mediaHasFinished)
				startRollTimer();
		}
	}

	@Override
	public void onPrefetcherProgress(double progress) {
		prefetcherProgress(progress);

	}

	@Override
	public void onAdvertisingWillShow() {
		isRolling = true;
		numRollsRolled++;
	}

	@Override
	public void onAdvertisingPrefetchingDidComplete() {

	}

	@Override
	public synchronized void onAdvertisingIsReadyToPlay() {

		Log.d("ADROLLER", "adIsReadyToPlay");

		currentRoll.setAdVideoFile(VideoAdSDK.getCurrentAdVideoFile());
		if (listener != null)
			listener.onAdResponsePositive(currentRoll);

		// Clearing the flag records that the ad has started, so a later failure callback finds it
		// cleared and continueScheduling does nothing.
		if (timeHasCome) {
			timeHasCome = false;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					VideoAdSDK.startAdvertising();
				}
			});
		}
	}

	@Override
	public void onAdvertisingNotAvailable() {
		Log.e("ADROLLER", "onAdvertisingNotAvailable");
		if (listener != null)
			listener.onPassback(currentRoll);
		continueScheduling();
	}

	@Override
	public void onAdvertisingFailedToLoad(Exception error) {
		Log.e("ADROLLER", "onAdvertisingFailedToLoad");
		if (listener != null)
			listener.onError(currentRoll);
		continueScheduling();
	}

	@Override
	public void onAdvertisingTimedOut() {
		Log.e("ADROLLER", "onAdvertisingTimedOut");
		if (listener != null)
			listener.onTimeout(currentRoll);
		continueScheduling();

	}

	@Override
	public void onAdvertisingClicked() {

	}

	@Override
	public void onAdvertisingEventTracked(String event) {

		if ("start".equals(event)) {
			if (listener != null)
				listener.onAdStart(currentRoll);
		}
	}

	@Override
	public void onAdvertisingDidHide() {
		if (listener != null)
			listener.onHide(currentRoll);
		// The finished ad lets the queue request the next roll or resume the content.
		rollAdsOrContinue();
	}

	@Override
	public synchronized void onMediaHasFinished() {
		// A second completion callback cannot run the postroll again; the flag also keeps
		// continueScheduling from restarting the timer.
		if (!mediaHasFinished) {
			mediaHasFinished = true;
			postroll();
		}
	}

	@Override
	public void onPlayerHasResumed() {

		startRollTimer();
	}

	@Override
	public void onError() {
		Toast.makeText(activity, "Cannot play video", Toast.LENGTH_LONG)
				.show();
		// A player error reaches the listener as onPostrollCompleted, the same signal that ends a
		// normal postroll.
		triggerPostrollCompleted();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Only the first preparation in STARTED begins scheduling; a non-zero saved time marks a
		// resumed session, so the preroll is skipped.
		if (currentState == RollState.STARTED) {
			currentState = RollState.SCHEDULING;
			startRollTimer();
			if (player.getLastSavedTime() == 0) {
				preroll();
			}
		}

	}

	/**
	 * Runs on the Timer's background thread once per interval.
	 */
	private class RollTask extends TimerTask {

		public void run() {
			if (!playerIsSeeking) {
				if (player.isPlaying()) {
					if (position != player.getPosition()) {
						position = player.getPosition();
						positionHasChanged(position);
					}
				}
			} else {
				// position is not updated while seeking, so the first tick after reaching the
				// saved time counts as a change.
				if (player.getCurrentTime() >= player.getLastSavedTime()) {
					playerIsSeeking = false;
				}
			}

			// Example: rolls requested at second 30; once the position reaches 31, second 30 is no
			// longer held back from midroll.
			if (lastAdsPlayedAt < position) {
				lastAdsPlayedAt = TIME_NOROLL;
			}

		}
	}

}
