/*
 * Checks how articles become HTML: clicking a list row opens the rendered page in the web view and
 * sets the share intent, while other tests call ArticleParser.parseArticle directly with an
 * article url, the screen size, a channel color and an empty string. The expected fragments fix
 * the markup for images, channel label, title, author and date, text styles, links, lists, tables,
 * galleries, videos and the price and shop links.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opening an article, and the ArticleParser rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	private MainActivity main;

	/**
	 * Clears MainActivity's static search and article state first, so one test's state cannot
	 * carry into the next launch.
	 */
	@Before
	public void launch() throws Exception {
		AppDriver.reset();
		main = AppDriver.launch();
	}

	/**
	 * Reads the HTML last handed to the article WebView through loadDataWithBaseURL, as the
	 * Robolectric shadow records it.
	 */
	private String shownPage() {
		WebView article = (WebView) main.findViewById(R.id.webviewarticle);
		return shadowOf(article).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void listRowRendersTheArticleWithEveryElement() throws Exception {
		// Row 1 is an internal article; the flipper's child at index 1 is the article page.
		AppDriver.clickRow((ListView) main.findViewById(R.id.listView1), 1);
		assertEquals(1, main.getFlipper().getDisplayedChild());
		assertEquals("http://www.news-portal.example/b/904001",
				main.getShareIntent().getStringExtra(Intent.EXTRA_TEXT));
		// Fragments are checked with contains, so their order and the markup between them are not
		// fixed by this test.
		String page = shownPage();
		String[] parts = {
				"<img src='https://bilder.techblatt.example/blau_640x320.jpg' width='100%'>",
				"<span style='background-color:#0c75b7;'>SMARTPHONE</span>",
				"<div id='title'>Das Phone X im Test<br></div>",
				"<span class=\"authortxt\">Redaktion</span><span class=\"datetxt\">15.12.2026 | 09:30</span>",
				"<div id='abstract'>Schnell, hell und ausdauernd.<br></div>",
				"<span style=\"font-weight:bold\">Fett</span>",
				"<span style=\"font-style:italic\">kursiv</span>",
				"<br />Ein neuer Absatz",
				"<a href=http://www.newsportal.example/smartwatch>Smartwatches</a>",
				"<a href=beitrag_id/904002>Akku-Ratgeber</a>",
				"<h3>Ausstattung</h3>",
				"<br><b>Fazit</b><br>",
				"<ul><li>Langer Akku</li><a href=http://www.newsportal.example/akku><li>Mehr zum Akku</li></a>"
						+ "<a href=beitrag_id/904005><li>Android-Tipps</li></a></ul>",
				"<ol><li>Auspacken</li><li>Einschalten</li></ol>",
				"<div style=\"font-weight:bold\"><p>Technische Daten</p></div>6,1 Zoll, 128 GB</div>",
				"<div style=\"font-weight:bold\">Im Detail</div><br><div align='center'>"
						+ "<img src='https://bilder.techblatt.example/gruen_640x320.jpg' width='100%'></div>"
						+ "<div class='imagesubline'>Die Rückseite</div>Matt und griffig.",
				"gelb_640x320.jpg' width='100%'></div><div class='imagesubline'>Das Phone von vorn</div>",
				"<a href='gallery/902001'>Galerie öffnen</a>",
				"<a href='http://www.obvavia.de/videos/phone-x.mp4'><img src='https://bilder.techblatt.example/rot_640x320.jpg'",
				"<img src=\"playbtn.png\" border=\"0\"></div></a></div><div class='imagesubline'>Video: Das Phone X ausgepackt</div>",
				"<a href=\"http://www.youtube.com/embed/dQw4w9WgXcQ\"><iframe",
				"<a href='table/tabelle_0'>Tabelle Messwerte öffnen</a>",
				"<div class='htmlcode'><b>Exklusiv</b> im Test</div>",
				"<a class='title' href='pcwandroidpreis/7001'>Preisvergleich zu Phone X</a>",
				"<a class='title' href='http://www.amazon.example/phone-x' rel='nofollow' target='_blank'>Phone X bei Amazon ansehen</a>",
				"<a href='pcw_galerielink' style='font-size:14px'>",
				"<a href='pcw_videolink' style='font-size:14px'>" };
		for (String part : parts) {
			assertTrue(part, page.contains(part));
		}
		// Tables are written to a file in the app's files directory named after the table and
		// linked as table/tabelle_0; its cells carry inline border styles and colspan.
		String table = new String(java.nio.file.Files.readAllBytes(
				new File(main.getFilesDir(), "tabelle_0").toPath()), "UTF-8");
		assertTrue(table.contains("colspan='2'>Messwerte</td></tr><tr>"));
		assertTrue(table.contains(">Akku</td><td style='padding:5px; border-collapse:collapse; border: 2px solid #323232' colspan='1'>14 Stunden</td>"));
	}

	@Test
	public void amazonLinkFollowsTheFifthParagraph() {
		// The shop link must appear after the fifth paragraph's text and before the Fazit heading;
		// indexOf equal to lastIndexOf proves it appears once.
		String page = new ArticleParser(main).parseArticle("http://api.news-portal.example/get-json/904001",
				main.getWidth(), main.getHeight(), "0c75b7", "");
		int amazon = page.indexOf("bei Amazon ansehen");
		assertTrue(page.indexOf("Die Kamera liefert gute Fotos.") < amazon);
		assertTrue(amazon < page.indexOf("<b>Fazit</b>"));
		assertEquals(amazon, page.lastIndexOf("bei Amazon ansehen"));
	}

	@Test
	public void externalArticleOpensItsTargetInTheBrowser() throws Exception {
		// Row 3 points to an outside page, so the click starts an ACTION_VIEW intent and the
		// flipper stays on the list at index 0.
		AppDriver.clickRow((ListView) main.findViewById(R.id.listView1), 3);
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.partner.example/browser-tipps", browser.getDataString());
		assertEquals(0, main.getFlipper().getDisplayedChild());
	}

	@Test
	public void videoArticleShowsItsVideoAndOnlyTheGalleryLink() {
		// The channel color passed in, here 00c3c3, becomes the background of the VIDEO label.
		String page = new ArticleParser(main).parseArticle("http://api.newsportal.example/get-json/901002",
				main.getWidth(), main.getHeight(), "00c3c3", "");
		assertTrue(page.contains("<div id='imagetop'><a href='http://www.obvavia.de/obvavia-tv/router-einrichten.mp4'"));
		assertTrue(page.contains("<img src='https://bilder.techblatt.example/gruen_640x320.jpg"));
		assertTrue(page.contains("<span style='background-color:#00c3c3;'>VIDEO</span>"));
		assertTrue(page.contains("<span class=\"authortxt\">Redaktion</span><span class=\"datetxt\">09.12.2026 | 15:00</span>"));
		assertTrue(page.contains("<div id='abstract'>Schritt für Schritt.<br></div>"));
		assertTrue(page.contains("pcw_galerielink"));
		assertFalse(page.contains("pcw_videolink"));
	}

	@Test
	public void videoWithoutImageOrDateAndAnArticleThatCannotBeLoaded() {
		// Without image and date, the title div has no trailing break and the author span closes
		// the line directly.
		String page = new ArticleParser(main).parseArticle("http://api.newsportal.example/get-json/901003",
				main.getWidth(), main.getHeight(), "00c3c3", "");
		assertTrue(page.contains("<div id='title'>Video ohne Bild und Datum</div>"));
		assertTrue(page.contains("<span class=\"authortxt\">Redaktion</span></div>"));

		// An id the server cannot deliver still yields a page with the gallery link, and a
		// "Verbindungsproblem" alert dialog is shown.
		page = new ArticleParser(main).parseArticle("http://api.newsportal.example/get-json/999999",
				main.getWidth(), main.getHeight(), "0c75b7", "");
		assertTrue(page.contains("pcw_galerielink"));
		assertEquals("Verbindungsproblem", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void privacyPageHasNoAuthorLineOnEitherApiHost() {
		// The privacy article id is handled alike on both API hosts: no author line, no top image,
		// and an opt-out link.
		for (String host : new String[] { "api.newsportal.example", "api.news-portal.example" }) {
			String page = new ArticleParser(main).parseArticle("http://" + host + "/get-json/1696541",
					main.getWidth(), main.getHeight(), "0c75b7", "");
			assertFalse(page.contains("authortxt"));
			assertFalse(page.contains("imagetop"));
			assertTrue(page.contains("<div id='abstract'>Wie diese App mit Ihren Daten umgeht.<br></div>"));
			assertTrue(page.contains("<a href=optout>abschalten</a>"));
		}
	}
}
