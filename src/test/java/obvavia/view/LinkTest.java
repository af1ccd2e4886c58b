/*
 * Checks what the article web view does with each kind of link by calling its WebViewClient's
 * shouldOverrideUrlLoading directly, as a tapped link would. Before each test the app is launched
 * and row 1 of the home list opened, so every link starts from the same article; follow runs
 * AppDriver.settle after the call and returns whether the client reported the URL handled. Results
 * are read from the HTML last loaded into the article view, the flipper's child, started intents,
 * toasts, dialogs, preferences and the log.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The links inside an article, and videos after their ad. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

	private static final String BASE = "file:///android_asset/";

	private MainActivity main;
	private WebView article;
	private WebViewClient client;

	@Before
	public void openArticle() throws Exception {
		AppDriver.reset();
		main = AppDriver.launch();
		AppDriver.clickRow((ListView) main.findViewById(R.id.listView1), 1);
		article = (WebView) main.findViewById(R.id.webviewarticle);
		// Taken from the Robolectric shadow, since the tests call the client directly instead of
		// loading pages.
		client = shadowOf(article).getWebViewClient();
	}

	private boolean follow(String url) throws Exception {
		// Kept before settling so it is the client's own answer.
		boolean handled = client.shouldOverrideUrlLoading(article, url);
		AppDriver.settle();
		return handled;
	}

	private String shownPage() {
		// Articles are loaded with loadDataWithBaseURL, so this HTML shows which article is on
		// screen.
		return shadowOf(article).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void innerArticleOpensInsideAndBackReturns() throws Exception {
		// An inner article link is handled in place: the new HTML replaces the old, innerArticle
		// becomes 1 and the share text names the new article's web address.
		assertTrue(follow(BASE + "beitrag_id/904002"));
		assertTrue(shownPage().contains("<div id='title'>So hält der Akku länger<br></div>"));
		assertEquals(1, MainActivity.innerArticle);
		assertEquals("http://www.newsportal.example/b/904002",
				main.getShareIntent().getStringExtra(Intent.EXTRA_TEXT));
		// Back from an inner article reloads the outer article and stays on child 1.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		AppDriver.settle();
		assertTrue(shownPage().contains("<div id='title'>Das Phone X im Test<br></div>"));
		assertEquals(1, main.getFlipper().getDisplayedChild());
	}

	@Test
	public void videoAndGalleryListLinks() throws Exception {
		// The video list link switches to the list (child 0) with two rows, the Videos title and
		// that channel's colour.
		follow(BASE + "pcw_videolink");
		ListView list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(0, main.getFlipper().getDisplayedChild());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Videos", main.getActionBar().getTitle());
		assertEquals("00c3c3", main.getChannelColor());

		AppDriver.clickRow(list, 0);
		// From the first video article, the gallery list link opens a three-row list and sets the
		// in-gallery-list flag.
		follow(BASE + "pcw_galerielink");
		list = (ListView) main.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Galerien", main.getActionBar().getTitle());
		assertTrue(main.getInGalleryList());
	}

	@Test
	public void videoLinksPlayTheVideoAfterTheAd() throws Exception {
		ShadowLog.clear();
		// A video link starts an ACTION_VIEW intent of type video/mp4 for the same URL, and the
		// play is logged for the Article channel.
		follow("http://www.obvavia.de/videos/phone-x.mp4");
		assertVideo("http://www.obvavia.de/videos/phone-x.mp4");
		assertTrue(AppDriver.logged("VideoPlay Article_Video_Play Start eines Videos aus dem Channel Article"));
		// a .mp4 link goes to the video branch before the YouTube one
		follow("http://www.youtube.com/clip.mp4");
		assertVideo("http://www.youtube.com/clip.mp4");
		// A link into the obvavia-tv path counts as a video even without a file ending.
		follow("http://www.obvavia.de/obvavia-tv/router");
		assertVideo("http://www.obvavia.de/obvavia-tv/router");
	}

	@Test
	public void topTeaserPlaysTheFirstVideoAfterTheAd() throws Exception {
		// Back leaves the article first, as the top image is tapped on the list screen.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		main.findViewById(R.id.topimage).performClick();
		AppDriver.settle();
		assertVideo("http://www.obvavia.de/videos/phone-x.mp4");
	}

	private void assertVideo(String url) {
		// Each call takes one intent off the started queue, so consecutive links are checked in
		// order.
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("video/mp4", video.getType());
		assertEquals(url, video.getDataString());
	}

	@Test
	public void youtubeEmbedOpensTheYoutubeIntentWithTheWholeId() throws Exception {
		// The whole id after /embed/ goes into both the vnd.youtube URI and the VIDEO_ID extra.
		follow("http://www.youtube.com/embed/dQw4w9WgXcQ");
		Intent youtube = shadowOf(main).getNextStartedActivity();
		assertEquals("vnd.youtube:dQw4w9WgXcQ", youtube.getDataString());
		assertEquals("dQw4w9WgXcQ", youtube.getStringExtra("VIDEO_ID"));
	}

	@Test
	public void tableLinkShowsTheWrittenTableInLandscapeOnlyFromTheFilesFolder() throws Exception {
		// A table name that climbs out of the folder with .. opens nothing: the article stays on
		// child 1.
		follow(BASE + "table/../../etc/tabelle_0");
		assertEquals(1, main.getFlipper().getDisplayedChild());

		// A plain table name opens child 3 in landscape and loads the file of that name from the
		// app's files directory.
		follow(BASE + "table/tabelle_0");
		assertEquals(3, main.getFlipper().getDisplayedChild());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
		WebView table = (WebView) main.findViewById(R.id.webViewTable);
		assertEquals("file:///" + main.getFilesDir().getAbsolutePath() + "/tabelle_0",
				shadowOf(table).getLastLoadedUrl());
	}

	@Test
	public void storeMailAndOtherLinksOpenTheirIntent() throws Exception {
		String[] urls = { "https://play.google.com/store/apps/details?id=example.messenger",
				"mailto:redaktion@newsportal.example", "http://www.newsportal.example/smartwatch",
				"http://www.newsportal.example/video/123", "http://www.newsportal.example/videos-im-test",
				"http://www.newsportal.example/portable", "http://www.newsportal.example/gallery" };
		for (String url : urls) {
			// Each URL is reported handled and passed unchanged to an ACTION_VIEW intent.
			assertTrue(follow(url));
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
		follow("http://ads.example/adclick?id=1");
		// An ad click URL starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void optOutAndOptInSwitchTheMeasurement() throws Exception {
		// optout stores IVWOn false and shows a toast; measureApp then logs nothing for the
		// channel, and optin turns both back.
		follow(BASE + "optout");
		assertFalse(main.getSharedPreferences("IVWSettings", 0).getBoolean("IVWOn", true));
		assertEquals("SZM Messung wurde deaktiviert!", ShadowToast.getTextOfLatestToast());
		ShadowLog.clear();
		main.measureApp("Tests", MainActivity.IVW_TYPE_CHANNEL);
		assertFalse(AppDriver.logged("Aufruf des Channels Tests"));

		follow(BASE + "optin");
		assertTrue(main.getSharedPreferences("IVWSettings", 0).getBoolean("IVWOn", false));
		assertEquals("SZM Messung wurde aktiviert!", ShadowToast.getTextOfLatestToast());
		main.measureApp("Tests", MainActivity.IVW_TYPE_CHANNEL);
		assertTrue(AppDriver.logged("Aufruf des Channels Tests"));
	}

	@Test
	public void linkToAnExternalArticleOpensItsTarget() throws Exception {
		// An article whose entry points elsewhere opens its target by intent instead of loading,
		// and the null check below shows exactly one intent was started.
		follow(BASE + "beitrag_id/904003");
		assertEquals("http://www.partner.example/browser-tipps",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void linksToIncompleteArticlesAndAMissingGallery() throws Exception {
		// An article without a type still loads into the view, while 904008 starts no activity.
		assertTrue(follow(BASE + "beitrag_id/904007"));
		assertTrue(shownPage().contains("<div id='title'>Beitrag ohne Typ<br></div>"));
		follow(BASE + "beitrag_id/904008");
		assertNull(shadowOf(main).getNextStartedActivity());

		// A known gallery is opened first so the caption has text; an unknown id then shows the
		// connection alert and empties the caption.
		follow(BASE + "gallery/902001");
		follow(BASE + "gallery/999999");
		assertEquals("Verbindungsproblem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("", ((TextView) main.findViewById(R.id.gallery_caption)).getText().toString());
	}
}
