/*
 * Covers the splash screen and the first state of the main screen. Splash tests step the main
 * looper clock by hand to check that MainActivity starts after three seconds, only once across
 * pause and resume, not within five seconds after a pause, at once when the splash is disabled,
 * and not at all offline. Other tests check that resource numbers resolve to their names, that
 * measurement follows IVWOn, the drawer and home list content, the first-run privacy dialog and
 * the connection alert when loads fail.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The start and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		AppDriver.reset();
	}

	@Test
	public void splashOpensMainAfterThreeSecondsAndReadsTheDevice() throws Exception {
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// 2900 ms is just short of the three-second delay, so nothing has started; 100 ms more
		// reaches it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals("1.0", SplashActivity.version);
	}

	@Test
	public void splashResumedAgainOrLeftOpensMainAtMostOnce() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Pausing and resuming after one second must not add a second start: after five more
		// seconds exactly one intent exists.
		splash.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotNull(shadowOf(splash.get()).getNextStartedActivity());
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// the user presses back during the splash
		splash = Robolectric.buildActivity(SplashActivity.class).setup().pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void everyResourceNumberOfRNamesTheResourceOfItsName() throws Exception {
		int resolved = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (java.lang.reflect.Field field : type.getFields()) {
				// Only int fields are resource numbers; the attr and styleable classes are
				// skipped, styleable ints being indexes into attribute arrays.
				if (field.getType() != int.class || type == R.attr.class || type == R.styleable.class) {
					continue;
				}
				try {
					String name = context.getResources().getResourceEntryName(field.getInt(null));
					// The resolved name doubles as the message, so a failure shows which name the
					// number actually points to.
					assertEquals(name, field.getName(), name);
					resolved++;
				} catch (android.content.res.Resources.NotFoundException unused) {
					// a resource of a library that is not part of this build
				}
			}
		}
		// every resource pinned in public.xml
		assertEquals(87, resolved);
	}

	@Test
	public void splashOpensMainAtOnceWhenDisabled() {
		// commit writes synchronously, so the splash reads false as it starts.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("isSplashEnabled", false).commit();
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineTheSplashShowsTheAlertAndStays() {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device appear offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Verbindungsproblem", shadowOf(alert).getTitle().toString());
		assertTrue(alert.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void measurementFollowsTheIvwPreference() throws Exception {
		AppDriver.launch();
		assertFalse(ShadowLog.getLogsForTag("IOLSession").isEmpty());

		ShadowLog.clear();
		context.getSharedPreferences("IVWSettings", 0).edit().putBoolean("IVWOn", false).commit();
		AppDriver.launch();
		// With IVWOn false, the second launch may still log for IOLSession but no ViewAppeared
		// event.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOLSession")) {
			assertFalse(item.msg, item.msg.contains("ViewAppeared"));
		}
	}

	@Test
	public void mainScreenShowsDrawerListAndTopVideo() throws Exception {
		MainActivity main = AppDriver.launch();

		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals(9, drawer.getAdapter().getCount());
		assertEquals("Home", AppDriver.text(drawer, 0, R.id.label1));
		assertEquals("\ue800", AppDriver.text(drawer, 0, R.id.icon1));
		assertEquals(" \ue802", AppDriver.text(drawer, 1, R.id.icon1));
		// Android has no icon string of its own
		assertEquals("\ue806", AppDriver.text(drawer, 3, R.id.icon1));
		// The Home row's background is the Home channel colour.
		assertEquals(0xff0c75b7, ((ColorDrawable) drawer.getChildAt(0).getBackground()).getColor());

		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(13, list.getAdapter().getCount());
		assertEquals("Video: Das Phone X ausgepackt", AppDriver.text(list, 0, R.id.label));
		assertEquals("Smartphone", AppDriver.text(list, 1, R.id.overline));
		assertEquals("15.12.2026 | 09:30", AppDriver.text(list, 1, R.id.date));
		// No row of the home list is a download.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertFalse(AppDriver.text(list, i, R.id.label).startsWith("Download:"));
		}

		assertEquals("Video: Das Phone X ausgepackt",
				((TextView) main.findViewById(R.id.titletop)).getText().toString());
		final ImageView top = (ImageView) main.findViewById(R.id.topimage);
		// The top image counts as loaded once its bitmap is 64 pixels wide.
		AppDriver.waitFor(() -> ((BitmapDrawable) top.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void privacyDialogOnlyOnTheFirstRunThenTheInterstitial() throws Exception {
		AppDriver.launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hinweise zum Datenschutz", shadowOf(dialog).getTitle().toString());
		assertTrue(ShadowLog.getLogsForTag("Method start").isEmpty());
		// The neutral button stores isFirstRun false and logs Method start once.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(context.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));
		assertEquals(1, ShadowLog.getLogsForTag("Method start").size());

		// Second launch: no privacy dialog among those shown, and Method start logs a second time.
		ShadowDialog.reset();
		AppDriver.launch();
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertNotEquals("Hinweise zum Datenschutz", shadowOf(shown).getTitle());
		}
		assertEquals(2, ShadowLog.getLogsForTag("Method start").size());
	}

	@Test
	public void loadFailuresShowTheConnectionAlert() throws Exception {
		MainActivity main = AppDriver.launch();
		String[] broken = { "http://api.newsportal.example/gibt-es-nicht",
				"https://images.newsportal.example/blau.jpg", "http://unbekannt.example/" };
		for (String url : broken) {
			// Reset before each URL so the latest dialog belongs to that load; the three cover a
			// missing API path, a missing image and an unknown host.
			ShadowAlertDialog.reset();
			main.getJsonChannelListFromArticle(main, MainActivity.mDrawerList, url, false);
			assertEquals(url, "Verbindungsproblem",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
		ShadowAlertDialog.reset();
		// The async fetch is checked as well, with the first broken URL.
		new FetchChannelData(main).execute(broken[0]);
		// the latest dialog is the progress dialog until the load has failed
		AppDriver.waitFor(() -> "Verbindungsproblem".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
	}
}
