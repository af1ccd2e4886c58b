/*
 * Drives AdScheduler under Robolectric with two AdRollablePlayer kinds, one around a VideoView and
 * one around a recording YouTubePlayer, and a listener that turns callbacks into strings. Tests
 * fire the player's prepared, seek, completion and error callbacks by hand, then idle the main
 * looper until the expected events appear. They check the order of listener calls, the video state
 * and how often each roll is requested.
 */
package com.video.adsdk.adscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayer;
import com.video.adsdk.adscheduler.player.AdRollableMediaPlayer;
import com.video.adsdk.adscheduler.player.AdRollablePlayer;
import com.video.adsdk.adscheduler.roll.AdRoll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** AdScheduler around a VideoView and a YouTubePlayer, with the video-ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSchedulerTest {

	private static final String VIDEO = "http://www.obvavia.de/videos/phone-x.mp4";
	/**
	 * Three rolls: "pre" at second 0 with one parameter, "mid" at second 2 and "post" with the
	 * postroll position -1.
	 */
	private static final String SCHEDULE = "[{\"ad_label\":\"pre\",\"ad_position\":\"0\",\"placementID\":\"P1\","
			+ "\"more_parameters\":\"age=30\"},{\"ad_label\":\"mid\",\"ad_position\":\"2\",\"placementID\":\"P2\","
			+ "\"more_parameters\":\"\"},{\"ad_label\":\"post\",\"ad_position\":\"-1\",\"placementID\":\"P3\","
			+ "\"more_parameters\":\"\"}]";

	/**
	 * Synchronized so callbacks on any thread can append while the test reads; count copies the
	 * list before counting.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private Activity activity;
	private VideoView videoView;
	private AdRollablePlayer player;
	private AdScheduler scheduler;
	/**
	 * Only passed as the argument of listener callbacks the tests call directly.
	 */
	private final MediaPlayer mediaPlayer = new MediaPlayer();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.setupActivity(Activity.class);
		videoView = new VideoView(activity);
		player = AdRollablePlayer.createMediaPlayer(videoView);
		scheduler = new AdScheduler(activity, new AdSchedule(SCHEDULE), player, new Recorder());
	}

	@After
	public void tearDown() {
		// Stops whichever scheduler the test left in the field; tests that replace it stop the old
		// one themselves.
		scheduler.stop();
	}

	private ShadowVideoView video() {
		return shadowOf(videoView);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main thread until the event has come, for at most 5 s. */
	private void await(String event) throws Exception {
		// Polls every 20 ms and idles the main looper between checks so work posted there runs;
		// the failure message lists every event seen.
		long end = System.currentTimeMillis() + 5000;
		while (!events.contains(event)) {
			if (System.currentTimeMillis() > end) {
				fail(event + " fehlt in " + events);
			}
			Thread.sleep(20);
			idle();
		}
	}

	private int count(String event) {
		return Collections.frequency(new ArrayList<String>(events), event);
	}

	@Test
	public void prerollPlaysAtTimeZeroThenTheVideoResumes() throws Exception {
		scheduler.startSchedule(VIDEO);
		assertEquals(VIDEO, video().getVideoURIString());
		// Firing onPrepared by hand triggers the preroll at 0; the PAUSE state shows the video is
		// held while it is requested.
		video().getOnPreparedListener().onPrepared(mediaPlayer);
		assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
		assertTrue(events.contains("request pre"));
		await("resumed 1 0");
		// The full order for one roll: request, positive response, ad start, ad hide, then resume
		// with one roll rolled at second 0.
		assertEquals("[request pre, positive pre, start pre, hide pre, resumed 1 0]", events.toString());
		assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
	}

	@Test
	public void midrollPlaysOnceInItsSecond() throws Exception {
		// Repeats are allowed, so the single request counted at the end shows the once-per-second
		// rule, not mid being marked rolled.
		scheduler.setAllowRepeatedAds(true);
		scheduler.startSchedule(VIDEO);
		video().getOnPreparedListener().onPrepared(mediaPlayer);
		await("resumed 1 0");
		videoView.seekTo(2000);
		await("request mid");
		await("resumed 1 2");
		assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
		// the player reports that it is back at 2 s
		((AdRollableMediaPlayer) player).onSeekComplete(mediaPlayer);
		// Still within second 2 after the reported seek; after 1.5 s of waiting the midroll must
		// have been requested only once.
		videoView.seekTo(2900);
		Thread.sleep(1500);
		idle();
		assertEquals(1, count("request mid"));
	}

	@Test
	public void postrollPlaysOnceAtTheEnd() throws Exception {
		scheduler.startSchedule(VIDEO);
		video().getOnPreparedListener().onPrepared(mediaPlayer);
		await("resumed 1 0");
		video().getOnCompletionListener().onCompletion(mediaPlayer);
		await("postroll completed");
		// A second completion must neither request nor complete the postroll again.
		video().getOnCompletionListener().onCompletion(mediaPlayer);
		idle();
		assertEquals(1, count("request post"));
		assertEquals(1, count("postroll completed"));
	}

	@Test
	public void postrollThatIsNotAvailableStillCompletes() throws Exception {
		scheduler.startSchedule(VIDEO);
		video().getOnPreparedListener().onPrepared(mediaPlayer);
		await("resumed 1 0");
		video().getOnCompletionListener().onCompletion(mediaPlayer);
		// the ad server has no postroll ad
		scheduler.onAdvertisingNotAvailable();
		await("postroll completed");
		assertEquals(1, count("request post"));
	}

	@Test
	public void savedTimeSkipsPassedRollsAndCannotBeSetAfterTheStart() throws Exception {
		// 3500 ms lies past the preroll at 0 and the midroll at 2 s, so neither may be requested;
		// startSchedule seeks the video there first.
		scheduler.setPlayerTime(3500);
		scheduler.startSchedule(VIDEO);
		assertEquals(3500, videoView.getCurrentPosition());
		video().getOnPreparedListener().onPrepared(mediaPlayer);
		((AdRollableMediaPlayer) player).onSeekComplete(mediaPlayer);
		Thread.sleep(1500);
		idle();
		assertFalse(events.toString(), events.contains("request pre") || events.contains("request mid"));
		try {
			// Once the schedule has started, setting the time throws IllegalStateException.
			scheduler.setPlayerTime(0);
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void playerErrorEndsTheSchedule() throws Exception {
		scheduler.startSchedule(VIDEO);
		// onError returns true, shows a toast and ends the schedule with one postroll completion
		// and no ad request.
		assertTrue(video().getOnErrorListener().onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		assertEquals("Cannot play video", ShadowToast.getTextOfLatestToast());
		assertEquals("[postroll completed]", events.toString());

		scheduler.stop();
		FakeYouTubePlayer youtube = new FakeYouTubePlayer();
		scheduler = new AdScheduler(activity, new AdSchedule(SCHEDULE), AdRollablePlayer.createYouTubePlayer(youtube),
				new Recorder());
		// The YouTube player's error callback, here with a null reason, must end its schedule the
		// same way.
		youtube.listener.onError(null);
		assertEquals("[postroll completed, postroll completed]", events.toString());
	}

	@Test
	public void youtubePlayerLoadsOnResumeAndSeeksToTheSavedTime() throws Exception {
		scheduler.stop();
		FakeYouTubePlayer youtube = new FakeYouTubePlayer();
		AdRollablePlayer rollable = AdRollablePlayer.createYouTubePlayer(youtube);
		scheduler = new AdScheduler(activity, new AdSchedule(SCHEDULE), rollable, new Recorder());
		// For YouTube the argument is a video id; loading waits for resume, and after onLoaded the
		// preroll pauses, seeks to 0 and plays again.
		scheduler.startSchedule("abc");
		rollable.resume();
		assertEquals("[load abc]", youtube.calls.toString());
		youtube.listener.onLoaded("abc");
		await("resumed 1 0");
		assertEquals("[load abc, pause, seek 0, play]", youtube.calls.toString());
		youtube.listener.onVideoEnded();
		await("postroll completed");

		youtube = new FakeYouTubePlayer();
		rollable = AdRollablePlayer.createYouTubePlayer(youtube);
		scheduler = new AdScheduler(activity, new AdSchedule(SCHEDULE), rollable, new Recorder());
		// With 30000 ms saved, the start seeks there; stop then releases the player and resets the
		// player time to 0.
		scheduler.setPlayerTime(30000);
		scheduler.startSchedule("abc");
		rollable.resume();
		youtube.listener.onLoaded("abc");
		youtube.listener.onVideoStarted();
		assertEquals("[load abc, seek 30000]", youtube.calls.toString());
		scheduler.stop();
		assertEquals("[load abc, seek 30000, release]", youtube.calls.toString());
		assertEquals(0, scheduler.getPlayerTime());
	}

	/** The player a caller hands in; it records what the scheduler asks of it. */
	private static class FakeYouTubePlayer implements YouTubePlayer {
		/**
		 * Each call is logged in order as "load id", "play", "pause", "seek ms" or "release";
		 * tests compare the whole list.
		 */
		final List<String> calls = new ArrayList<String>();
		PlayerStateChangeListener listener;
		private boolean playing;

		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			this.listener = listener;
		}

		public void loadVideo(String videoId) {
			calls.add("load " + videoId);
			playing = true;
		}

		public void play() {
			calls.add("play");
			playing = true;
		}

		public void pause() {
			calls.add("pause");
			playing = false;
		}

		public void seekToMillis(int millis) {
			calls.add("seek " + millis);
		}

		public int getCurrentTimeMillis() {
			return 0;
		}

		/**
		 * playing turns true on load and play and false on pause.
		 */
		public boolean isPlaying() {
			return playing;
		}

		public void release() {
			calls.add("release");
		}
	}

	private class Recorder implements AdSchedulerListener {
		public void onAdRequest(AdRoll roll) {
			events.add("request " + roll.getLabel());
		}

		public void onPostrollCompleted() {
			events.add("postroll completed");
		}

		public void onPrefetcherProgress(double progress) {
		}

		public void onRollerProcess(int time, int eta) {
		}

		/**
		 * Logged as "resumed count time", e.g. "resumed 1 0" after one roll at second 0.
		 */
		public void onVideoResumedAfterAd(int numRollsRolled, int atTime) {
			events.add("resumed " + numRollsRolled + " " + atTime);
		}

		public void onAdResponsePositive(AdRoll roll) {
			events.add("positive " + roll.getLabel());
		}

		public void onPassback(AdRoll roll) {
			events.add("passback " + roll.getLabel());
		}

		public void onError(AdRoll roll) {
			events.add("error " + roll.getLabel());
		}

		public void onTimeout(AdRoll roll) {
			events.add("timeout " + roll.getLabel());
		}

		public void onAdStart(AdRoll roll) {
			events.add("start " + roll.getLabel());
		}

		public void onHide(AdRoll roll) {
			events.add("hide " + roll.getLabel());
		}
	}
}
