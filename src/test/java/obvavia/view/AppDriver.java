package obvavia.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part for tests and the start: the launcher's start and time for the background
 * loads.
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
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// the channel list comes from a background load
		waitFor(() -> ((ListView) main.findViewById(R.id.listView1)).getAdapter() != null);
		settle();
		if (main.getMyMenu() == null) {
			throw new AssertionError("Optionsmenü nicht erstellt");
		}
		return main;
	}

	/** Lets background loads finish and their results reach the main thread. */
	static void settle() throws Exception {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clears what the app keeps in static fields between two starts. */
	static void reset() {
		MainActivity.inSearch = false;
		MainActivity.innerArticle = 0;
	}

	/** Clicks the row at position as a finger would, on the view the list shows. */
	static void clickRow(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 1080, 100000);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (!row.performClick()) {
			list.performItemClick(row, position, position);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Takes the store app away, so that only the web page opens url. */
	static void withoutStore(String url) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
	}

	/** Whether IOLSession wrote a line that ends with text. */
	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOLSession")) {
			if (item.msg.endsWith(text)) {
				return true;
			}
		}
		return false;
	}

	/** The text of a view in the row at position, as the adapter binds it. */
	static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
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
