/*
 * Checks ImageLoader against images downloaded from the test image host, judging each ImageView by
 * the colour at its centre. One test warms the loader with the red image, asks a single view first
 * for blue and at once for red, and requires red to remain after the blue download has had time to
 * arrive; a later request for blue must still replace it. The other test requires a missing image
 * to leave the grey placeholder, both at once and after waiting. Native graphics mode makes
 * drawing into a bitmap produce the real pixels color reads.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** ImageLoader: the rules the list, gallery and price images rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

	private static final String IMAGES = "https://images.newsportal.example/";
	private static final int BLUE = 0xff0c75b7;
	private static final int RED = 0xffb7191d;
	private static final int PLACEHOLDER = 0xffc8c8c8;

	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void aViewReusedForAnotherUrlKeepsTheLatestImage() throws Exception {
		ImageLoader loader = new ImageLoader(main);
		final ImageView warm = new ImageView(main);
		loader.displayImage(IMAGES + "rot_160x80.jpg", 0, warm);
		// Red is loaded once here; the assertion right after the second request below expects red
		// in row without waiting.
		AppDriver.waitFor(() -> near(color(warm), RED));

		final ImageView row = new ImageView(main);
		loader.displayImage(IMAGES + "blau_160x80.jpg", 0, row);
		// The same view is asked for a second URL before the first request can finish; the first
		// result must not overwrite it.
		loader.displayImage(IMAGES + "rot_160x80.jpg", 1, row);
		assertTrue(near(color(row), RED));
		// Half a second and a settle give the blue download time to land; the view must still show
		// red.
		Thread.sleep(500);
		AppDriver.settle();
		assertTrue(near(color(row), RED));

		loader.displayImage(IMAGES + "blau_160x80.jpg", 0, row);
		AppDriver.waitFor(() -> near(color(row), BLUE));
	}

	@Test
	public void aFailedDownloadKeepsThePlaceholder() throws Exception {
		ImageView view = new ImageView(main);
		new ImageLoader(main).displayImage(IMAGES + "gibt-es-nicht_160x80.jpg", 0, view);
		assertEquals(PLACEHOLDER, color(view));
		Thread.sleep(500);
		AppDriver.settle();
		assertEquals(PLACEHOLDER, color(view));
	}

	/** Equal but for what the JPEG coding changes. */
	private static boolean near(int color, int expected) {
		// Compares the blue, green and red bytes (shifts 0, 8, 16) within 8 each and ignores
		// alpha; 0xff0b76b8 is near BLUE, as each byte differs by 1.
		for (int shift = 0; shift < 24; shift += 8) {
			if (Math.abs((color >> shift & 0xff) - (expected >> shift & 0xff)) > 8) {
				return false;
			}
		}
		return true;
	}

	/** The colour in the middle of what the view shows. */
	private static int color(ImageView view) {
		Drawable drawable = view.getDrawable();
		// Drawing into an 8 by 8 bitmap scales the drawable to it, and pixel (4, 4) is its centre.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 8, 8);
		drawable.draw(new Canvas(bitmap));
		return bitmap.getPixel(4, 4);
	}
}
