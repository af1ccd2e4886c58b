/*
 * Exercises MainActivity as a user would: drawer rows that load channels or open store links,
 * search intents, options menu entries, banner close buttons and the reach measurement logged
 * under the IOLSession tag. Tests launch the app through AppDriver, click rows or menu items, then
 * read the list adapter, started intents, web view contents and log lines. Static state is reset
 * before each test because MainActivity keeps search and article flags in static fields.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.lang.reflect.Field;
import java.util.List;

import de.infonline.lib.IOLSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Channels, search, the options menu, banners and measurement. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

	@Before
	public void reset() {
		AppDriver.reset();
	}

	@Test
	public void drawerRowLoadsItsChannel() throws Exception {
		final MainActivity main = AppDriver.launch();
		final ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		ListAdapter shown = ((ListView) main.findViewById(R.id.listView1)).getAdapter();
		// the background part of a load leaves the list on screen as it is
		new FetchChannelData(main).doInBackground("http://api.newsportal.example/get-latest-articles/tests");
		assertEquals(13, shown.getCount());
		ShadowLog.clear();
		// Clicking drawer row 4 twice must still leave one banner in the list frame, and the
		// channel then shows its two articles.
		AppDriver.clickRow(drawer, 4);
		AppDriver.clickRow(drawer, 4);
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.adFrameList)).getChildCount());
		final ListView list = (ListView) main.findViewById(R.id.listView1);
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("Das Phone X im Test", AppDriver.text(list, 0, R.id.label));
		assertEquals("Tablet im Test: Groß und leicht", AppDriver.text(list, 1, R.id.label));
		// Loading the channel also sets its color and the action bar title and logs one
		// ViewAppeared event for it.
		assertEquals("ec6318", main.getChannelColor());
		assertEquals("Tests", main.getActionBar().getTitle());
		assertTrue(AppDriver.logged("ViewAppeared Tests Aufruf des Channels Tests"));
	}

	@Test
	public void appLinkOpensTheStoreOrElseTheWebPage() throws Exception {
		MainActivity main = AppDriver.launch();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		// Row 8 is an app link: with a store app it opens the market url; after withoutStore only
		// the web page resolves, so that url is started.
		AppDriver.clickRow(drawer, 8);
		assertEquals("market://details?id=example.newsportal.tv",
				shadowOf(main).getNextStartedActivity().getDataString());

		AppDriver.withoutStore("http://play.google.com/store/apps/details?id=example.newsportal.tv");
		AppDriver.clickRow(drawer, 8);
		assertEquals("http://play.google.com/store/apps/details?id=example.newsportal.tv",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void searchShowsTheMatchingArticlesAlsoOnANewIntent() throws Exception {
		// The query travels as SearchManager.QUERY in an ACTION_SEARCH intent aimed at
		// MainActivity; "Akku" matches two articles.
		MainActivity main = AppDriver.start(search("Akku"));
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Das Phone X im Test", AppDriver.text(list, 0, R.id.label));
		assertEquals("So hält der Akku länger", AppDriver.text(list, 1, R.id.label));

		// onNewIntent must run a fresh search; the list is looked up again and now holds one hit.
		main.onNewIntent(search("Router"));
		list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Video: Router richtig einrichten", AppDriver.text(list, 0, R.id.label));
	}

	@Test
	public void searchWithoutHitsShowsAnEmptyList() throws Exception {
		MainActivity main = AppDriver.start(search("Quantencomputer"));
		// A query without hits still gets an adapter, with zero rows.
		assertEquals(0, ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount());
	}

	private static Intent search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH);
		intent.setClassName("obvavia.view", "obvavia.view.MainActivity");
		return intent.putExtra(SearchManager.QUERY, query);
	}

	@Test
	public void optionsMenuEntries() throws Exception {
		MainActivity main = AppDriver.launch();
		ShadowWebView article = shadowOf((WebView) main.findViewById(R.id.webviewarticle));

		// Impressum and Datenschutz both render into the article web view and switch the flipper
		// to the article page; the privacy page has no author line.
		select(main, R.id.impressum);
		assertTrue(article.getLastLoadDataWithBaseURL().data.contains("Impressum der Beispielverlag KG"));
		assertEquals(1, main.getFlipper().getDisplayedChild());

		select(main, R.id.datenschutz);
		String privacy = article.getLastLoadDataWithBaseURL().data;
		assertTrue(privacy.contains("Wie diese App mit Ihren Daten umgeht."));
		assertTrue(privacy.contains("Die App misst die Reichweite anonym."));
		assertFalse(privacy.contains("authortxt"));

		select(main, R.id.feedback);
		// Feedback starts an ACTION_SEND intent whose first EXTRA_EMAIL entry is the feedback
		// address.
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("online@newsportal.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// Rate follows the same store-or-web rule as the app link in the drawer.
		select(main, R.id.rate);
		assertEquals("market://details?id=obvavia.view", shadowOf(main).getNextStartedActivity().getDataString());
		AppDriver.withoutStore("http://play.google.com/store/apps/details?id=obvavia.view");
		select(main, R.id.rate);
		assertEquals("http://play.google.com/store/apps/details?id=obvavia.view",
				shadowOf(main).getNextStartedActivity().getDataString());

		select(main, R.id.share);
		assertEquals(Intent.ACTION_SEND, main.getShareIntent().getAction());
		assertEquals("http://www.newsportal.example/b/1746212",
				main.getShareIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void select(MainActivity main, int id) {
		// Goes through onMenuItemSelected with the options panel feature, the same path a menu tap
		// takes, on the menu AppDriver.start checked to exist.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, main.getMyMenu().findItem(id));
	}

	@Test
	public void bannerCloseButtonsRemoveTheirBanner() throws Exception {
		MainActivity main = AppDriver.launch();
		ViewGroup listFrame = (ViewGroup) main.findViewById(R.id.adFrameList);
		View closeList = main.findViewById(R.id.close_ad_inList);
		// The list banner is a PublisherAdView in adFrameList with its close button visible;
		// clicking that button removes the view and hides the button.
		assertTrue(listFrame.getChildAt(0) instanceof PublisherAdView);
		assertEquals(View.VISIBLE, closeList.getVisibility());
		closeList.performClick();
		assertEquals(0, listFrame.getChildCount());
		assertEquals(View.GONE, closeList.getVisibility());

		// Opening an article fills the separate article banner frame, whose close button works the
		// same way.
		AppDriver.clickRow((ListView) main.findViewById(R.id.listView1), 1);
		AppDriver.settle();
		ViewGroup articleFrame = (ViewGroup) main.findViewById(R.id.adFrameArticle);
		View closeArticle = main.findViewById(R.id.close_ad_inArticle);
		assertTrue(articleFrame.getChildAt(0) instanceof PublisherAdView);
		assertEquals(View.VISIBLE, closeArticle.getVisibility());
		closeArticle.performClick();
		assertEquals(0, articleFrame.getChildCount());
		assertEquals(View.GONE, closeArticle.getVisibility());
	}

	@Test
	public void measurementLogsOneEventPerViewTypeAfterInitialising() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// IOLSession keeps a static initialised flag; resetting it by reflection makes measureApp
		// start uninitialised, and the empty log shows that first call logs nothing.
		Field initialised = IOLSession.class.getDeclaredField("initialised");
		initialised.setAccessible(true);
		initialised.set(null, false);
		ShadowLog.clear();

		main.measureApp("Tests", MainActivity.IVW_TYPE_CHANNEL);
		assertTrue(ShadowLog.getLogsForTag("IOLSession").isEmpty());
		String[] expected = { "ViewAppeared Tests Aufruf des Channels Tests",
				"ViewAppeared Tests_Artikel Aufruf eines Artikels aus dem Channel Tests",
				"ViewAppeared Tests_Artikel_Galerie Aufruf eines Bildes aus dem Channel Tests",
				"ViewAppeared Info Aufruf Impressum/Datenschutz",
				"ViewAppeared Tests_Artikel_Tabelle Aufruf einer Tabelle aus dem Channel Tests",
				"ViewAppeared Tests_Artikel_Preisvergleich Aufruf eines Preisvergleiches aus dem Channel Tests",
				"VideoPlay Tests_Video_Play Start eines Videos aus dem Channel Tests",
				"ViewAppeared Suche Suchanfrage" };
		// View types are the ints 0 to 7, one per expected line, each logging one event prefixed
		// by the offer id.
		for (int type = 0; type < expected.length; type++) {
			main.measureApp("Tests", type);
		}
		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("IOLSession");
		assertEquals(expected.length, events.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals("YOUR_IOL_OFFER_ID " + expected[i], events.get(i).msg);
		}

		// Pausing, stopping and restarting the activity must log the session's stop and start
		// hooks.
		controller.pause().stop();
		controller.restart();
		assertTrue(AppDriver.logged("YOUR_IOL_OFFER_ID onActivityStop"));
		assertTrue(AppDriver.logged("YOUR_IOL_OFFER_ID onActivityStart"));
	}
}
