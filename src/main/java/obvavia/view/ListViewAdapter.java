/*
 * Binds a list of article teasers to rows and, when a row is tapped, switches the hosting
 * MainActivity's flipper to either an image gallery or an article web view. Row data are string
 * maps. The tapped map is kept in resultp, and its id becomes the static bid URL that openGallery
 * and openArticle then load. The gallery path fills galleryList from JSON, then getNextImage and
 * getPreviousImage step a shared index through it as swipes or buttons call
 * buttonRightClickGallery and buttonLeftClickGallery. Separately, optionsMenu shows an article or
 * a built-in imprint page, and getJsonPreisList fills a price list from two JSON sources.
 */
package obvavia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Covers the touch listener set on the gallery flipper and newer-API calls such as setY and
 * setRotation used below.
 */
@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
public class ListViewAdapter extends BaseAdapter {
	
	public View adView;

	// The caption frame and caption view are taken from the gallery view in openGallery and then
	// moved or filled by the gallery methods; being static, they are shared by every adapter
	// instance.
	public static FrameLayout capFrame;
	public static TextView caption;
	private StringBuffer bufferCaption;
	private String captionText;

	// data holds one map per row, read by keys such as title, overline, date, time, pixelboxx_doi
	// and beitrag_id. galleryList holds one map per gallery image, keyed caption, pixelboxx_doi
	// (the full image URL) and path, and getJsonGalleryList rebuilds it.
	private ArrayList<HashMap<String, String>> data, galleryList;
	
	// Static, so it keeps the last opened item across instances; it holds the full JSON API URL
	// built from an item id, not the bare id.
	private static String bid = null;
	private String webData = null;
	private BufferedReader in;
	private static JSONArray gallery = null;

	private LayoutInflater inflater;

	private ImageLoader imageLoader;

	public Context context;
	public WebView myWebView;
	private WebView galleryWebView;
	public ArticleParser articleParser;
	private MainActivity mainActivity;
	// Rows for the price list; getJsonPreisList creates it and getJsonEbayList appends to it, so
	// the eBay call must come after the price call.
	private static ArrayList<HashMap<String, String>> priceProductList;
	// The row map last bound or tapped. getView overwrites it for each row it builds, so it does
	// not point at the tapped row until onClick sets it again.
	private HashMap<String, String> resultp = new HashMap<String, String>();
	// The gallery flipper's touch listener feeds every touch event to this detector, which is
	// built around this adapter.
	private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector(
			this));

	private static final int MIN_DISTANCE = 150;

	public static final int SWIPE_MIN_DISTANCE = 120;
	public static final int SWIPE_THRESHOLD_VELOCITY = 200;

	public ImageView imageGallery;
	public ViewFlipper mViewFlipper;

	private static final String TAG_GALLERY_IMAGES = "images";
	private static final String TAG_CAPTION_GALLERY = "caption";
	private static final String TAG_IMAGE_GALLERY = "pixelboxx_doi";
	private static final String TAG_IMAGEPATH_GALLERY = "path";

	// Position in galleryList of the gallery image on screen; openGallery sets it to -1 so that
	// the first getNextImage lands on 0.
	int index = 0;
	Context mContext;
	public static StringBuffer outbrain;

	// context must be a MainActivity, or the cast throws ClassCastException; the image loader made
	// here is replaced after each gallery load.
	public ListViewAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		this.context = context;
		mainActivity = (MainActivity) context;
		this.data = data;
		imageLoader = new ImageLoader(context);
	}

	public int getCount() {

		// A null list counts as empty, so no rows are requested.
		return data == null ? 0 : data.size();

	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	// Inflates a fresh row for each call and does not reuse the passed-in view; a position past
	// the end of data returns null.
	@SuppressLint({ "ViewHolder", "ClickableViewAccessibility" })
	public View getView(final int position, View vi, ViewGroup parent) {
		View rowView = null;
		if (!(position >= data.size())) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.channels, parent, false);

			// The setters below read this row's values through resultp.
			setResultp(data.get(position));

			TextView title = (TextView) rowView.findViewById(R.id.label);
			title.setTypeface(mainActivity.getTypeface());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			TextView overline = (TextView) rowView.findViewById(R.id.overline);
			overline.setTypeface(mainActivity.getTypeface());
			// The overline size scales with the activity's font factor; a factor of 3 gives 15 sp.
			overline.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					(float) (mainActivity.getFontFactor() * 5));

			TextView date = (TextView) rowView.findViewById(R.id.date);

			ImageView image = (ImageView) rowView.findViewById(R.id.imagee);
			// The image is one third of the screen width and half as tall as it is wide; a width
			// of 1080 gives 360 by 180.
			image.getLayoutParams().width = (mainActivity.getWidth() / 3);
			image.getLayoutParams().height = (image.getLayoutParams().width / 2);

			// Setting all values in listview
			title.setText(getResultp().get("title"));
			overline.setText(getResultp().get("overline"));
			date.setText(getResultp().get("date") + " | "
					+ getResultp().get("time"));
			// The loader gets the image key together with the row position.
			imageLoader.displayImage(getResultp().get("pixelboxx_doi"),
					position, image);

			// A final copy lets the click listener change this row's background.
			final View clickedRow = rowView;

			rowView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// A list ad view that is still attached to a parent is detached, and the
					// closer button's parent is hidden, before the list is left.
					ViewGroup adViewList = mainActivity
							.getmPublisherAdViewList();

					if (adViewList != null
							&& adViewList.getParent() != null) {
						((ViewGroup) adViewList.getParent())
								.removeView(adViewList);
						Button closer = mainActivity.getCloser();
						if (closer != null) {
							((ViewGroup) closer.getParent())
									.setVisibility(View.INVISIBLE);
						}
					} 
					// Only for channel color 0c75b7 is the action bar switched back to a plain
					// title showing MainActivity.mTitle.
					if (mainActivity.getChannelColor().equals("0c75b7")) {
						mainActivity.getBar().setDisplayShowTitleEnabled(
								true);
						mainActivity.getBar().setDisplayShowCustomEnabled(
								false);
						mainActivity.getBar().setTitle(MainActivity.mTitle);
					}

					// Before the detail view shows, the drawer indicator is turned off, automatic
					// flipping stops and the drawer is locked closed.
					mainActivity.getmDrawerToggle().setDrawerIndicatorEnabled(
							false);

					mainActivity.getFlipper().stopFlipping();

					mainActivity.getmDrawerLayout().setDrawerLockMode(
							DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

					clickedRow.setBackgroundColor(Color.parseColor("#eeeeee"));

					// resultp is read again because getView may have bound other rows since this
					// one was built; bid becomes the JSON URL for this row's beitrag_id.
					setResultp(data.get(position));
					setBid("http://api.news-portal.example/get-json/"
							+ getResultp().get("beitrag_id"));
					
					// The activity's gallery-list flag picks the target: rows in a gallery list
					// open a gallery, all others open an article.
					if (mainActivity.getInGalleryList()) {
						openGallery();
					}
					else {
						openArticle();
					}
				}

				// Order matters here: caption must be set and galleryList loaded before
				// getNextImage runs, because it reads both.
				private void openGallery() {
					mainActivity.setInGallery(true);

					caption = (TextView) mainActivity.getGalleryView()
							.findViewById(R.id.gallery_caption);
					caption.setMovementMethod(new ScrollingMovementMethod());
					caption.scrollTo(0, 0);
					caption.setTypeface(mainActivity.getMediumTypeface());
					caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

					capFrame = (FrameLayout) mainActivity.getGalleryView().findViewById(
							R.id.gallery_caption_frame);

					// The caption starts closed; a nonzero stored caption height moves the frame
					// to that Y, and zero leaves it where the layout put it.
					mainActivity.setGalleryCaptionOpen(false);

					if (mainActivity.getCaptionHeight() != 0) {
						capFrame.setY(mainActivity.getCaptionHeight());
					}

					mainActivity.getCloseCaptionButton().setRotation(90.0f);

					// Fetches and fills the gallery list on the calling thread before the flipper
					// switches.
					getJsonGalleryList(getBid());
					
					ViewFlipper flipper = mainActivity.getFlipper();
					flipper.setInAnimation(inFromRightAnimation());
					flipper.setOutAnimation(outToLeftAnimation());
					flipper.setDisplayedChild(MainActivity.FLIPPER_GALLERY);
					mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(false);
					mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(false);
					mContext = mainActivity.getGalleryView().getContext();
					mViewFlipper = (ViewFlipper) mainActivity.getGalleryView()
							.findViewById(R.id.view_flipper);
					imageGallery = (ImageView) mainActivity.getGalleryView()
							.findViewById(R.id.gallery_image);

					// -1 so that getNextImage's increment shows the first image at index 0.
					index = -1;

					// Java evaluates getNextImage() before it reads index, so the loader receives
					// the updated index.
					imageLoader.displayImage(getNextImage(), index,
							imageGallery);

					// Every touch on the gallery flipper goes to the gesture detector and is
					// consumed by returning true.
					mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							getDetector().onTouchEvent(event);

							return true;
						}
					});
				}

				@SuppressLint("SetJavaScriptEnabled")
				private void openArticle() {
					
					Log.d("ListViewAdapter", "openArticle");
					
					mainActivity.setIvwCategory("Article");

					mainActivity.setInArticle(true);

					// The share text is the public article address for this row's beitrag_id.
					mainActivity.getShareIntent()
							.putExtra(Intent.EXTRA_TEXT,
									"http://www.news-portal.example/b/"
											+ getResultp().get("beitrag_id"));

					ArticleParser articleParser = new ArticleParser(mainActivity);
					// parseArticle takes the API URL, the screen size, the channel color and an
					// empty string, and returns HTML; it also leaves the parsed JSON in the
					// parser's json field, which is read next.
					setWebData(articleParser.parseArticle(getBid(),
							mainActivity.getWidth(), mainActivity.getHeight(),
							mainActivity.getChannelColor(), ""));

					String type = null;

					// A missing type leaves type null, which falls through to the in-app article
					// branch.
					try {
						type = articleParser.json.getString("type");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Intent browserIntent = null;

					// External articles open their target_url through an ACTION_VIEW intent
					// instead of the web view.
					if ("external_article".equals(type)) {
						// create the Intent and start it
						try {
							browserIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(articleParser.json
											.getString("target_url")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						context.startActivity(browserIntent);
					} else {
						mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_ARTICLE);

						WebView articleWebView = (WebView) mainActivity.getArticleView()
								.findViewById(R.id.webviewarticle);
						articleWebView.setHorizontalScrollBarEnabled(false);

						WebSettings webSettings = articleWebView.getSettings();
						webSettings.setJavaScriptEnabled(true);

						articleWebView.setWebChromeClient(new WebChromeClient());

						// The second call replaces ON with ON_DEMAND, so plugins load on demand.
						webSettings.setPluginState(WebSettings.PluginState.ON);
						webSettings
								.setPluginState(WebSettings.PluginState.ON_DEMAND);

						articleWebView.setWebViewClient(new MyWebViewClient(
								ListViewAdapter.this));
						// The asset base URL lets relative references in the HTML, such as
						// article.css, resolve against the app's assets.
						articleWebView.loadDataWithBaseURL(
								"file:///android_asset/", getWebData(),
								"text/html", "UTF-8", null);

						// When the activity keeps an id list, it is reset to hold only this item's
						// URL.
						if (mainActivity.getBeitragIds() != null) {
							mainActivity.getBeitragIds().clear();
							mainActivity.getBeitragIds().add(getBid());
						}

						ViewFlipper flipper = mainActivity.getFlipper();
						flipper.setInAnimation(inFromRightAnimation());
						flipper.setOutAnimation(outToLeftAnimation());
						flipper.setDisplayedChild(MainActivity.FLIPPER_ARTICLE);
					}
				}
			});

		}

		return rowView;
	}

	// Slides a view in from one parent width to the right onto its place over 500 ms, speeding up;
	// paired with outToLeftAnimation for forward moves.
	public Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	// Moves the current view from its place to one parent width to the left over 500 ms, speeding
	// up.
	public Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(500);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	// Mirror of inFromRightAnimation: enters from one parent width to the left.
	public Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(500);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	// Mirror of outToLeftAnimation: leaves toward one parent width to the right.
	public Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(500);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	// bid is a bare id or the literal "Impressum"; the literal shows the built-in HTML page, and
	// any other id becomes the API URL and is parsed like an article.
	public void optionsMenu(String bid) {

		Log.d("ListViewAdapter", "optionsMenu");

		if (bid.equals("Impressum")) {
			setWebData(getImpressumHtml());
		} else {
			setBid("http://api.news-portal.example/get-json/" + bid);

			// Parse failures are swallowed and leave webData with the value it held before.
			try {
				mainActivity.getShareIntent().putExtra(Intent.EXTRA_TEXT,
						"http://www.news-portal.example/b/" + bid);

				articleParser = new ArticleParser(mainActivity);
				setWebData(articleParser.parseArticle(getBid(),
						mainActivity.getWidth(), mainActivity.getHeight(),
						mainActivity.getChannelColor(), ""));
			} catch (Exception e) {
			}
		}

		// Loads webData into the article web view and flips to it; failures here are also
		// swallowed, and the measurement below runs either way with the imprint/privacy type.
		try {
			myWebView = (WebView) mainActivity.getArticleView().findViewById(
					R.id.webviewarticle);
			myWebView.setHorizontalScrollBarEnabled(false);
			myWebView.loadDataWithBaseURL("file:///android_asset/",
					getWebData(), "text/html", "UTF-8", null);
			myWebView.setWebViewClient(new MyWebViewClient(ListViewAdapter.this));

			mainActivity.getFlipper().setInAnimation(inFromRightAnimation());
			mainActivity.getFlipper().setOutAnimation(outToLeftAnimation());
			mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_ARTICLE);
		} catch (Exception e) {
		}
		
		mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_IMPRINT_PRIVACY);

	}

	// Builds a fixed HTML page with the same doctype, viewport and article.css stylesheet as the
	// gallery caption markup; it holds no dynamic values.
	private String getImpressumHtml() {
		StringBuffer buf = new StringBuffer();
		buf.append(""
				+ "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
		buf.append(""
				+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
		buf.append(""
				+ "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; user-scalable=0;\" />");
		buf.append(""
				+ "<link rel=\"stylesheet\" href=\"article.css\" type=\"text/css\">");

		buf.append("<title></title></head><body>"
				+ "<div id='transtop'>" + "<div id='overline'>"
				+ "<span style='background-color:#0c75b7;'>SERVICE</span>"
				+ "</div>"
				+ "<div id='title'>Impressum"
				+ " der Beispielverlag KG für Apps"
				+ "<br></div>" + "</div>");

		buf.append("<div id='responsive_txt'>"
				+ "<span style=\"font-weight:bold\">Verlag:</span>"
				+ "<p>Beispielverlag KG<br>Musterstraße 1<br>12345 Musterstadt<br>"
				+ "Telefon: +49-000-0000000<br>"
				+ "Telefax: +49-000-0000001<br>"
				+ "E-Mail: info@verlag.example"
				+ "</p>"
				+ "<span style=\"font-weight:bold\">Vertretungsberechtigter:</span>"
				+ "<p>Max Mustermann, Geschäftsführer"
				+ "</p>"
				+ ""
				+ "<span style=\"font-weight:bold\">Registergericht:</span>"
				+ "<p>Amtsgericht Musterstadt HRB 00000"
				+ "</p><br>"
				+ ""
				+ "<span style=\"font-weight:bold\">Verantwortlicher für den redaktionellen Teil:</span>"
				+ "<p>Erika Musterfrau"
				+ "<br>(Anschrift siehe Verlag)</p>"
				+ "<span style=\"font-weight:bold\">Gesamtanzeigenleitung:</span>"
				+ "<p>Hans Beispiel (Tel: +49-000-0000002)</p>"
				+ "<br>"
				+ "<span style=\"font-weight:bold\">Umsatzsteueridentifikationsnummer:</span>"
				+ "<p>DE 000 000 000</p>"
				+ "</div></body></html>");
		return buf.toString();
	}

	// Shows the next image and, while the caption panel is open, places it again; a height of 1920
	// and a button height of 100 px give Y = 1920 - 280 = 1640.
	public void buttonRightClickGallery() {

		imageLoader.displayImage(getNextImage(), index, imageGallery);

		if (mainActivity.getGalleryCaptionOpen())
			capFrame.setY((float) (mainActivity.getHeight() - (mainActivity
					.getCloseCaptionButton().getHeight() * 2.8)));

		mViewFlipper.showNext();

	}

	// Same as buttonRightClickGallery but steps backward and shows the flipper's previous child.
	public void buttonLeftClickGallery() {

		imageLoader.displayImage(getPreviousImage(), index, imageGallery);

		if (mainActivity.getGalleryCaptionOpen())
			capFrame.setY((float) (mainActivity.getHeight() - (mainActivity
					.getCloseCaptionButton().getHeight() * 2.8)));

		mViewFlipper.showPrevious();
	}

	// Increments index, wraps it at the end, sets the caption and reports a gallery view, then
	// returns the image URL; with three images, index 2 becomes 3, equals the size and wraps to 0.
	public String getNextImage() {
		String rv = null;

		index++;

		// For an empty list the caption is cleared and null returned, although index has already
		// moved.
		if (galleryList.isEmpty()) {
			caption.setText("");
			return null;
		}

		if (index == galleryList.size())
			index = 0;

		rv = galleryList.get(index).get("pixelboxx_doi");

		captionText = galleryList.get(index).get(TAG_CAPTION_GALLERY);
		// Anchor tags are removed and their text kept: <a href="x">Foo</a> becomes Foo.
		captionText = captionText.replaceAll(
				"<a\\b[^>]*href=\"[^>]*>(.*?)</a>", "$1");

		bufferCaption = new StringBuffer();
		bufferCaption
				.append(""
						+ "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
		bufferCaption
				.append(""
						+ "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
		bufferCaption.append(""
				+ "<meta name=\"viewport\" content=\"width=device-width; "
				+ "initial-scale=1.0; maximum-scale=1.0; "
				+ "minimum-scale=1.0; user-scalable=0;\" />");
		bufferCaption
				.append(""
						+ "<link rel=\"stylesheet\" href=\"article.css\" type=\"text/css\">");

		bufferCaption.append("<title></title></head>" + "<body>");

		bufferCaption.append(""
				+ "<div id='responsive_txt'>"
				+ captionText + "</div></body></html>");

		// Html.fromHtml renders the remaining tags as styled text; scrolling back to the top makes
		// a long caption start at its beginning.
		caption.setText(Html.fromHtml(captionText));
		caption.scrollTo(0, 0);
		
		mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_GALLERY);

		return rv;
	}

	// Steps back with wrap-around: an index of 0, or one equal to the size, is first set to the
	// size, so the decrement lands on the last image; with three images, 0 becomes 3, then 2. An
	// empty list returns null and changes neither the caption nor index.
	public String getPreviousImage() {
		String rv = null;

		if (galleryList.isEmpty())
			return null;

		if (index == galleryList.size())
			index = 0;

		if (index <= 0)
			index = galleryList.size();

		index--;

		rv = galleryList.get(index).get("pixelboxx_doi");

		captionText = galleryList.get(index).get(TAG_CAPTION_GALLERY);
		captionText = captionText.replaceAll(
				"<a\\b[^>]*href=\"[^>]*>(.*?)</a>", "$1");

		caption.setText(Html.fromHtml(captionText));
		caption.scrollTo(0, 0);

		mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_GALLERY);
		
		return rv;
	}

	// Accepts three shapes: a non-empty downloads or apps array lists items by beitrag_id, and
	// each item is fetched on its own for its lead_image; otherwise an images array carries
	// caption, id and path directly.
	void getJsonGalleryList(String url) {

		Log.d("getJsonGalleryList", url);
		// the list for every form of gallery; a failed load leaves no earlier gallery behind
		galleryList = new ArrayList<HashMap<String, String>>();

		try {

			JSONObject json = JSONParser
					.getJSONFromUrl(url);

			Log.e("DA?", String.valueOf(json.has("downloads")));

			// downloads is checked before apps; each needs the key present and a non-empty array.
			if (json.has("downloads") && json.getJSONArray("downloads").length() != 0) {
				
				gallery = json.getJSONArray("downloads");
				
				for (int i = 0; i < gallery.length(); i++) {
					String beitrag_id = gallery.getJSONObject(i).getString("beitrag_id");
					
					// One extra request per entry, so a gallery of n items costs n + 1 fetches.
					JSONObject c = JSONParser.getJSONFromUrl("http://api.news-portal.example/get-json/"+beitrag_id);
					
					JSONObject teaser = c.getJSONObject("lead_image");
					
					// The image URL joins the image id with a fixed 640x320 JPEG suffix, and the
					// path is prefixed with the site host.
					String id = "https://bilder.news-portal.example/" + teaser.getString(TAG_IMAGE_GALLERY)
							+ "_640x320.jpg";
					String imagepath = "http://www.news-portal.example"
							+ teaser.getString(TAG_IMAGEPATH_GALLERY);
					String caption = teaser.getString("caption");
	
					HashMap<String, String> map = new HashMap<String, String>();
	
					map.put(TAG_CAPTION_GALLERY, caption.toString());
					map.put(TAG_IMAGE_GALLERY, id);
					map.put(TAG_IMAGEPATH_GALLERY, imagepath);
	
					galleryList.add(map);
	
				}
			} else if (json.has("apps") && json.getJSONArray("apps").length() != 0) {

				gallery = json.getJSONArray("apps");
				
				for (int i = 0; i < gallery.length(); i++) {
					String beitrag_id = gallery.getJSONObject(i).getString("beitrag_id");
					
					JSONObject c = JSONParser.getJSONFromUrl("http://api.news-portal.example/get-json/"+beitrag_id);
					
					JSONObject teaser = c.getJSONObject("lead_image");
					
					String id = "https://bilder.news-portal.example/" + teaser.getString(TAG_IMAGE_GALLERY)
							+ "_640x320.jpg";
					String imagepath = "http://www.news-portal.example"
							+ teaser.getString(TAG_IMAGEPATH_GALLERY);
					String caption = teaser.getString("caption");
	
					HashMap<String, String> map = new HashMap<String, String>();
	
					map.put(TAG_CAPTION_GALLERY, caption.toString());
					map.put(TAG_IMAGE_GALLERY, id);
					map.put(TAG_IMAGEPATH_GALLERY, imagepath);
	
					galleryList.add(map);
	
				}
			}
			else {
				// Without an images key, getJSONArray throws and the catch below runs.
				gallery = json.getJSONArray(TAG_GALLERY_IMAGES);

				for (int i = 0; i < gallery.length(); i++) {
					JSONObject c = gallery.getJSONObject(i);
					String caption = c.getString(TAG_CAPTION_GALLERY);
					String id = "https://bilder.news-portal.example/" + c.getString(TAG_IMAGE_GALLERY)
							+ "_640x320.jpg";
					String imagepath = "http://www.news-portal.example"
							+ c.getString(TAG_IMAGEPATH_GALLERY);

					HashMap<String, String> map = new HashMap<String, String>();

					map.put(TAG_CAPTION_GALLERY, caption.toString());
					map.put(TAG_IMAGE_GALLERY, id);
					map.put(TAG_IMAGEPATH_GALLERY, imagepath);

					galleryList.add(map);

				}
			}
		} catch (Exception ex) {
			// Any failure, including a missing key in one entry, stops the loop, keeps the entries
			// added so far and shows the connection alert.
			ex.printStackTrace();
			mainActivity.createConnectionAlert();
		}

		// A new image loader is made after every load, whatever the outcome.
		imageLoader = new ImageLoader(context);

	}

	// Fills the static price view: a heading with brand and name, the product image and the offers
	// list, then appends eBay results.
	void getJsonPreisList(String url) {

		TextView overline = (TextView) MainActivity.preisView.findViewById(R.id.nameProductPreisvergleich);

		ImageView productImage = (ImageView) MainActivity.preisView.findViewById(R.id.productImage);

		try {
			JSONObject json = JSONParser.getJSONFromUrl(url);

			overline.setText("Aktuelle Preise für" + "\n"+json.get("brand").toString()+"\n"+json.get("name").toString());
			
			String ProductNameForEbay=null;
			try {
				// The product name is URL-encoded for the query, so a space becomes +.
				ProductNameForEbay = URLEncoder.encode(json.get("name").toString(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			final String ebayCall = "http://api.news-portal.example/search-ebay?product_name="+ProductNameForEbay+"&tracking_id=YOUR_TRACKING_ID&campaign_id=YOUR_CAMPAIGN_ID";

			imageLoader.displayImage(json.get("imageUrlLarge").toString(), 0, productImage);

			JSONArray offers = json.getJSONArray("offers");

			priceProductList = new ArrayList<HashMap<String, String>>();


			// Each offer row gets shopTrenner "false", an empty productName, fixed euro currencies
			// and a fixed button text.
			for (int i=0; i < offers.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("shopTrenner", "false");
				map.put("productName", "");
				map.put("clickoutLink", offers.getJSONObject(i).getString("clickoutLink"));
				map.put("shippingCosts", offers.getJSONObject(i).getString("shippingCosts"));
				map.put("shippingCurrency", "€");
				map.put("price", offers.getJSONObject(i).getString("price"));
				map.put("priceCurrency", "€");
				map.put("shopLogoUrl", offers.getJSONObject(i).getString("shopLogoUrl"));
				map.put("availabilityText", offers.getJSONObject(i).getString("availabilityText"));
				map.put("buttonText", "Zum Shop");

				priceProductList.add(map);
			}

			ListView preisListe = (ListView) MainActivity.preisView.findViewById(R.id.listViewPreis);
			PreisAdapter adapter = new PreisAdapter(context, priceProductList);
			preisListe.setAdapter(adapter);
			
			preisListe.setClickable(true);
			overline.setTypeface(mainActivity.getTypeface());
		
			// eBay rows are appended to priceProductList after the adapter has already been
			// created over it.
			getJsonEbayList(ebayCall);


		} catch (Exception e) {

			// Any failure ends the method with a stack trace, and rows already in the list stay.
			e.printStackTrace();
		}

	}

	// Fetches eBay offers and appends each one as a row shaped like the price rows; the first
	// appended row gets shopTrenner "true" and the rest "false".
	private void getJsonEbayList(String url) {
		String jsonStr= null;
		ServiceHandler sh = new ServiceHandler();

		jsonStr = sh.makeServiceCall(url, 1);

		try {
			// A null response adds no rows.
			if (jsonStr != null) {
				JSONArray ebayOffers = new JSONArray(jsonStr);

				for (int i=0; i<ebayOffers.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					if (i == 0) {
						map.put("shopTrenner", "true");
					}
					else {
						map.put("shopTrenner", "false");
					}
					
					map.put("productName", ebayOffers.getJSONObject(i).getString("title"));
					map.put("clickoutLink", ebayOffers.getJSONObject(i).getString("link"));
					map.put("shippingCosts", ebayOffers.getJSONObject(i).getJSONObject("shipping_costs").getString("value"));
					map.put("shippingCurrency", ebayOffers.getJSONObject(i).getJSONObject("shipping_costs").getString("currency"));
					map.put("price", ebayOffers.getJSONObject(i).getJSONObject("current_price").getString("value"));
					map.put("priceCurrency", ebayOffers.getJSONObject(i).getJSONObject("current_price").getString("currency"));
					map.put("shopLogoUrl", ebayOffers.getJSONObject(i).getString("image"));
					// An empty energy_efficiency gives only "Restzeit: " plus time_left; otherwise
					// a second line adds "EEK: " and the value.
					if (ebayOffers.getJSONObject(i).getString("energy_efficiency").isEmpty()) {
						map.put("availabilityText", "Restzeit: " + ebayOffers.getJSONObject(i).getString("time_left"));						
					}
					else {
						map.put("availabilityText", "Restzeit: " + ebayOffers.getJSONObject(i).getString("time_left") + "\n EEK: " + ebayOffers.getJSONObject(i).getString("energy_efficiency"));
					}
					
					map.put("buttonText", "Zu eBay");

					priceProductList.add(map);
				}
			}
		} catch (Exception e) {
			// A failure at any entry stops the loop, and rows added before it remain.
			Log.d("Response: ", "> " + e);
		}
	}

	// Returns the full API URL set by setBid, or null before any item is opened.
	public static String getBid() {
		return bid;
	}

	public static void setBid(String bid) {
		ListViewAdapter.bid = bid;
	}

	public String getWebData() {
		return webData;
	}

	public void setWebData(String webData) {
		this.webData = webData;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public GestureDetector getDetector() {
		return detector;
	}

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	// resultp is shared by getView and the click handler.
	public HashMap<String, String> getResultp() {
		return resultp;
	}

	public void setResultp(HashMap<String, String> resultp) {
		this.resultp = resultp;
	}

}
