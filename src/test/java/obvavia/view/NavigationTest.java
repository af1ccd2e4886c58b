/*
 * Checks where the back key and the action bar's home button lead from each screen, using helpers
 * that call onKeyDown or onMenuItemSelected and then settle. From a table, price comparison, inner
 * article or gallery opened in an article both go one step back to the article (child 1), from the
 * article to the list (child 0), from another channel to Home, and from Home back starts the
 * launcher. On the list itself home toggles the drawer, whose animation slide advances by hand.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The back key and the action bar's home button. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	private MainActivity main;
	private ListView list;

	@Before
	public void launch() throws Exception {
		AppDriver.reset();
		main = AppDriver.launch();
		list = (ListView) main.findViewById(R.id.listView1);
	}

	private void back() throws Exception {
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		AppDriver.settle();
	}

	private void home() throws Exception {
		// The home button arrives as a menu item with the id android.R.id.home.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
		AppDriver.settle();
	}

	/** The frames that let the drawer slide: the host draws them. */
	private void slide() {
		// 40 frames of 20 ms give 800 ms of animation; after each, computeScroll moves the drawer
		// on as a draw pass would.
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			main.getmDrawerLayout().computeScroll();
		}
	}

	private void follow(String link) throws Exception {
		WebView article = (WebView) main.findViewById(R.id.webviewarticle);
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article, "file:///android_asset/" + link);
		AppDriver.settle();
	}

	@Test
	public void backFromArticleTableAndPriceComparison() throws Exception {
		AppDriver.clickRow(list, 1);
		follow("table/tabelle_0");
		back();
		assertEquals(1, main.getFlipper().getDisplayedChild());
		// Back from the table also sets the requested orientation back to portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
		follow("pcwandroidpreis/7001");
		back();
		assertEquals(1, main.getFlipper().getDisplayedChild());
		// The second back leaves the article for the list and hides the share action.
		back();
		assertEquals(0, main.getFlipper().getDisplayedChild());
		assertFalse(main.getMyMenu().findItem(R.id.action_share).isVisible());
	}

	@Test
	public void homeButtonGoesBackLikeTheBackKey() throws Exception {
		AppDriver.clickRow(list, 1);
		follow("beitrag_id/904002");
		// Home from an inner article reloads the outer one and sets innerArticle back to 0.
		home();
		assertEquals(0, MainActivity.innerArticle);
		assertTrue(shadowOf((WebView) main.findViewById(R.id.webviewarticle))
				.getLastLoadDataWithBaseURL().data.contains("Das Phone X im Test"));
		follow("gallery/902001");
		home();
		assertEquals(1, main.getFlipper().getDisplayedChild());
		follow("pcwandroidpreis/7001");
		home();
		assertEquals(1, main.getFlipper().getDisplayedChild());
		home();
		assertEquals(0, main.getFlipper().getDisplayedChild());
		// one list banner, however often the list comes back
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.getMyMenu().findItem(R.id.impressum));
		home();
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.getMyMenu().findItem(R.id.impressum));
		back();
		// Opening impressum twice and returning to the list each time, by home and by back, still
		// leaves a single banner.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.adFrameList)).getChildCount());
	}

	@Test
	public void homeButtonOnTheListOpensAndClosesTheDrawer() throws Exception {
		View drawer = main.findViewById(R.id.left_drawer);
		home();
		slide();
		assertTrue(main.getmDrawerLayout().isDrawerOpen(drawer));
		home();
		slide();
		assertFalse(main.getmDrawerLayout().isDrawerOpen(drawer));
	}

	@Test
	public void backFromAnotherChannelGoesHomeAndFromHomeToTheLauncher() throws Exception {
		// Drawer row 4 opens a channel whose list holds two rows.
		AppDriver.clickRow((ListView) main.findViewById(R.id.left_drawer), 4);
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
		// Back from that channel restores the Home colour, title and 13-row list.
		back();
		assertEquals("0c75b7", main.getChannelColor());
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 13);
		assertEquals("Home", main.getActionBar().getTitle());

		// Back on Home starts the launcher's home intent.
		back();
		Intent launcher = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, launcher.getAction());
		assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
	}
}
