/*
 * Opens the price comparison from the first article's pcwandroidpreis link and checks the offer
 * list row by row. The list holds five offers: three shop offers in rising price, then two eBay
 * offers, where only the first eBay row shows the divider and only eBay rows show a product name.
 * Clicking a row's shop button starts an ACTION_VIEW intent for that offer's address.
 */
package obvavia.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price comparison with its shop and eBay offers. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

	@Test
	public void shopOffersByPriceThenEbayOffersAfterTheDivider() throws Exception {
		AppDriver.reset();
		MainActivity main = AppDriver.launch();
		AppDriver.clickRow((ListView) main.findViewById(R.id.listView1), 1);
		WebView article = (WebView) main.findViewById(R.id.webviewarticle);
		shadowOf(article).getWebViewClient().shouldOverrideUrlLoading(article,
				"file:///android_asset/pcwandroidpreis/7001");
		AppDriver.settle();

		// Child 4 of the flipper is the price comparison.
		assertEquals(4, main.getFlipper().getDisplayedChild());
		assertEquals("Aktuelle Preise für\nObvavia\nPhone X",
				((TextView) main.findViewById(R.id.nameProductPreisvergleich)).getText().toString());
		ListView offers = (ListView) main.findViewById(R.id.listViewPreis);
		assertEquals(5, offers.getAdapter().getCount());
		// 1.029,00 is read with a thousands point, so its place after 649,00 shows the rows are
		// ordered by number, not by text.
		String[] prices = { "599,90 €*", "649,00 €*", "1.029,00 €*", "579,00 EUR*", "610,00 EUR*" };
		for (int i = 0; i < prices.length; i++) {
			assertEquals(prices[i], AppDriver.text(offers, i, R.id.preisText));
			assertEquals(i < 3 ? "Zum Shop" : "Zu eBay", AppDriver.text(offers, i, R.id.preisShop));
			// A row built without a recycled view, to read its visibilities.
			View row = offers.getAdapter().getView(i, null, offers);
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, row.findViewById(R.id.shopTrenner).getVisibility());
			assertEquals(i < 3 ? View.GONE : View.VISIBLE, row.findViewById(R.id.productName).getVisibility());
		}
		assertEquals("Phone X 128 GB schwarz", AppDriver.text(offers, 3, R.id.productName));
		assertEquals("Restzeit: 5 Stunden\n EEK: A", AppDriver.text(offers, 4, R.id.preisAvailable));
		assertEquals("Versandkosten: 4,99 €", AppDriver.text(offers, 0, R.id.preisShipping));

		// Measuring and laying out creates the child rows so their buttons can be clicked; the
		// 5000 pixel height lets getChildAt(4) reach the fifth row.
		offers.measure(0, 0);
		offers.layout(0, 0, 1080, 5000);
		offers.getChildAt(0).findViewById(R.id.preisShop).performClick();
		Intent shop = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://shop-a.example/phone-x", shop.getDataString());
		offers.getChildAt(4).findViewById(R.id.preisShop).performClick();
		assertEquals("http://ebay.example/2", shadowOf(main).getNextStartedActivity().getDataString());
	}
}
