package obvavia.view;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Does the host's part for tests and the start: the launcher's start, the system's menu calls, and
 * time for the background loads.
 */
class AppDriver {

	/** SplashActivity, then MainActivity from the intent it started after its 3 s. */
	static MainActivity launch() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		return start(next);
	}

	/** Starts MainActivity from an intent; its window builds the options menu on the first frame. */
	static MainActivity start(Intent intent) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		settle(main);
		if (main.getMyMenu() == null) {
			throw new AssertionError("Optionsmenü nicht erstellt");
		}
		return main;
	}

	/** Lets background loads finish and their results reach the main thread. */
	static void settle(MainActivity activity) throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles the main thread until the condition holds, for at most 5 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("Bedingung nicht erreicht");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
