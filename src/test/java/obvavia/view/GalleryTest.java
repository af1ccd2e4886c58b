/*
 * Drives the gallery screen through the running activity: each test opens a gallery, either from
 * the gallery channel in the drawer or from a gallery link in an article, then checks which
 * flipper child is shown and what the caption reads. openGalleryChannel waits until the channel
 * list holds three rows before anything is clicked. Browsing is tested through the arrow buttons,
 * through synthetic swipes sent to the flipper and sent straight to the adapter's gesture
 * detector, and the caption button through the frame's y and the button's rotation.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Galleries, their three forms, browsing and the caption. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private MainActivity main;

	@Before
	public void launch() throws Exception {
		AppDriver.reset();
		main = AppDriver.launch();
	}

	private ListView openGalleryChannel() throws Exception {
		// Row 6 of the drawer is the gallery channel in these tests; the wait below is what shows
		// its list has arrived.
		AppDriver.clickRow((ListView) main.findViewById(R.id.left_drawer), 6);
		final ListView list = (ListView) main.findViewById(R.id.listView1);
		// The list fills asynchronously, so clicking any earlier could hit the previous channel's
		// rows; the three rows are the galleries clicked later as rows 0 to 2.
		AppDriver.waitFor(() -> list.getAdapter().getCount() == 3);
		return list;
	}

	private String caption() {
		return ((TextView) main.findViewById(R.id.gallery_caption)).getText().toString();
	}

	@Test
	public void arrowsBrowseAndWrapAtBothEnds() throws Exception {
		// Opening a gallery switches the flipper to child 2 and starts on the first picture.
		AppDriver.clickRow(openGalleryChannel(), 0);
		assertEquals(2, main.getFlipper().getDisplayedChild());
		assertEquals("Platz 1: Phone X", caption());
		View right = main.findViewById(R.id.right_arrow);
		View left = main.findViewById(R.id.left_arrow);
		right.performClick();
		assertEquals("Platz 2: Phone Y", caption());
		// Wrapping at the end: 2 to 3, then 3 back to 1; the left click below wraps from 1 to 3.
		right.performClick();
		right.performClick();
		assertEquals("Platz 1: Phone X", caption());
		left.performClick();
		assertEquals("Platz 3: Phone Z", caption());
		left.performClick();
		assertEquals("Platz 2: Phone Y", caption());
	}

	@Test
	public void horizontalSwipesBrowse() throws Exception {
		AppDriver.clickRow(openGalleryChannel(), 0);
		View flipper = main.findViewById(R.id.view_flipper);
		// A swipe from x 600 to 100 moves to the next picture; from 100 to 600 goes back, wrapping
		// from the first picture to the third.
		swipe(flipper::dispatchTouchEvent, 600, 100);
		assertEquals("Platz 2: Phone Y", caption());
		swipe(flipper::dispatchTouchEvent, 100, 600);
		assertEquals("Platz 1: Phone X", caption());
		swipe(flipper::dispatchTouchEvent, 100, 600);
		assertEquals("Platz 3: Phone Z", caption());
		// too short to count as a swipe
		swipe(flipper::dispatchTouchEvent, 300, 250);
		// The caption still shows picture 3, so the 50-pixel move changed nothing.
		assertEquals("Platz 3: Phone Z", caption());
		// the flipper's detector reports a swipe as handled only when the whole fling ran
		assertTrue(swipe(MainActivity.listViewAdapter.getDetector()::onTouchEvent, 600, 100));
		// Fed to the detector directly, the 600 to 100 swipe moves forward from picture 3 and
		// wraps to 1.
		assertEquals("Platz 1: Phone X", caption());
	}

	/** Sends a swipe along y 300 and returns whether the lifting of the finger was handled. */
	private static boolean swipe(Predicate<MotionEvent> target, float fromX, float toX) {
		// All events share this down time; moves come every 10 ms and the lift at 50 ms.
		long down = SystemClock.uptimeMillis();
		target.test(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		for (int step = 1; step <= 4; step++) {
			// Four equal steps: for 600 to 100, x runs 475, 350, 225, 100.
			target.test(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * step / 4, 300, 0));
		}
		// Only the answer to ACTION_UP is returned; the answers for down and moves are ignored.
		return target.test(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void downloadAndAppGalleriesShowTheirArticlesImages() throws Exception {
		ListView list = openGalleryChannel();
		AppDriver.clickRow(list, 1);
		// Download and app galleries caption each picture with its article type and name.
		assertEquals("Download: Packprogramm", caption());
		main.findViewById(R.id.right_arrow).performClick();
		assertEquals("Download: Bildbetrachter", caption());

		// Back from a gallery opened from the list returns to the list, so the same list can be
		// clicked again.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(0, main.getFlipper().getDisplayedChild());
		AppDriver.clickRow(list, 2);
		assertEquals("App: Notizen", caption());
	}

	@Test
	public void captionButtonFoldsTheCaptionAwayAndBack() throws Exception {
		AppDriver.clickRow(openGalleryChannel(), 0);
		View frame = main.findViewById(R.id.gallery_caption_frame);
		View button = main.findViewById(R.id.gallery_caption_btn);
		// Kept so the second click can be checked to restore the exact position.
		float shown = frame.getY();
		button.performClick();
		// Folding puts the frame at the activity's height less 2.8 button heights, within half a
		// pixel, and turns the button to -90 degrees.
		assertEquals(main.getHeight() - button.getHeight() * 2.8, frame.getY(), 0.5);
		assertEquals(-90f, button.getRotation(), 0f);
		button.performClick();
		assertEquals(shown, frame.getY(), 0f);
		assertEquals(90f, button.getRotation(), 0f);
	}

	@Test
	public void galleryLinkInAnArticleOpensTheGalleryAndBackReturnsToIt() throws Exception {
		AppDriver.clickRow((ListView) main.findViewById(R.id.listView1), 1);
		WebView article = (WebView) main.findViewById(R.id.webviewarticle);
		// The article's WebViewClient is called directly, as it would be for a tapped gallery
		// link.
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article,
				"file:///android_asset/gallery/902001");
		assertEquals(2, main.getFlipper().getDisplayedChild());
		assertEquals("Platz 1: Phone X", caption());
		// Back from a gallery opened out of an article returns to the article (child 1), not to
		// the list.
		main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertEquals(1, main.getFlipper().getDisplayedChild());
	}
}
