/*
 * Builds a complete HTML page for one article from JSON fetched by URL, for display in
 * MainActivity's article view. parseArticle first re-attaches the shared banner ad view, then
 * fetches the article JSON. It then picks parseVideoArticle or parseNormalArticle by the JSON
 * "type" field. The normal path walks the first page's text elements and sends each to a handler
 * for paragraphs, lists or inline objects. All handlers append to the shared buffer field, so call
 * order is output order, and tables are also written as separate HTML files in the app's files
 * directory and linked by index.
 */
package obvavia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-call state in instance fields (json, buffer, bid, page, text), so each parseArticle
 * call overwrites what the previous call left there.
 */
@SuppressLint("DefaultLocale")
public class ArticleParser {

	/** The html. */
	private String html;

	/** The buffer. */
	public StringBuffer buffer;

	/** The table. */
	public StringBuffer table;

	/**
	 * Pages array of the article JSON; parseNormalArticle only reads index 0.
	 */
	private JSONArray page = null;

	/**
	 * Root object of the current article, set by parseArticle and replaced by an empty object if
	 * the fetch throws; read by every parse and link method.
	 */
	public JSONObject json;

	/**
	 * Text elements of the first page, rendered in array order by parseNormalArticle.
	 */
	private JSONArray text = null;

	/**
	 * Last path segment of the article URL; parseNormalArticle compares it with two fixed ids to
	 * leave out the author and date bar.
	 */
	private String bid;

	private Button closer;
	public static StringBuffer outbrain;
	/**
	 * Cast to MainActivity wherever the article view or the connection alert is needed, so it has
	 * to be a MainActivity instance.
	 */
	private Context context;

	int helpwidth, adHeight;

	/**
	 * Index used in each table's file name and link; incremented after every table and not reset
	 * by parseArticle, so numbering continues across calls on the same instance.
	 */
	int tableCounter = 0;

	public ArticleParser(Context context) {

		this.context = context;

	}

	/**
	 * Returns the full HTML document for url and also keeps it in html; width sizes the author bar
	 * and channelColor, a hex value without '#', colors the overline background.
	 */
	public String parseArticle(String url, int width, int height,
			String channelColor, String outbrain) {

		// article id is the last path segment of the url
		bid = url.substring(url.lastIndexOf('/') + 1);

		ViewGroup parent;
		
		
		Log.d("parseArticle", "URL to deliver " + url);

		// A View can have only one parent and addView throws IllegalStateException otherwise, so
		// the static ad view is detached from wherever an earlier article put it before it is
		// added to this article's frame.
		if (MainActivity.mPublisherAdViewArticle.getParent() != null) {
			parent = (ViewGroup) MainActivity.mPublisherAdViewArticle
					.getParent();
			parent.removeView(MainActivity.mPublisherAdViewArticle);
		}

		FrameLayout banner = (FrameLayout) ((MainActivity) context)
				.getArticleView().findViewById(R.id.adFrameArticle);
		
		PublisherAdRequest.Builder mPublisherAdRequestBuilder = new PublisherAdRequest.Builder();
		
		banner.addView(MainActivity.mPublisherAdViewArticle);
		closer = (Button) ((MainActivity) context).getArticleView()
				.findViewById(R.id.close_ad_inArticle);
		// The close button stays hidden until the listener below reports a loaded ad, so it only
		// shows when there is an ad to close.
		closer.setVisibility(Button.INVISIBLE);

		MainActivity.mPublisherAdViewArticle.loadAd(mPublisherAdRequestBuilder.build());

		MainActivity.mPublisherAdViewArticle.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				closer.setVisibility(Button.VISIBLE);
			}
		});

		// Recreating buffer here drops any previous article; the header links article.css and the
		// viewport meta fixes the scale at 1.0.
		this.buffer = new StringBuffer(
				"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">"
						+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; "
						+ "minimum-scale=1.0; user-scalable=0;\" />"
						+ "<link rel=\"stylesheet\" href=\"article.css\" type=\"text/css\">" +

						"<title></title></head>" + "<body>");

		// Checken ob Video oder nicht

		try {
			json = JSONParser.getJSONFromUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
			// After a failed fetch the type lookup below throws, type stays null and the normal
			// parser runs; its first lookup of "page" fails too, so the page holds only the header
			// and the end links.
			json = new JSONObject();
			((MainActivity) context).createConnectionAlert();
		}

		String type = null;
		try {
			type = json.getString("type");

			Log.d("Article Type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any other type, including null, takes the normal article path.
		if ("video".equals(type)) {
			parseVideoArticle(width, channelColor);
		} else {
			parseNormalArticle(width, channelColor);
		}

		// Endlinks

		addBreakerLinks(type);

		// Appended after the end links so they sit inside body.
		this.buffer.append("</body></html>");

		html = this.buffer.toString();

		return html;
	}

	/**
	 * Appends end links after the article body: a gallery link for every type, plus a video link
	 * and an empty spacer div for non-video articles. The spacer is 100px high when adHeight is 0;
	 * otherwise adHeight is written as its height. Each icon is a code point parsed from hex and
	 * turned into a character shown in the 'icons' font class.
	 */
	private void addBreakerLinks(String type) {
		String galleryIcon = "e809";
		String videoIcon = "e801";

		if (adHeight == 0) {

			if ("video".equals(type)) {
				this.buffer.append(
						"<div align='left' style='padding: 5px 5px 5px 5px;'><span class='icons' style='font-size:14px'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(galleryIcon, 16)))
								+ " </span><a href='pcw_galerielink' style='font-size:14px'>Aktuelle TECHBLATT-Bildergalerien finden Sie hier!</a></div></div>");
			} else {
				this.buffer.append(
						"<div align='left' style='padding: 5px 5px 5px 5px;'><span class='icons' style='font-size:14px'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(galleryIcon, 16)))
								+ " </span><a href='pcw_galerielink' style='font-size:14px'>Aktuelle TECHBLATT-Bildergalerien finden Sie hier!</a></div></div>");

				this.buffer.append(
						"<div align='left' style='padding: 5px 5px 5px 5px;'><span class='icons' style='font-size:14px'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(videoIcon, 16)))
								+ " </span><a href='pcw_videolink' style='font-size:14px'>Tipp: Aktuelle TECHBLATT-Videos finden Sie hier!</a></div>"
								+

								"<div class='adspace' style='height:100px'\"></div>");
			}

		} else {
			if ("video".equals(type)) {
				this.buffer.append(
						"<div align='left' style='padding: 5px 5px 5px 5px;'><span class='icons' style='font-size:14px'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(galleryIcon, 16)))
								+ " </span><a href='pcw_galerielink' style='font-size:14px'>Aktuelle TECHBLATT-Bildergalerien finden Sie hier!</a></div></div>");

			} else {
				this.buffer.append(
						"<div align='left' style='padding: 5px 5px 5px 5px;'><span class='icons' style='font-size:14px'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(galleryIcon, 16)))
								+ " </span><a href='pcw_galerielink' style='font-size:14px'>Aktuelle TECHBLATT-Bildergalerien finden Sie hier!</a></div></div>");

				this.buffer.append(
						"<div align='left' style='padding: 5px 5px 5px 5px;'><span class='icons' style='font-size:14px'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(videoIcon, 16)))
								+ " </span><a href='pcw_videolink' style='font-size:14px'>Tipp: Aktuelle TECHBLATT-Videos finden Sie hier!</a></div>"
								+

								"<div class='adspace' id='adspace' style='height:"
								+ adHeight + "'\"></div>");
			}
		}


	}

	/**
	 * Writes lead image, overline, title, author and date, abstract, product link and the text
	 * elements of page 0. A JSONException from a required key (page, title, abstract, text, an
	 * element's type) or from a handler ends the method, keeping whatever was already appended.
	 */
	private void parseNormalArticle(int valWidth, String channelColor) {

		Log.d("Method", "Start: parseNormalArticle");

		try {

			page = json.getJSONArray("page");

			JSONObject topimage = null;

			try {
				topimage = json.getJSONObject("lead_image");
			} catch (JSONException e) {
				System.out.println("ERRROR");
				// A missing lead_image becomes an empty object, so the next lookup fails in its
				// own try and only the image is skipped.
				topimage = new JSONObject();
			}

			try {

				String topImageId = topimage.getString("pixelboxx_doi");
				helpwidth = valWidth - 160;

				// An empty id yields no image block; the image URL is the id plus a fixed
				// _640x320.jpg suffix.
				if (!topImageId.equals("")) {
					this.buffer
					.append("<div id='imagetop'><img src='https://bilder.techblatt.example/");
					this.buffer.append(topImageId + "_640x320.jpg' width='100%'>");
					this.buffer.append("</div>");
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}

			JSONObject c = page.getJSONObject(0);

			// "Oben drüber"-Text kommt gleich
			this.buffer.append("<div id='transtop'>");



			// The overline is optional: any failure is swallowed silently, an empty or
			// whitespace-only value adds nothing, otherwise it is upper-cased and shown on the
			// channel color.
			try {
				String overlineText = c.getString("overline").toUpperCase()
						.trim();
				if (overlineText.length() > 0) {

					this.buffer
					.append("<div id='overline'><span style='background-color:#"
							+ channelColor + ";'>");

					this.buffer.append(overlineText + "</span></div>");
				}
			} catch (Exception e1) {
			}

			// Title
			this.buffer.append("<div id='title'>" + c.getString("title")
					+ "<br></div>");

			// Closes the 'transtop' wrapper opened before the overline, so overline and title
			// share it.
			this.buffer.append("</div>");

			// Bar height and font size are 3 px per full 100 px of width by integer division:
			// width 720 gives 720/100 = 7, times 3 = 21px, and any width under 100 gives 0px.
			if (!bid.equals("565217") && !bid.equals("1696541")) {

				// Autor und Datum einfuegen

				this.buffer.append("<div id='authorback' style='height:"
						+ valWidth / 100 * 3 + "px; font-size:" + valWidth / 100
						* 3 + "px;'><span class=\"authortxt\">");

				this.buffer.append(json.getString("author"));

				// Datum einfügen

				String data = json.getString("editorial_date");
				// A value shaped yyyy-mm-ddThh:mm:ss is split at 'T', '-' and ':' and rewritten as
				// dd.mm.yyyy | hh:mm, dropping the seconds.
				String[] items = data.split("T");
				String date = items[0];
				String time = items[1];

				String[] dateItems = date.split("-");
				String year = dateItems[0];
				String month = dateItems[1];
				String day = dateItems[2];

				String finalDate = day + "." + month + "." + year;

				String[] timeItems = time.split(":");
				String hour = timeItems[0];
				String minutes = timeItems[1];

				String finaltime = hour + ":" + minutes;

				this.buffer.append("</span><span class=\"datetxt\">");
				this.buffer.append(finalDate + " | " + finaltime);
				this.buffer.append("</span></div>");

			}

			// Abstract

			this.buffer.append("<div id='abstract'>" + c.getString("abstract")
					+ "<br></div>");

			// Billiger de verlinkung
			addBilligerDeLink();

			// Text einfuegen
			text = c.getJSONArray("text");

			// Inserts the product link once: five paragraphs bring the counter to 5, and at the
			// top of the next element the link is added and the counter set to -1, where it stays
			// because the increment skips -1. If the fifth paragraph is the last element, no link
			// is added.
			int paragraphCounter = 0;

			for (int j = 0; j < text.length(); j++) {

				if (paragraphCounter == 5) {
					addAmazonLink();
					paragraphCounter = -1;
				}

				JSONObject object = text.getJSONObject(j);

				// Every element gets its own wrapper div, closed after two line breaks below; an
				// element of unknown type still produces the empty wrapper.
				this.buffer
				.append("<div id='responsive_txt'>");

				Log.d("ArticleText", String.valueOf(j) + " "
						+ object.getString("type"));

				if (object.getString("type").equals("paragraph")) {

					handleParagraph(object);

					// counter um für regelmäßige Einbindung von
					// Amazon-Links zu sorgen
					if (paragraphCounter != -1) {
						paragraphCounter++;
					}

				} else if (object.getString("type").equals("heading")) {
					this.buffer.append("<br><b>" + object.getString("value")
							+ "</b><br>");
				} else if (object.getString("type").equals("list")) {
					handleList(object);

				} else if (object.getString("type").equals("inline")) {
					handleInline(object);
				}
				this.buffer.append("<br><br>");
				this.buffer.append("</div>");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the article's product id, fetches the product record and appends a price comparison
	 * link whose href carries the id and whose text uses the product name. An empty id skips the
	 * fetch; a missing id, a failed fetch or a missing name throws and is swallowed, so no link
	 * appears.
	 */
	private void addBilligerDeLink() {

		try {

			// Link to preisverlgeich
			String preisVergleich = json.getString("billiger_de_id");

			if (!preisVergleich.isEmpty()) {
				String shoppingCardSymbol = "e80d";
				// This local json hides the field, so inside the block it is the product record,
				// not the article.
				final JSONObject json = JSONParser
						.getJSONFromUrl("http://api.techblatt.example/get-product/"
								+ preisVergleich);

				String productname = json.get("name").toString();

				this.buffer
				.append(
						"<div class='adbreakerlink'><table><tr><td valign='top'><span class='icons'>"
								+ String.valueOf(Character.toChars(Integer
								.parseInt(shoppingCardSymbol, 16)))
								+ " </span></td><td valign='top'><a class='title' href='pcwandroidpreis/"
								+ preisVergleich
								+ "'>Preisvergleich zu "
								+ productname
								+ "</a></td></tr></table></div>");
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Uses the same product id as the price comparison link but another endpoint, and links
	 * straight to the returned url with the returned title, marked nofollow and opened in a new
	 * target. All lookups come before the append, so any failure is logged and adds nothing.
	 */
	private void addAmazonLink() {
		try {

			String billigerDeId = json.getString("billiger_de_id");

			if (!billigerDeId.isEmpty()) {

				final JSONObject json = JSONParser
						.getJSONFromUrl("http://api.techblatt.example/get-product/amazon/"
								+ billigerDeId);

				String title = json.get("title").toString();

				String url = json.get("url").toString();

				String shoppingCardSymbol = "e80d";

				this.buffer
				.append("<div class='adbreakerlink'><table><tr><td valign='top'><span class='icons'>"
						+ String.valueOf(Character.toChars(Integer
						.parseInt(shoppingCardSymbol, 16)))
						+ " </span></td><td valign='top'><a class='title' href='"
						+ url
						+ "' rel='nofollow' target='_blank'>"
						+ title
						+ " bei Amazon ansehen</a></td></tr></table></div>");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders a paragraph's runs in order: format runs as bold, italic or plain text, newline as a
	 * line break, heading as h3, and link runs followed by a non-breaking space. Runs of any other
	 * type are skipped, and a missing key throws JSONException to the caller.
	 */
	private void handleParagraph(JSONObject jsono) throws JSONException {
		JSONArray paragraph = jsono.getJSONArray("list");

		for (int k = 0; k < paragraph.length(); k++) {
			JSONObject txt = paragraph.getJSONObject(k);
			if (txt.get("type").equals("format")) {

				if (txt.get("subtype").equals("bold")) {
					this.buffer
					.append("<span style=\"font-weight:bold\">"
							+ txt.getString("value") + "</span>");
				} else if (txt.get("subtype").equals("italic")) {
					this.buffer
					.append("<span style=\"font-style:italic\">"
							+ txt.getString("value") + "</span>");
				} else {
					this.buffer.append(txt.getString("value"));
				}
			} else if (txt.get("type").equals("newline")) {
				this.buffer.append("<br />");
			} else if (txt.get("type").equals("heading")) {
				this.buffer.append("<h3>" + txt.getString("value") + "</h3>");
			} else if (txt.get("type").equals("link")) {

				// A "url" link uses href as given; any other subtype is an article reference
				// written as beitrag_id/ plus the href.
				if (txt.getString("subtype").equals("url")) {
					this.buffer.append("<a href="
							+ txt.getString("href") + ">"
							+ txt.getString("value") + "</a>&nbsp;");
				} else {
					this.buffer.append("<a href=beitrag_id/"
							+ txt.getString("href") + ">"
							+ txt.getString("value") + "</a>&nbsp;");
				}

			}
		}
	}

	/**
	 * Opens ul for subtype "unordered" and ol for anything else, and checks the subtype again at
	 * the end so the closing tag matches. Each item has its own run list: runs whose value is an
	 * empty string are skipped, link runs follow the same url or article-reference rule as
	 * paragraphs, and other runs become plain li items.
	 */
	private void handleList(JSONObject o) throws JSONException {
		JSONArray listArray = o.getJSONArray("list");

		if (o.getString("subtype").equals("unordered")) {
			this.buffer.append("<ul>");
		} else {
			this.buffer.append("<ol>");
		}

		for (int l = 0; l < listArray.length(); l++) {
			JSONArray listArrayInner = listArray.getJSONObject(l).getJSONArray(
					"list");

			for (int k = 0; k < listArrayInner.length(); k++) {

				JSONObject listObjectInner = listArrayInner.getJSONObject(k);

				if (!listObjectInner.get("value").equals("")) {

					if (listObjectInner.get("type").equals("link")) {

						if (listObjectInner.get("subtype").equals("url")) {
							this.buffer.append("<a href="
									+ listObjectInner.get("href")
									+ "><li>"
									+ listObjectInner.get("value")
									+ "</li></a>");
						} else {
							this.buffer.append("<a href=beitrag_id/"
									+ listObjectInner.get("href")
									+ "><li>"
									+ listObjectInner.get("value")
									+ "</li></a>");
						}
					} else {
						this.buffer.append("<li>"
								+ listObjectInner.get("value") + "</li>");
					}
				}

			}

		}

		if (o.getString("subtype").equals("unordered")) {
			this.buffer.append("</ul>");
		} else {
			this.buffer.append("</ol>");
		}
	}

	/**
	 * Unwraps the element's object and dispatches on its type, box_text, box_image and video_embed
	 * in the first chain and the rest in the second. The inner object lookup runs first, so an
	 * element without one fails before any handler runs. Any exception is printed and ends only
	 * this element, keeping what was already appended.
	 */
	private void handleInline(JSONObject jsonob) throws JSONException {

		JSONObject object = jsonob.getJSONObject("object");
		JSONObject objectInner = null;

		try {
			objectInner = object.getJSONObject("object");

			if (object.get("type").equals("box_text")) {

				handleBoxText(objectInner);

			} else if (object.get("type").equals("box_image")) {

				handleBoxImage(objectInner);

			} else if (object.get("type").equals("video_embed")) {
				handleVideoEmbed(objectInner);

			}

			helpwidth = helpwidth - 8;
			if (object.get("type").equals("image")) {

				handleImage(objectInner);

			} else if (object.get("type").equals("gallery")) {

				handleGallery(objectInner);

			} else if (object.get("type").equals("htmlcode")) {

				handleHtmlCode(object);

			} else if (object.get("type").equals("video")) {
				handleVideo(objectInner);
			} else if (object.get("type").equals("table")) {

				handleTable(object);
			} else {
				Log.e("INLINE",
						"ACHTUNG: Inline Element nicht implementiert: "
								+ object.get("type"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a bordered box with a bold title, then renders its text elements: paragraphs through
	 * handleParagraph and inline elements back through handleInline, so boxes can hold images,
	 * tables or further boxes. Other element types are ignored.
	 */
	private void handleBoxText(JSONObject objectInner) throws JSONException {

		this.buffer.append("<div style=\"border:1px solid #d3d3d3\">");
		this.buffer.append("<div style=\"font-weight:bold\"><p>"
				+ objectInner.getString("title") + "</p></div>");

		JSONArray box = objectInner.getJSONArray("text");
		for (int b = 0; b < box.length(); b++) {

			JSONObject obox = box.getJSONObject(b);

			if (obox.getString("type").equals("paragraph")) {

				handleParagraph(obox);

			} else if (obox.getString("type").equals("inline")) {

				handleInline(obox);

			}
		}

		this.buffer.append("</div>");
	}

	/**
	 * Renders title, image and caption, then only the paragraph elements of the box text; unlike a
	 * text box it has no border div and renders no inline elements.
	 */
	private void handleBoxImage(JSONObject objectInner) throws JSONException {
		// Box Image anfang

		this.buffer.append("<div style=\"font-weight:bold\">"
				+ objectInner.getString("title") + "</div>");

		JSONObject boximage = objectInner.getJSONObject("image");

		this.buffer
		.append("<br><div align='center'><img src='https://bilder.techblatt.example/");
		this.buffer.append(boximage.getString("pixelboxx_doi")
				+ "_640x320.jpg' width='100%'></div>");

		// An empty caption adds no subline div.
		if (!boximage.getString("caption").equals("")) {
			this.buffer.append("<div class='imagesubline'>"
					+ boximage.getString("caption") + "</div>");
		}

		JSONArray box = objectInner.getJSONArray("text");
		for (int b = 0; b < box.length(); b++) {

			JSONObject obox = box.getJSONObject(b);

			if (obox.getString("type").equals("paragraph")) {

				handleParagraph(obox);

			}
		}
		// BoxImage Ende

	}

	/**
	 * The same id is used twice, as the anchor target and as the iframe source, at full width and
	 * a fixed height of 243.
	 */
	private void handleVideoEmbed(JSONObject objectInner) throws JSONException {
		this.buffer.append("<br><br><a href=\"http://www.youtube.com/embed/"
				+ objectInner.getString("youtube_id")
				+ "\"><iframe width=\"100%\" height=\"243\" src=\"http://www.youtube.com/embed/"
				+ objectInner.getString("youtube_id")
				+ "\" frameborder=\"0\" allowfullscreen></iframe></a><br><br>");

	}

	/**
	 * Unlike handleBoxImage, the caption div is always written, even when the caption is empty.
	 */
	private void handleImage(JSONObject objectInner) throws JSONException {
		this.buffer
				.append("<br><div align='center'><img src='https://bilder.techblatt.example/");
		this.buffer.append(objectInner.getString("pixelboxx_doi")
				+ "_640x320.jpg' width='100%'></div>");

		this.buffer.append("<div class='imagesubline'>"
				+ objectInner.getString("caption") + "</div>");
	}

	/**
	 * Only links to gallery/ plus the gallery's beitrag_id next to the gallery icon; no images are
	 * placed in the article.
	 */
	private void handleGallery(JSONObject objectInner) throws JSONException {
		String galleryIcon = "e809";

		this.buffer
		.append("<br><div align='left'><span class='icons'>"
				+ String.valueOf(Character.toChars(Integer.parseInt(
				galleryIcon, 16)))
				+ " </span><a href='gallery/"
				+ objectInner.getString("beitrag_id")
				+ "'>Galerie öffnen</a></div><br>");
	}

	/**
	 * The element's value goes in as raw markup inside an 'htmlcode' div.
	 */
	private void handleHtmlCode(JSONObject object) throws JSONException {
		this.buffer.append("<div class='htmlcode'>" + object.getString("value")
				+ "</div>");
	}

	/**
	 * Builds the table as its own HTML page, writes it to a file named tabelle_ plus tableCounter
	 * in the app's files directory, and appends a link 'table/tabelle_N' to the article. The first
	 * row is styled as a header, and the first item of the first cell names the table in the link
	 * text.
	 */
	private void handleTable(JSONObject object) {
		if (tableCounter != 0) {
			table = new StringBuffer("");
		}

		// Replaced for every table, so table only ever holds the latest one.
		table = new StringBuffer(
				"<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">"
						+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
						+ "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; "
						+ "minimum-scale=1.0; user-scalable=0;\" />"
						+ "<link rel=\"stylesheet\" href=\"article.css\" type=\"text/css\">"
						+ "<title></title></head>" + "<body>");

		JSONArray list;
		String tablename = null;
		table.append("<table style='font-size:13px; border-collapse:collapse; border: 2px solid #323232; position: absolute; top: 0px; left: 0px; width:100%'>");
		try {
			list = object.getJSONArray("list");

			for (int l = 0; l < list.length(); l++) {

				JSONArray row = list.getJSONArray(l);

				table.append("<tr>");

				for (int r = 0; r < row.length(); r++) {
					JSONObject cell = row.getJSONObject(r);
					JSONObject cellContent = cell.getJSONObject("list");
					JSONArray cellArray = cellContent.getJSONArray("list");

					// colspan is copied into every td made from this cell; a cell with several
					// items yields several td elements in the row.
					String colspanContent = cell.getString("colspan");

					for (int z = 0; z < cellArray.length(); z++) {
						JSONObject cellContentInner = cellArray
								.getJSONObject(z);

						// With no rows tablename stays null, and string concatenation then prints
						// it as null in the link text.
						if (l == 0 && r == 0) {
							tablename = cellContentInner.getString("value");
						}

						if (l == 0) {
							table.append("<td style='padding:5px; border-collapse:collapse; color:#ffffff; border: 2px solid #323232'"
									+ " "
									+ "bgcolor='#323232' colspan='"
									+ colspanContent
									+ "'>"
									+ cellContentInner.getString("value")
									+ "</td>");
						} else {
							table.append("<td style='padding:5px; border-collapse:collapse; border: 2px solid #323232' colspan='"
									+ colspanContent
									+ "'>"
									+ cellContentInner.getString("value")
									+ "</td>");
						}
					}
				}
				table.append("</tr>");
			}
		} catch (Exception e) {
			// A parse error stops adding rows, but the table is still closed and written, so a
			// partial table still gets its file and link.
			System.out.print("Except " + e.getMessage());
		}
		table.append("</table></body></html>");
		String filename = "/tabelle_" + tableCounter;

		Context cont = ((MainActivity) context).getArticleView().getContext();

		File external = cont.getFilesDir();

		String path = external.getPath();

		// createNewFile leaves an existing file alone and FileWriter truncates it, so a file with
		// the same index is overwritten.
		File file = new File(path + filename);
		FileWriter filewriter;
		try {
			file.createNewFile();
			filewriter = new FileWriter(file);
			BufferedWriter out = new BufferedWriter(filewriter);
			out.write(table.toString());
			out.flush();
			out.close(); // beendet den schreibvorgang
			filewriter.close();

		} catch (IOException e) {

			e.printStackTrace();
		}

		String tableIcon = "e80a";

		this.buffer.append("<br><span class='icons'>"
				+ String.valueOf(Character.toChars(Integer.parseInt(
				tableIcon, 16))) + " </span><a href='table/tabelle_"
				+ tableCounter + "'>" + "Tabelle " + tablename
				+ " öffnen</a><br>");

		// Incremented only after the link is written, so the link and the file name share one
		// index.
		tableCounter += 1;

	}

	/**
	 * Fetches the referenced video article and renders a teaser: its lead image with a play-button
	 * overlay, linked to the video URL, and its title as caption. Every lookup comes before the
	 * first append, so any failure leaves no teaser at all.
	 */
	private void handleVideo(JSONObject objectInner) throws JSONException {
		String vidURLJson = "http://api.techblatt.example/get-json/"
				+ objectInner.getString("beitrag_id");

		Log.d("handleVideo Url", vidURLJson);

		// Get the title of the teaser Video
		try {
			JSONObject jsonObject = JSONParser.getJSONFromUrl(vidURLJson);

			JSONObject imagePath = jsonObject.getJSONObject("lead_image");

			String videoTopUrl = "";

			// The ovp media file URL wins; without an ovp key the article's absolute_url is the
			// link target, the same rule parseVideoArticle uses.
			if (jsonObject.has("ovp")) {
				JSONObject ovpData = jsonObject.getJSONObject("ovp");
				videoTopUrl = ovpData.getJSONObject("mediafiles").getString(
						"standard_url");
			} else {
				videoTopUrl = jsonObject.getString("absolute_url");
			}

			Log.d("BLUB", videoTopUrl);

			String titleTopText = jsonObject.getString("title");

			String imageStringTop = "https://bilder.techblatt.example/"
					+ imagePath.getString("pixelboxx_doi") + "_640x320.jpg";

			this.buffer
					.append("<br><div align='center'><a href='"
							+ videoTopUrl
							+ "'><img src='"
							+ imageStringTop
							+ "' width='100%'><div class='playbtn' style='top:-150px' align=\"center\"><img src=\"playbtn.png\" border=\"0\"></div></a></div>");

			this.buffer.append("<div class='imagesubline'>" + titleTopText
					+ "</div>");

		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * Writes a video article's head from the root JSON: linked teaser image, overline, title,
	 * author and date bar, and abstract. Each field is read in its own try, so a missing key drops
	 * only that part and the rest still renders.
	 */
	private void parseVideoArticle(int valWidth, String channelColor) {

		Log.d("ArticleParser", "parseVideoArticle");

		JSONObject topimage = null;

		String videoUrl = "";

		try {

			if (json.has("ovp")) {
				JSONObject ovpData = json.getJSONObject("ovp");
				videoUrl = ovpData.getJSONObject("mediafiles").getString(
						"standard_url");
			} else {
				videoUrl = json.getString("absolute_url");
			}

			Log.d("Video Url", videoUrl);

			// The image tag is split over two appends: this one opens the link and the start of
			// src, and the append after the teaser image lookup adds the image id and closes img,
			// a and div, so the two must stay in this order.
			this.buffer
					.append("<div id='imagetop'><a href='"
							+ videoUrl
							+ "' style=\"text-decoration:none;-webkit-tap-highlight-color: rgba(0, 0, 0, 0);-webkit-tap-highlight-color:transparent;\">"
							+

							"<img src='https://bilder.techblatt.example/");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {

			// Video articles take their image from teaser.image, while normal articles use
			// lead_image.
			topimage = json.getJSONObject("teaser").getJSONObject(
					"image");

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("ERRROR");
			topimage = new JSONObject();
		}

		try {

			String topImageId = topimage.getString("pixelboxx_doi");

			this.buffer.append(topImageId
					+ "_640x320.jpg' width=\"100%\"><span style='height:160px'></span></a></div>");

		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		this.buffer.append("<div id='transtop'>");



		try {
			String overlineText = json.getString("overline").toUpperCase()
					.trim();
			if (overlineText.length() > 0) {

				this.buffer
						.append("<div id='overline'><span style='background-color:#"
								+ channelColor + ";'>");
				this.buffer.append(overlineText + "</span></div>");
			}
		} catch (JSONException e) {
		}

		try {
			this.buffer.append("<div id='title'>" + json.getString("title")
					+ "</div>");
		} catch (JSONException e1) {
			e1.printStackTrace();

		}

		this.buffer.append("</div>");

		// Unlike normal articles, the bar is always written with no article id check, sized by the
		// same 3 px per full 100 px of width.
		this.buffer.append("<div id='authorback' style='height:"
				+ valWidth / 100 * 3 + "px; font-size:" + valWidth / 100 * 3
				+ "px;'><span class=\"authortxt\">");
		// Autor

		try {
			this.buffer.append(json.getString("author"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String data = null;
		try {
			data = json.getString("editorial_date");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without editorial_date only the closing span and div are added, so the bar is still
		// closed.
		if (data != null) {
			String[] items = data.split("T");
			String date = items[0];
			String time = items[1];

			String[] dateItems = date.split("-");
			String year = dateItems[0];
			String month = dateItems[1];
			String day = dateItems[2];

			String finalDate = day + "." + month + "." + year;

			String[] timeItems = time.split(":");
			String hour = timeItems[0];
			String minutes = timeItems[1];

			String finaltime = hour + ":" + minutes;

			this.buffer.append("</span><span class=\"datetxt\">");
			this.buffer.append(finalDate + " | " + finaltime);
		}
		this.buffer.append("</span></div>");

		// Abstract einbinden

		try {
			this.buffer
					.append("<div id='abstract'>" + json.getString("abstract")
							+ "<br></div>");
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

}
