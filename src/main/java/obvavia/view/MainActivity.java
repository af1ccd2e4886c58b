/*
 * A news reader activity. On create it fetches a channel configuration over HTTP, fills a
 * navigation drawer from it and loads the first channel's article list together with a top video
 * teaser. A ViewFlipper holds five screens: channel list, article, gallery, table and price
 * comparison, indexed by the FLIPPER_* constants. The Up button and the back key step back through
 * these screens, with innerArticle counting nested articles that must be parsed again. Public
 * static fields let other classes reach the shared list, adapter, spinner, overlay and flags. Each
 * screen change reloads a banner ad and reports a view through measureApp. JSON is fetched
 * synchronously through JSONParser on the calling thread, which is why onCreate relaxes the
 * StrictMode thread policy.
 */
package obvavia.view;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.caverock.androidsvg.SVGImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "CutPasteId", "InflateParams", "NewApi" })
public class MainActivity extends Activity {

	// Shared by every loader below, and each fetch overwrites it. getJsonChannelListFromArticle
	// reads its length right after its own fetch and only then calls getJsonChannelListVideo,
	// which replaces it with the video feed.
	private static JSONArray articles = null;
	// Child indices of the content_frame ViewFlipper. onCreate binds the views first to fifth in
	// this order, and the Up and back handlers compare getDisplayedChild() against these values.
	static final int FLIPPER_CHANNEL = 0;
	static final int FLIPPER_ARTICLE = 1;
	static final int FLIPPER_GALLERY = 2;
	static final int FLIPPER_TABLE = 3;
	static final int FLIPPER_PVG = 4;
	// Set by doSearch. onCreate checks it so that a launch carrying a search intent skips the
	// default selectItem(0); the flag is then cleared.
	public static Boolean inSearch = false;

	// A drawer row inflated once in onCreate, only so its label TextView can be stored in tv.
	static View cLView;
	static View preisView;
	static TextView tv;
	// Last drawer position passed to selectItem. Position 0 shows the custom logo bar instead of a
	// text title.
	static int pos;
	private static DisplayMetrics dm;
	// Static, so setInGallery writes it through the class. While it is true, onPrepareOptionsMenu
	// hides the share item.
	private static Boolean inGallery = false;
	MenuInflater inflater;

	// Stream or page URL of the newest video. parseFirstVideo writes it and hands it to the
	// teaser's click listener.
	static String videoTopUrl = "";

	// Lets the anonymous listeners refer to the activity as a Context.
	final public Context context = this;

	JSONArray channels = null;

	// Article ids of the chain currently open. innerArticle indexes into this list when going
	// back, and selectItem resets it to an empty list.
	private List<String> beitragIds;

	TextView actionbarTxt;

	// Static, and overwritten by setTitle. The drawer-closed callback restores the action bar
	// title from it.
	public static CharSequence mTitle;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ActionBar bar;

	private ViewFlipper flipper;
	private int width;
	private int height;
	private View galleryView;
	private View articleView;
	private Typeface typeface;
	private Typeface mediumTypeface;
	static Typeface font;

	private Menu myMenu;
	private ShareActionProvider mShareActionProvider;
	private Intent shareIntent;

	// Its rotation shows the caption state: 90 degrees while the caption is expanded, -90 while it
	// is pushed down.
	private Button closeCaptionButton;

	// Y position of the caption frame, saved before closeCaption collapses it so the same position
	// can be restored later.
	private int captionHeight;

	// Hex RGB without the leading '#'; it gets a '#' prefix before Color.parseColor. The value
	// 0c75b7 marks the home channel, and the back and Up handlers test for it.
	private String channelColor = "0c75b7";

	private Boolean galleryCaptionOpen = false;

	private Boolean inArticle = false;

	private Boolean inGalleryList = false;

	// Screen width in pixels divided by horizontal dpi, using integer division. For example, 1080
	// px at 420 dpi gives 2.
	private int fontFactor = 0;

	public static AdapterView<?> selectedChannel = null;

	// Static so other classes can attach it. closeAd replaces it with a fresh instance that has
	// not been loaded.
	public static PublisherAdView mPublisherAdViewArticle;

	private PublisherAdView mPublisherAdViewList;

	private PublisherInterstitialAd mPublisherInterstitialAd;

	// Display density truncated to an int. For example, 2.75 becomes 2, and any density below 1
	// becomes 0.
	public static int density = 0;

	public static int totalHeight = 0;

	// When true, onResume opens the article whose id arrives in the "bid" extra and then clears
	// the flag.
	public static Boolean pushed = false;

	// Close button over the list banner. It is hidden while an ad request is pending and shown
	// from onAdLoaded.
	private Button closer;

	// Rows for ListViewAdapter. Each map is keyed by the TAG_*_ARTICLES names.
	private ArrayList<HashMap<String, String>> channelArticleList;

	public static final String TAG_ARTICLES = "articles";
	public static final String TAG_ID_ARTICLES = "beitrag_id";
	public static final String TAG_TITLE_ARTICLES = "title";
	public static final String TAG_OVERLINE_ARTICLES = "overline";
	static View channelView;
	static View tableView;
	private String[] channelIcons;
	// Same JSON key as TAG_IMAGE_GALLERY. In the stored row map, its value is replaced by a full
	// 160x80 image URL.
	public static final String TAG_IMAGE_ARTICLES = "pixelboxx_doi";
	public static final String TAG_DATE_ARTICLES = "date";
	public static final String TAG_TIME_ARTICLES = "time";
	public static final String TAG_IMAGE_GALLERY = "pixelboxx_doi";
	public static final String TAG_CAPTION_GALLERY = "caption";
	public static final String TAG_IMAGEPATH_GALLERY = "path";

	// Configuration endpoint. Its "channels" array becomes the drawer entries.
	private final String url = "http://api.newsportal.example/mobile-app-config/1";

	private final String TAG_CHANNELS = "channels";
	private final String TAG_TITLE = "title";
	private final String TAG_ID = "id";
	private final String TAG_IMAGE = "image";

	// Channel label passed to measureApp. It stays null until selectItem recognises a navigation
	// URL, and unknown URLs keep the previous value.
	public String ivwCategory = null;
	public static ProgressBar spinner;
	public static ListViewAdapter listViewAdapter;
	ImageLoader imageLoader;
	int adHeight;
	// Set by createConnectionAlert. onPostCreate then skips syncState, because the drawer toggle
	// may never have been created.
	private boolean isApplicationError = false;

	// Liste, die die Menü Elemente enthält
	ArrayList<HashMap<String, String>> menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with an empty list so getChannelArticleList returns a list before the first
		// fetch.
		setChannelArticleList(new ArrayList<HashMap<String, String>>());

		//
		// Http-Caching nutzen
		//
		initHttpRequestCache();

		setContentView(R.layout.activity_main);
		// The article sticky banner is created and configured here but not loaded or attached.
		// Other code must place it; closeAd rebuilds it the same way.
		mPublisherAdViewArticle = new PublisherAdView(this);
		mPublisherAdViewArticle.setAdSizes(AdSize.SMART_BANNER);
		mPublisherAdViewArticle
				.setAdUnitId("YOUR_ARTICLE_STICKY_AD_UNIT_ID");

		density = (int) getResources().getDisplayMetrics().density;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Horizontal dpi, kept only for the fontFactor calculation below.
		int xDpi = (int) dm.xdpi;

		// Runs before the drawer is built so that a search intent sets inSearch in time for the
		// selectItem(0) check further down.
		handleIntent(getIntent());

		// add custom view to the action bar
		setBar(getActionBar());
		// next, disable the app icon and title (if you want)
		getBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#323232")));
		getBar().setCustomView(R.layout.actionbar_custom_view_home);
		getBar().setDisplayShowTitleEnabled(false);
		getBar().setDisplayShowCustomEnabled(true);
		boolean hasPermanentMenuKey = ViewConfiguration.get(getApplicationContext())
				.hasPermanentMenuKey();
		SVGImageView actionBarLogo = (SVGImageView) findViewById(R.id.actionBarLogo);
		// With a hardware menu key present, the logo is given new layout params with all margins
		// set to zero.
		if (hasPermanentMenuKey) {
			ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(actionBarLogo
					.getLayoutParams());
			marginParams.setMargins(0, 0, 0, 0);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					marginParams);
			actionBarLogo.setLayoutParams(layoutParams);
		}
		// Icon font shared statically. Its glyphs are addressed by hex code points parsed
		// elsewhere in this class.
		font = Typeface.createFromAsset(getAssets(), "fontello.ttf");
		cLView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.drawer_list_item,
				null);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		setWidth(size.x);
		setHeight(size.y);
		setFontFactor(getWidth() / xDpi);
		// The five view lookups that follow must stay in FLIPPER_* index order: channel, article,
		// gallery, table, price comparison.
		setFlipper((ViewFlipper) findViewById(R.id.content_frame));
		channelView = findViewById(R.id.first);
		setArticleView(findViewById(R.id.second));
		setGalleryView(findViewById(R.id.third));
		tableView = findViewById(R.id.fourth);
		preisView = findViewById(R.id.fifth);
		setTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/OpenSans-Regular.ttf"));
		setMediumTypeface(Typeface.createFromAsset(getAssets(),
				"fonts/helvetica-neue-medium.ttf"));
		// Permits network access on this thread. The synchronous JSONParser calls in
		// getMenuElements, the video teaser and the list loaders run here, and getMenuElements
		// comes after this line.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitNetwork().build();
		StrictMode.setThreadPolicy(policy);

		// getMenuElements fills this list. The three arrays below are sized from it, so they stay
		// empty when the config fetch fails.
		menuList = new ArrayList<HashMap<String, String>>();
		getMenuElements();
		channelIcons = new String[menuList.size()];
		channelNames = new String[menuList.size()];
		channelNamesActionBar = new String[menuList.size()];
		mTitle = getTitle();

		setmDrawerLayout((DrawerLayout) findViewById(R.id.drawer_layout));
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		spinner = (ProgressBar) findViewById(R.id.progressBar1);
		spinner.setVisibility(View.GONE);
		overlay = findViewById(R.id.overlay);
		overlay.setVisibility(View.GONE);

		tv = (TextView) cLView.findViewById(R.id.label);

		// Must run after the array allocations above, because it writes index i of all three
		// arrays for each menu entry.
		extractChannelIconsAndNames();

		// With no channels, usually because the fetch failed, the drawer adapter, the toggle and
		// the first channel load are all skipped, and mDrawerToggle stays null.
		if (menuList.size() > 0) {
			// Looks up the framework's action bar title view by name. If no such id exists the
			// lookup returns 0, and actionbarTxt ends up null.
			int titleId = getResources().getIdentifier("action_bar_title", "id",
					"android");
			actionbarTxt = (TextView) findViewById(titleId);

			getmDrawerLayout().setDrawerShadow(R.drawable.drawer_shadow,
					GravityCompat.START);

			mDrawerList.setAdapter(new CustomAdapter(this, channelNames,
					channelIcons, imageNr));

			mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

			// enable ActionBar app icon to behave as action to toggle nav
			// drawer
			setmDrawerToggle(new ActionBarDrawerToggle(this, getmDrawerLayout(),
					R.drawable.ic_drawer, R.string.drawer_open,
					R.string.drawer_close) {

				/** Called when a drawer has settled in a completely closed state. */
				public void onDrawerClosed(View view) {
					getActionBar().setTitle(mTitle);
					invalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				}

				/** Called when a drawer has settled in a completely open state. */
				public void onDrawerOpened(View drawerView) {
					invalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				}
			});

			// Set the drawer toggle as the DrawerListener
			getmDrawerLayout().setDrawerListener(getmDrawerToggle());

			// Only on a fresh start. When the activity is recreated from saved state, the first
			// channel and the teaser are not fetched again.
			if (savedInstanceState == null) {
				if (inSearch == false) {
					selectItem(0);
				} else {
					inSearch = false;
				}

				// Fills the top video teaser in the channel view. This happens no matter which
				// channel was selected.
				getJsonChannelListVideo("http://api.newsportal.example/get-videos/all");
			}
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		Typeface face = Typeface.createFromAsset(getAssets(), "fontello.ttf");

		Button leftArrow = (Button) findViewById(R.id.left_arrow);
		// Parses the hex string as a Unicode code point and turns it into a character drawn with
		// the icon font. The right arrow and the caption button use the same method.
		leftArrow.setText(String.valueOf(Character.toChars(Integer.parseInt("e80b",
				16))));
		leftArrow.setTypeface(face);
		leftArrow.setOnClickListener(onClickListener);

		Button rightArrow = (Button) findViewById(R.id.right_arrow);
		rightArrow.setText(String.valueOf(Character.toChars(Integer.parseInt("e80c",
				16))));
		rightArrow.setTypeface(face);
		rightArrow.setOnClickListener(onClickListener);

		// Uses the same glyph as the right arrow, rotated to 90 degrees. closeCaption switches it
		// between 90 and -90.
		setCloseCaptionButton((Button) findViewById(R.id.gallery_caption_btn));
		getCloseCaptionButton().setText(
				String.valueOf(Character.toChars(Integer.parseInt("e80c", 16))));
		getCloseCaptionButton().setTypeface(face);
		getCloseCaptionButton().setRotation(90);
	}

	// Installs a 20 MB on-disk response cache under cacheDir/http for URL connections, and onStop
	// flushes it. An installation failure is only logged, and requests then run without a cache.
	private void initHttpRequestCache() {
		try {
			File httpCacheDir = new File(getApplicationContext().getCacheDir(), "http");
			long httpCacheSize = 20 * 1024 * 1024; // 20 MB
			android.net.http.HttpResponseCache.install(httpCacheDir,
					httpCacheSize);
		} catch (IOException e) {
			Log.i("Cache", "HTTP response cache installation failed:" + e);
		}
	}

	// Fetches the config JSON and turns each channel object into a map of id, title and image,
	// appended to menuList. Any failure, such as no network or a missing key, shows the connection
	// alert and returns early. Rows added before the failing entry stay in menuList.
	private void getMenuElements() {
		JSONObject json = null;
		try {
			// Daten holen
			json = JSONParser.getJSONFromUrl(url);
			// Menü Elemente
			channels = json.getJSONArray(TAG_CHANNELS);

			for (int i = 0; i < channels.length(); i++) {
				// The "id" field holds the URL that the channel loads; selectItem reads it as
				// navigationUrl.
				JSONObject c = channels.getJSONObject(i);

				// Speicher die Daten in Variablen
				String id = c.getString(TAG_ID);
				String title = c.getString(TAG_TITLE);
				String image = c.getString(TAG_IMAGE);

				// Der HashMap das Menü Element zufügen
				HashMap<String, String> map = new HashMap<String, String>();

				// Adding each child node to HashMap key => value
				map.put(TAG_ID, id);
				map.put(TAG_TITLE, title);
				map.put(TAG_IMAGE, image);

				menuList.add(map);
			}

		} catch (Exception e) {
			createConnectionAlert();

			return;
		}

		// The title array is rebuilt from menuList. onCreate reallocates it afterwards, and
		// extractChannelIconsAndNames fills it again.
		channelNames = new String[menuList.size()];
		mTitle = getTitle();
		setmDrawerLayout((DrawerLayout) findViewById(R.id.drawer_layout));
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		for (int i = 0; i < menuList.size(); i++) {

			channelNames[i] = menuList.get(i).get(TAG_TITLE).toString();
		}

	}

	/**
	 * Es ist ein Fehler beim Laden Daten aufgetreten. Entweder besteht keine
	 * Netzverbindung oder Fehler bei Datenübertrag
	 */
	public void createConnectionAlert() {
		AlertDialogManager.showAlertDialog(MainActivity.this,
				"Verbindungsproblem",
				"Es ist ein Fehler beim ermitteln von Daten über das Internet aufgetreten. Bitte prüfen Sie die Verbindung!",
				false, true);

		// Read only by onPostCreate, which then skips syncing the drawer toggle.
		isApplicationError = true;
	}

	// For each menu entry, looks up a string resource named after its image field. That string
	// must hold a hex code point; when no resource is found, Navi_BTN_Default is used. The code
	// point is converted into an icon-font character. The "Mobile" entry gets a leading space
	// before its glyph. All three arrays are written at the same index.
	private void extractChannelIconsAndNames() {
		for (int i = 0; i < menuList.size(); i++) {
			String itemName = menuList.get(i).get(TAG_TITLE).toString();
			String iconName = menuList.get(i).get(TAG_IMAGE).toString();
			int ressourceId = getResources().getIdentifier(iconName, "string",
					getPackageName());

			String channelIcon;
			if (ressourceId > 0) {
				channelIcon = getString(ressourceId);
			} else {
				channelIcon = getString(R.string.Navi_BTN_Default);
			}
			// Integer.parseInt with radix 16 throws NumberFormatException when the resource text
			// is not hex; nothing here catches it.
			channelIcon = String.valueOf(Character.toChars(Integer.parseInt(
					channelIcon, 16)));
			if (itemName.equals("Mobile")) {
				channelIcon = " " + channelIcon;
			}
			channelIcons[i] = channelIcon;
			channelNames[i] = menuList.get(i).get(TAG_TITLE).toString();
			channelNamesActionBar[i] = menuList.get(i).get(TAG_TITLE).toString();
		}
	}

	// Creates the start interstitial once and reuses it on later calls, requesting a new ad each
	// time. The listener is attached right after loadAd and shows the ad as soon as it loads. Load
	// failures are only printed, and an IllegalStateException from loadAd is caught and printed.
	private void initStartInterstitial() {
		Log.d("Method start",
				"initStartInterstitial");
		if (mPublisherInterstitialAd == null) {
			mPublisherInterstitialAd = new PublisherInterstitialAd(this);
			mPublisherInterstitialAd
					.setAdUnitId("YOUR_START_INTERSTITIAL_AD_UNIT_ID");

		}
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

		try {
			mPublisherInterstitialAd.loadAd(adRequest);
			System.out.println(mPublisherInterstitialAd);
			mPublisherInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mPublisherInterstitialAd.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					System.out.println("not loaded " + errorCode);

				}
			});
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// If the activity was opened for a push (pushed is true) and a list adapter exists, it
		// opens the article id from the "bid" extra once.
		Bundle extras = getIntent().getExtras();
		if (extras != null && listViewAdapter != null) {
			if (pushed) {
				String value = extras.getString("bid");
				listViewAdapter.optionsMenu(value);
				pushed = false;
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Called from a layout close button. It hides the button and detaches the article banner, then
	// replaces the static field with a new banner that is not loaded, ready for the next article
	// screen.
	public void closeAd(View view) {
		view.setVisibility(View.GONE);

		((ViewGroup) mPublisherAdViewArticle.getParent())
				.removeView(mPublisherAdViewArticle);
		mPublisherAdViewArticle = new PublisherAdView(this);
		mPublisherAdViewArticle.setAdSizes(AdSize.SMART_BANNER);
		mPublisherAdViewArticle
				.setAdUnitId("YOUR_ARTICLE_STICKY_AD_UNIT_ID");
	}

	// Any exception is ignored, including the NullPointerException thrown when the banner has no
	// parent.
	public void closeAdList(View view) {
		view.setVisibility(View.GONE);
		try {
			((ViewGroup) getmPublisherAdViewList().getParent())
					.removeView(getmPublisherAdViewList());
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onOptionsItemSelected
	(MenuItem item) {

		boolean menuResult = false;

		// Every menu selection first requests portrait and shows the action bar, undoing any
		// landscape mode requested elsewhere. Ids that are not handled return false.
		changeOrientation(MainActivity.this, false);
		getBar().show();
		switch (item.getItemId()) {
		case android.R.id.home:
			menuResult = onSelectHomeMenuButton();
			break;
		case R.id.impressum:
			menuResult = onSelectImpressumMenuButton();
			break;
		case R.id.datenschutz:
			menuResult = onSelectPrivacyMenuButton();
			break;
		case R.id.feedback:
			menuResult = onSelectFeedbackMenuButton();
			break;
		case R.id.rate:
			menuResult = onSelectRateMenuButton();
			break;
		case R.id.share:
			menuResult = onSelectShareMenuButton(item);
			break;
		default:
			break;
		}
		return menuResult;
	}

	// Builds a plain-text send intent with a fixed article link and passes it to the item's
	// ShareActionProvider.
	private boolean onSelectShareMenuButton(MenuItem item) {
		mShareActionProvider = (ShareActionProvider) item
				.getActionProvider();
		setShareIntent(new Intent());
		getShareIntent().setAction(Intent.ACTION_SEND);
		getShareIntent().setType("text/plain");
		getShareIntent().putExtra(Intent.EXTRA_TEXT,
				"http://www.newsportal.example/b/1746212");
		mShareActionProvider.setShareIntent(getShareIntent());
		return true;
	}

	// Opens this package's store page through a market: URI. If no app handles that URI, it falls
	// back to the web URL; if that also fails to resolve, the second startActivity throws.
	private boolean onSelectRateMenuButton() {
		final String appPackageName = getPackageName(); // getPackageName()
														// from Context or
														// Activity object
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + appPackageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ appPackageName)));
		}
		return true;
	}

	// Both info items open a fixed id through listViewAdapter.optionsMenu. They need a channel
	// list to have been loaded, so that the static adapter exists.
	private boolean onSelectPrivacyMenuButton() {
		listViewAdapter.optionsMenu("1696541");
		setInGallery(false);
		return true;
	}

	private boolean onSelectImpressumMenuButton() {
		listViewAdapter.optionsMenu("Impressum");
		setInGallery(false);
		return true;
	}

	// Sends a mail intent with a fixed address and subject. Any launch failure appears as a toast
	// showing the exception message.
	private boolean onSelectFeedbackMenuButton() {
		String feedback_title = "Feedback zur Android News App";
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "online@newsportal.example" });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					feedback_title);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		return true;
	}

	// Up navigation, chosen by the displayed screen. On the article screen with innerArticle above
	// 0, it steps back one nested article; at 0 it returns to the channel list. The gallery
	// returns to the list or to the article, depending on inGalleryList. The price screen returns
	// to the article. On the channel list, Up toggles the drawer. The method always returns true.
	private boolean onSelectHomeMenuButton() {
		Log.d("Method", "Start: onSelectHomeMenuButton");

		if (getFlipper().getDisplayedChild() == FLIPPER_ARTICLE) {
			setInGallery(false);
			// Example: with beitragIds [a, b, c] and innerArticle 2, the counter becomes 1 and
			// article b is parsed again.
			if (innerArticle > 0) {

				// Spinner and overlay cover the article while the previous one is parsed again;
				// this method does not hide them.
				spinner.setVisibility(View.VISIBLE);
				overlay.setVisibility(View.VISIBLE);
				--innerArticle;

				listViewAdapter.articleParser = new ArticleParser(
						this);
				String webData = listViewAdapter.articleParser
						.parseArticle(getBeitragIds().get(innerArticle),
								getWidth(), getHeight(), getChannelColor(),
								"");
				String type = null;
				try {
					// If "type" is missing, type stays null and the HTML branch is taken.
					type = listViewAdapter.articleParser.json.getString("type");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// External articles open through an ACTION_VIEW intent on target_url instead of
				// the web view. No article view is measured for them.
				if ("external_article"
						.equals(type)) {
					Intent i = null;
					try {
						i = new Intent(
								android.content.Intent.ACTION_VIEW,
								Uri.parse(
										listViewAdapter.articleParser.json
												.getString("target_url")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (i != null)
						startActivity(i);
				} else {
					measureApp(ivwCategory, IVW_TYPE_ARTICLE);
					listViewAdapter.myWebView.loadDataWithBaseURL(
							"file:///android_asset/", webData, "text/html",
							"UTF-8", null);
				}
			} else {
				// Restores the channel screen state: drawer indicator on, list selection cleared,
				// share hidden, search shown, and the list sliding in from the left.
				getmDrawerToggle().setDrawerIndicatorEnabled(true);
				listview.clearChoices();
				listViewAdapter.notifyDataSetChanged();
				setInArticle(false);
				getMyMenu().findItem(R.id.action_share).setVisible(false);
				getMyMenu().findItem(R.id.action_search).setVisible(true);
				getFlipper().setInAnimation(
						listViewAdapter.inFromLeftAnimation());
				getFlipper().setOutAnimation(
						listViewAdapter.outToRightAnimation());

				getFlipper().setDisplayedChild(FLIPPER_CHANNEL);

				getmDrawerLayout().setDrawerLockMode(
						DrawerLayout.LOCK_MODE_UNLOCKED);

				// A fresh list banner is built on each return. The closer stays hidden until the
				// new ad reports onAdLoaded.
				FrameLayout banner = (FrameLayout) channelView
						.findViewById(R.id.adFrameList);
				setmPublisherAdViewList(new PublisherAdView(this));
				getmPublisherAdViewList().setAdSizes(AdSize.SMART_BANNER);
				getmPublisherAdViewList()
						.setAdUnitId(
								"YOUR_CHANNEL_STICKY_AD_UNIT_ID");
				PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();

				banner.removeAllViews();
				banner.addView(getmPublisherAdViewList());
				if (getCloser() != null)
					getCloser().setVisibility(View.INVISIBLE);
				getmPublisherAdViewList().loadAd(publisherAdRequestBuilder.build());
				getmPublisherAdViewList().setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						if (getCloser() != null)
							getCloser().setVisibility(View.VISIBLE);
					}
				});
				// The home channel shows the custom logo instead of a title, matching selectItem
				// at position 0.
				if (getChannelColor().equals("0c75b7")) {
					getBar().setDisplayShowTitleEnabled(false);
					getBar().setDisplayShowCustomEnabled(true);

				}

				measureApp(ivwCategory, IVW_TYPE_CHANNEL);
			}
		} else if (getFlipper().getDisplayedChild() == FLIPPER_GALLERY) {
			getMyMenu().findItem(R.id.action_share).setVisible(true);
			getMyMenu().findItem(R.id.action_search).setVisible(true);
			getFlipper().setInAnimation(listViewAdapter.inFromLeftAnimation());
			getFlipper()
					.setOutAnimation(listViewAdapter.outToRightAnimation());
			// inGalleryList is true when the gallery was opened from the galleries channel list,
			// so Up goes straight back to that list. Otherwise it returns to the article that
			// contained the gallery.
			if (getInGalleryList()) {
				getFlipper().setDisplayedChild(FLIPPER_CHANNEL);
				getMyMenu().findItem(R.id.action_search).setVisible(true);
				getMyMenu().findItem(R.id.action_share).setVisible(false);
				listview.clearChoices();
				listViewAdapter.notifyDataSetChanged();
				getmDrawerToggle().setDrawerIndicatorEnabled(true);
			} else {
				getFlipper().setDisplayedChild(FLIPPER_ARTICLE);
				getMyMenu().findItem(R.id.action_share).setVisible(true);
				getMyMenu().findItem(R.id.action_search).setVisible(true);
				setInGallery(false);

			}
			measureApp(ivwCategory, IVW_TYPE_ARTICLE);
		} else if (getFlipper().getDisplayedChild() == FLIPPER_PVG) {

			setInGallery(false);
			getMyMenu().findItem(R.id.action_share).setVisible(true);
			getMyMenu().findItem(R.id.action_search).setVisible(true);
			getFlipper().setInAnimation(listViewAdapter.inFromLeftAnimation());
			getFlipper()
					.setOutAnimation(listViewAdapter.outToRightAnimation());
			getFlipper().setDisplayedChild(FLIPPER_ARTICLE);
			measureApp(ivwCategory, IVW_TYPE_ARTICLE);
		} else if (getmDrawerLayout().isDrawerOpen(mDrawerList)) {
			getmDrawerLayout().closeDrawer(mDrawerList);
		} else {
			getmDrawerLayout().openDrawer(mDrawerList);
		}
		return true;
	}

	// Gallery arrow buttons forward to the adapter's previous and next handlers.
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.left_arrow:
				listViewAdapter.buttonLeftClickGallery();
				break;
			case R.id.right_arrow:
				listViewAdapter.buttonRightClickGallery();
				break;
			}
		}
	};

	// Toggles the gallery caption. On the first call it saves the frame's Y and moves the frame to
	// the screen height minus 2.8 button heights, leaving a strip visible. The next call restores
	// the saved Y. For example, height 1920 with a 100 px button gives Y 1640. The flag is true
	// while the caption is pushed down.
	public void closeCaption(@SuppressWarnings("unused") View v) {
		if (getGalleryCaptionOpen() == false) {
			setCaptionHeight((int) ListViewAdapter.capFrame.getY());
			ListViewAdapter.capFrame.setY((float) (getHeight() - (getCloseCaptionButton()
					.getHeight() * 2.8)));
			getCloseCaptionButton().setRotation(-90);
			setGalleryCaptionOpen(true);
		} else {
			ListViewAdapter.capFrame.setY(getCaptionHeight());
			getCloseCaptionButton().setRotation(90);
			setGalleryCaptionOpen(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key calls the overridden openOptionsMenu. The menu key and the channel-list
		// back cases fall through to return false, and super.onKeyDown is never called.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			openOptionsMenu();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getFlipper().getDisplayedChild() == FLIPPER_CHANNEL) {
				if (getChannelColor().equals("0c75b7")) {
					// On the home channel, back sends the user to the launcher instead of
					// finishing this activity.
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(startMain);
				} else {
					// On another channel, back returns to position 0. selectItem then sets the
					// color again from that entry's URL.
					setChannelColor("0c75b7");
					getJsonChannelListVideo("http://api.newsportal.example/get-videos/all");
					selectItem(0);
				}
			} else if (getFlipper().getDisplayedChild() == FLIPPER_ARTICLE) {
				setInGallery(false);
				// Mirrors the Up handler: while innerArticle is above 0, the previous article in
				// beitragIds is parsed again.
				if (innerArticle > 0) {
					spinner.setVisibility(View.VISIBLE);
					overlay.setVisibility(View.VISIBLE);
					innerArticle--;

					listViewAdapter.articleParser = new ArticleParser(this);
					String webData = listViewAdapter.articleParser
							.parseArticle(getBeitragIds().get(innerArticle),
									getWidth(), getHeight(), getChannelColor(),
									"");
					String type = null;
					try {
						type = listViewAdapter.articleParser.json
								.getString("type");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if ("external_article".equals(type)) {
						Intent i = null;

						try {
							i = new Intent(
									android.content.Intent.ACTION_VIEW,
									Uri.parse(listViewAdapter.articleParser.json
											.getString("target_url")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (i != null)
							startActivity(i);
					} else {
						measureApp(ivwCategory, IVW_TYPE_ARTICLE);
						listViewAdapter.myWebView.loadDataWithBaseURL(
								"file:///android_asset/", webData, "text/html",
								"UTF-8", null);
					}

				} else {
					getFlipper().setInAnimation(
							listViewAdapter.inFromLeftAnimation());
					getFlipper().setOutAnimation(
							listViewAdapter.outToRightAnimation());
					getFlipper().setDisplayedChild(FLIPPER_CHANNEL);

					getmDrawerLayout().setDrawerLockMode(
							DrawerLayout.LOCK_MODE_UNLOCKED);
					setInArticle(false);
					listview.clearChoices();
					listViewAdapter.notifyDataSetChanged();

					// Unlike the Up path, returning to the list by the back key also reloads the
					// video teaser.
					getJsonChannelListVideo("http://api.newsportal.example/get-videos/all");

					getMyMenu().findItem(R.id.action_share).setVisible(false);
					getMyMenu().findItem(R.id.action_search).setVisible(true);
					getmDrawerToggle().setDrawerIndicatorEnabled(true);

					FrameLayout adFrameList = (FrameLayout) channelView
							.findViewById(R.id.adFrameList);
					setmPublisherAdViewList(new PublisherAdView(this));
					getmPublisherAdViewList().setAdSizes(AdSize.SMART_BANNER);
					getmPublisherAdViewList().setBackground(null);
					getmPublisherAdViewList()
							.setAdUnitId(
									"YOUR_CHANNEL_STICKY_AD_UNIT_ID");
					PublisherAdRequest.Builder publisherrequest = new PublisherAdRequest.Builder();

					adFrameList.removeAllViews();
					adFrameList.addView(getmPublisherAdViewList());
					if (getCloser() != null)
						getCloser().setVisibility(View.INVISIBLE);
					getmPublisherAdViewList().loadAd(publisherrequest.build());
					getmPublisherAdViewList().setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							if (getCloser() != null)
								getCloser().setVisibility(View.VISIBLE);
						}
					});
					if (getChannelColor().equals("0c75b7")) {
						getBar().setDisplayShowTitleEnabled(false);
						getBar().setDisplayShowCustomEnabled(true);
					}
					measureApp(ivwCategory, IVW_TYPE_CHANNEL);

				}
				return true;
			} else if (getFlipper().getDisplayedChild() == FLIPPER_GALLERY) {
				getFlipper().setInAnimation(
						listViewAdapter.inFromLeftAnimation());
				getFlipper().setOutAnimation(
						listViewAdapter.outToRightAnimation());

				if (getInGalleryList()) {
					getFlipper().setDisplayedChild(FLIPPER_CHANNEL);
					getMyMenu().findItem(R.id.action_search).setVisible(true);
					getMyMenu().findItem(R.id.action_share).setVisible(false);
					listview.clearChoices();
					listViewAdapter.notifyDataSetChanged();
					getmDrawerToggle().setDrawerIndicatorEnabled(true);
				} else {
					getFlipper().setDisplayedChild(FLIPPER_ARTICLE);
					getMyMenu().findItem(R.id.action_share).setVisible(true);
					getMyMenu().findItem(R.id.action_search).setVisible(true);
					setInGallery(false);

				}
				measureApp(ivwCategory, IVW_TYPE_ARTICLE);
				return true;
			} else if (getFlipper().getDisplayedChild() == FLIPPER_TABLE) {
				getFlipper().setInAnimation(
						listViewAdapter.inFromLeftAnimation());
				getFlipper().setOutAnimation(
						listViewAdapter.outToRightAnimation());
				getFlipper().setDisplayedChild(FLIPPER_ARTICLE);
				changeOrientation(MainActivity.this, false);
				getBar().show();
				getMyMenu().findItem(R.id.action_share).setVisible(true);
				getMyMenu().findItem(R.id.action_search).setVisible(true);
				measureApp(ivwCategory, IVW_TYPE_ARTICLE);
				return true;
			} else if (getFlipper().getDisplayedChild() == FLIPPER_PVG) {
				setInGallery(false);
				getFlipper().setInAnimation(
						listViewAdapter.inFromLeftAnimation());
				getFlipper().setOutAnimation(
						listViewAdapter.outToRightAnimation());
				getFlipper().setDisplayedChild(FLIPPER_ARTICLE);
				getMyMenu().findItem(R.id.action_share).setVisible(true);
				getMyMenu().findItem(R.id.action_search).setVisible(true);
				measureApp(ivwCategory, IVW_TYPE_ARTICLE);
				return true;
			}
		}
		return false;
	}

	// Casts the context to Activity, so passing any other kind of Context throws
	// ClassCastException.
	public static void changeOrientation(Context context, boolean landscape) {
		if (landscape) {
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	// Overridden without calling super, so neither the menu key nor any other call opens the
	// overflow menu; it only prints.
	@Override
	public void openOptionsMenu() {
		System.out.println("open Menu");
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return false;
	}

	// Inflates the action items and attaches an empty plain-text share intent. It binds the
	// SearchView to this activity's searchable configuration, then appends the options menu.
	// Search queries come back through onNewIntent and handleIntent.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main_actions, menu);
		MenuItem shareItem = menu.findItem(R.id.action_share);
		mShareActionProvider = (ShareActionProvider) shareItem
				.getActionProvider();
		setShareIntent(new Intent());
		getShareIntent().setAction(Intent.ACTION_SEND);
		getShareIntent().setType("text/plain");
		mShareActionProvider.setShareIntent(getShareIntent());

		// Get the SearchView and set the searchable configuration
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));

		inflater.inflate(R.menu.options, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Share is visible only inside an article and never in a gallery. The menu is cached so other
	// handlers can change item visibility; getMyMenu() returns null before the first prepare.
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (getInGallery()) {
			menu.findItem(R.id.action_share).setVisible(false);
		} else
			menu.findItem(R.id.action_share).setVisible(getInArticle());
		setMyMenu(menu);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Replacing the intent lets later getIntent calls, such as the "bid" check in onResume,
		// see the new extras.
		setIntent(intent);
		handleIntent(intent);
	}

	public void onListItemClick(@SuppressWarnings("unused") ListView l,
			View v, @SuppressWarnings("unused") int position,
			@SuppressWarnings("unused") long id) {
		System.out.println("View " + v);
	}

	// Only ACTION_SEARCH intents are handled; all others are ignored.
	private void handleIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			doSearch(query);
		}
	}

	SearchView searchView;

	// Runs a search synchronously: encodes the query, builds the search URL with a limit of 50 and
	// sends a GET. On status 200 the body goes to getJsonSearchList. Other status codes are
	// ignored without notice, an IOException shows the connection alert, and the connection
	// manager is always shut down.
	private void doSearch(String queryStr) {
		Log.d("Suche", "Suchstring: " + queryStr);
		inSearch = true;

		measureApp("", IVW_TYPE_SEARCH);

		String encodedQuery;
		try {
			// String.valueOf turns a null query into "null". URLEncoder encodes spaces as '+', so
			// "galaxy s5" becomes "galaxy+s5".
			encodedQuery = URLEncoder.encode(String.valueOf(queryStr), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedQuery = String.valueOf(queryStr);
		}

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://api.newsportal.example/search?searchTerm=");
		urlBuilder.append(encodedQuery);
		urlBuilder.append("&limit=50");
		String url = urlBuilder.toString();

		URI uri = null;
		try {
			uri = new URI(url.replaceAll(" ", "%20"));
		} catch (URISyntaxException e2) {
			e2.printStackTrace();
		}
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(uri);
		HttpResponse response;
		try {
			response = httpClient.execute(httpGet);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				entity.writeTo(out);
				out.close();
				// ByteArrayOutputStream.toString decodes with the platform default charset.
				String responseStr = out.toString();
				getJsonSearchList(responseStr);
			}
		} catch (IOException e) {
			createConnectionAlert();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	// On the first run, the privacy dialog appears and the interstitial waits for it. After that,
	// each onStart requests an interstitial, including returns from the background. IOLSession
	// exceptions are swallowed.
	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences settings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		boolean firstRun = settings.getBoolean("isFirstRun", true);
		if (firstRun == true) {
			showCookieDialog();
		} else {
			initStartInterstitial();
		}

		try{
			IOLSession.onActivityStart();
		}catch (Exception e){}

	}

	// The dialog text is linkified and made clickable through LinkMovementMethod. The neutral
	// button commits isFirstRun=false and then loads the interstitial. If the dialog is dismissed
	// any other way, the flag stays true and the dialog shows again on the next start.
	private void showCookieDialog() {
		final SharedPreferences settings = getSharedPreferences("localPreferences", Context.MODE_PRIVATE);
		SpannableString str = new SpannableString(getResources().getString(
				R.string.cookie_text));
		Linkify.addLinks(str, Linkify.ALL);

		TextView textView = new TextView(this);
		textView.setText(str);
		textView.setLinksClickable(true);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setPadding(15, 15, 15, 15);
		new AlertDialog.Builder(this)
				.setTitle("Hinweise zum Datenschutz")
				.setView(textView)
				.setNeutralButton(R.string.roger_that,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								settings.edit().putBoolean("isFirstRun", false)
										.commit();
								initStartInterstitial();
							}
						}).show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Flushing writes the cache entries from this session to disk before the app may be
		// stopped.
		HttpResponseCache cache = HttpResponseCache.getInstalled();
		if (cache != null) {
			cache.flush();
		}

		try{
			IOLSession.onActivityStop();
		}catch (Exception e){}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	int[] imageNr;

	// Static so the adapter and other classes can reach the drawer list, the channel list and the
	// loading overlay.
	public static ListView mDrawerList;
	public static ListView listview;
	public static View overlay;
	private String[] channelNames;
	private String[] channelNamesActionBar;

	// Opens a drawer entry. It clears the article id chain, checks the row, replaces the list
	// banner and sets the action bar mode. It then reads the entry's URL. Store links open outside
	// the app; other URLs start FetchChannelData and are mapped to a color and a measuring
	// category. The method then highlights the rows, sets the title, closes the drawer, measures
	// and scrolls to the top.
	private void selectItem(int position) {
		Log.e("SELECT", "Select Pos: "+String.valueOf(position));
		setBeitragIds(new ArrayList<String>());
		mDrawerList.setItemChecked(position, true);
		FrameLayout banner = (FrameLayout) channelView
				.findViewById(R.id.adFrameList);
		setmPublisherAdViewList(new PublisherAdView(this));
		getmPublisherAdViewList().setAdSizes(AdSize.SMART_BANNER);
		getmPublisherAdViewList().setAdUnitId(
				"YOUR_CHANNEL_STICKY_AD_UNIT_ID");
		PublisherAdRequest.Builder publisherAdRequestBuilder = new PublisherAdRequest.Builder();

		banner.removeAllViews();
		banner.addView(getmPublisherAdViewList());
		setCloser((Button) channelView.findViewById(R.id.close_ad_inList));

		if (getCloser() != null)
			getCloser().setVisibility(View.INVISIBLE);
		getmPublisherAdViewList().loadAd(publisherAdRequestBuilder.build());
		getmPublisherAdViewList().setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (getCloser() != null)
					getCloser().setVisibility(View.VISIBLE);
			}
		});

		pos = position;
		// Position 0 uses the custom logo view; every other position shows a text title.
		if (pos == 0) {
			getBar().setDisplayShowTitleEnabled(false);
			getBar().setDisplayShowCustomEnabled(true);
		} else {
			getBar().setDisplayShowTitleEnabled(true);
			getBar().setDisplayShowCustomEnabled(false);
		}

		setInGalleryList(false);
		// position must be below menuList.size(), otherwise get throws IndexOutOfBoundsException.
		String navigationUrl = menuList.get(position).get(TAG_ID).toString();
		if (!navigationUrl.startsWith("market://details?id=")) {
			// The channel data is loaded by the task started with execute; the rest of this method
			// continues without waiting for it.
			new FetchChannelData(this).execute(navigationUrl);

			// URLs not listed here keep the previous channel color and ivwCategory.
			if (navigationUrl.equals("http://api.newsportal.example/get-latest-articles")) {
				setChannelColor("0c75b7");
				ivwCategory = "Home";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-latest-articles-for-tree-nodes/2855")) {
				setChannelColor("b7191d");
				ivwCategory = "Mobile";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-latest-articles/advisors")) {
				setChannelColor("0aa645");
				ivwCategory = "Ratgeber";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-latest-articles-for-tree-nodes/5298,4263")) {
				setChannelColor("82358b");
				ivwCategory = "Android";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-latest-articles/tests")) {
				setChannelColor("ec6318");
				ivwCategory = "Tests";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-latest-articles/tipps")) {
				setChannelColor("ffd700");
				ivwCategory = "Tipps";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-videos/all")) {
				setChannelColor("00c3c3");
				ivwCategory = "Videos";
			} else if (navigationUrl
					.equals("http://api.newsportal.example/get-latest-articles/galleries")) {
				setChannelColor("ffc000");
				ivwCategory = "Galerien";
				setInGalleryList(true);
			}
			// getChildCount and getChildAt only cover the row views currently created. A child
			// index equals the adapter position only while the first row is visible.
			for (int i = 0; i < mDrawerList.getChildCount(); i++) {
				if (i == position) {
					mDrawerList.getChildAt(i).setBackgroundColor(
							Color.parseColor("#" + getChannelColor()));

				} else {
					mDrawerList.getChildAt(i).setBackgroundColor(
							Color.parseColor("#1f1f1f"));
				}
			}
			setTitle(channelNamesActionBar[position]);
			getmDrawerLayout().closeDrawer(mDrawerList);
			measureApp(ivwCategory, IVW_TYPE_CHANNEL);
			ScrollView listScrollView = (ScrollView) channelView
					.findViewById(R.id.listscrollview);
			listScrollView.smoothScrollTo(0, 0);
		} else {
			// Store links leave the color, title, drawer state and measuring untouched.
			openAppLink(navigationUrl);
		}
	}

	private void openAppLink(String navigationUrl) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(navigationUrl)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ navigationUrl.replace(
									"market://details?id=", ""))));
		}
	}

	// Loads a video or gallery list opened from inside an article. It fetches the URL, builds the
	// row maps, installs a new ListViewAdapter on the static listview, sizes it and scrolls it to
	// the top. It then highlights the matching drawer row and refreshes the video teaser. Any
	// fetch or key error shows the alert and returns before views change.
	public void getJsonChannelListFromArticle(Context context, ListView list,
			String url, Boolean fromGalleryList) {
		setInArticle(false);
		setInGalleryList(fromGalleryList);
		JSONObject json = null;

		try {
			// get Json
			json = JSONParser.getJSONFromUrl(url);
			// TAGS for Article List
			articles = json.getJSONArray(TAG_ARTICLES);
			setChannelArticleList(new ArrayList<HashMap<String, String>>());

			for (int i = 0; i < articles.length(); i++) {
				JSONObject c = articles.getJSONObject(i);

				// Get elements as string

				String id = c.getString(TAG_ID_ARTICLES);
				String title = c.getString(TAG_TITLE_ARTICLES);
				String overline = c.getString(TAG_OVERLINE_ARTICLES);
				String date = c.getString(TAG_DATE_ARTICLES);
				String time = c.getString(TAG_TIME_ARTICLES);

				// Builds the full thumbnail URL by adding the 160x80 suffix to the image id.
				String image = "https://images.newsportal.example/"
						+ c.getString(TAG_IMAGE_ARTICLES) + "_160x80.jpg";

				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_ID_ARTICLES, id.toString());
				map.put(TAG_TITLE_ARTICLES, title.toString());
				map.put(TAG_OVERLINE_ARTICLES, overline.toString());
				map.put(TAG_IMAGE_ARTICLES, image);
				map.put(TAG_DATE_ARTICLES, date.toString());
				map.put(TAG_TIME_ARTICLES, time.toString());

				getChannelArticleList().add(map);
			}
		} catch (Exception e) {
			createConnectionAlert();
			return;
		}

		listViewAdapter = new ListViewAdapter(context, getChannelArticleList());
		// updating listview
		listview.setAdapter(listViewAdapter);
		// The ListView sits inside a ScrollView, so it gets an explicit height: the sum of its
		// measured rows plus 300 px. For example, 20 rows of 150 px give 3300 px.
		int listHeight = getItemHeightofListView(listview, articles.length());
		listview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, listHeight + 300));

		ScrollView listScrollView = (ScrollView) channelView
				.findViewById(R.id.listscrollview);
		listScrollView.smoothScrollTo(0, 0);

		// drawer position of the channel to highlight
		int channelId;
		// Rows 6 and 5 are fixed drawer positions for galleries and videos. They must match the
		// order of channels in the config.
		if (getInGalleryList()) {
			setChannelColor("ffc000");
			channelId = 6;
		} else {
			setChannelColor("00c3c3");
			channelId = 5;
		}
		for (int i = 0; i < list.getChildCount(); i++) {
			if (i == channelId) {
				list.getChildAt(i).setBackgroundColor(
						Color.parseColor("#" + getChannelColor()));

			} else {
				list.getChildAt(i).setBackgroundColor(
						Color.parseColor("#1f1f1f"));
			}
		}

		getJsonChannelListVideo("http://api.newsportal.example/get-videos/all");

	}

	// Maps the type to an IOLSession event name and description, then sends the logged events.
	// Unknown types log nothing but still trigger a send. Any exception leads to initIOLSession,
	// and the event that failed is not logged again.
	public void measureApp(String channelName, int type) {
		try {
			switch (type) {
			case IVW_TYPE_CHANNEL:
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						channelName, "Aufruf des Channels " + channelName);
				Log.d("measureApp", channelName + " Typ: Channel");
				break;
			case IVW_TYPE_ARTICLE:
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						channelName + "_Artikel", "Aufruf eines Artikels aus dem Channel " + channelName);
				Log.d("measureApp", channelName + " Typ: Artikel");
				break;
			case IVW_TYPE_GALLERY:
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						channelName + "_Artikel_Galerie", "Aufruf eines Bildes aus dem Channel " + channelName);
				Log.d("measureApp", channelName + " Typ: Galerie");
				break;
			case IVW_TYPE_IMPRINT_PRIVACY:
				// Imprint and privacy views use a fixed event name, and channelName appears only
				// in the log line.
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						"Info", "Aufruf Impressum/Datenschutz");
				Log.d("measureApp", channelName + " Typ: Impressum/Datenschutz");
				break;
			case IVW_TYPE_TABLE:
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						channelName + "_Artikel_Tabelle", "Aufruf einer Tabelle aus dem Channel " + channelName);
				Log.d("measureApp", channelName + " Typ: Impressum/Tabelle");
				break;
			case IVW_TYPE_PVG:
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						channelName + "_Artikel_Preisvergleich", "Aufruf eines Preisvergleiches aus dem Channel " + channelName);
				Log.d("measureApp", channelName + " Typ: Preisvergleich");
				break;
			case IVW_TYPE_VIDEO:
				IOLSession.logEvent(IOLEventType.VideoPlay,
						channelName + "_Video_Play", "Start eines Videos aus dem Channel " + channelName);
				Log.d("measureApp", channelName + " Typ: Video");
				break;
			case IVW_TYPE_SEARCH:
				IOLSession.logEvent(IOLEventType.ViewAppeared,
						"Suche", "Suchanfrage");
				Log.d("measureApp", " Typ: Suche");
				break;
			default:
				break;
			}
			IOLSession.sendLoggedEvents();
		}catch (Exception e){
			// Sets up the session for the next call; the current event stays unsent.
			IOLSession.initIOLSession(MainActivity.this, "YOUR_IOL_OFFER_ID", false);
		}

	}

	/**
	 * Class ClickListener for listViewClick
	 **/
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				@SuppressWarnings("unused") long id) {
			// The clicked parent is stored in the static field so other classes can reach the
			// drawer list.
			selectedChannel = parent;
			selectItem(position);

			channelView.scrollTo(0, 0);

			// Vorschau für VideoList Show
			getJsonChannelListVideo("http://api.newsportal.example/get-videos/all");

		}
	}

	// Event kinds for measureApp. Their values only select cases in its switch.
	public static final int IVW_TYPE_CHANNEL = 0;
	public static final int IVW_TYPE_ARTICLE = 1;
	public static final int IVW_TYPE_GALLERY = 2;
	public static final int IVW_TYPE_IMPRINT_PRIVACY = 3;
	public static final int IVW_TYPE_TABLE = 4;
	public static final int IVW_TYPE_PVG = 5;
	public static final int IVW_TYPE_VIDEO = 6;
	public static final int IVW_TYPE_SEARCH = 7;


	@Override
	public void setTitle(CharSequence mTitle) {
		// Writes the static mTitle through this and sets the action bar title directly, without
		// calling super.setTitle.
		this.mTitle = mTitle;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		if (isApplicationError == false) {
			getmDrawerToggle().syncState();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
		getmDrawerToggle().onConfigurationChanged(newConfig);
	}

	/**
	 * Toplist Videos
	 */

	private void getJsonChannelListVideo(String url) {
		// Fetches the feed and keeps only the first article's 640x320 image URL and id, because
		// the loop breaks at i == 0. With an empty array both stay null, and parseFirstVideo then
		// requests ".../get-json/null".
		String imageStringTop = null;
		String idStringTop = null;
		JSONObject json = null;
		try {
			// get Json
			json = JSONParser.getJSONFromUrl(url);
			// TAGS for Article List
			articles = json.getJSONArray(TAG_ARTICLES);

			for (int i = 0; i < articles.length(); i++) {
				JSONObject c = articles.getJSONObject(i);
				if (i == 0){
					imageStringTop = "https://images.newsportal.example/" + c.getString(TAG_IMAGE_ARTICLES) + "_640x320.jpg";
					idStringTop = c.getString(TAG_ID_ARTICLES);
					break;
				}
			}
		}catch (Exception e) {
			createConnectionAlert();
			return;
		}
		parseFirstVideo(imageStringTop, idStringTop);
	}

	// Fetches the detail JSON for the id. It prefers ovp.mediafiles.standard_url and otherwise
	// uses absolute_url, storing the result in videoTopUrl. It then fills the teaser title, image,
	// width and click listener. On any failure the alert appears and the previous teaser stays in
	// place.
	private void parseFirstVideo(String imageStringTop, String bid) {
		String vidURLJson = "http://api.newsportal.example/get-json/" + bid;
		Log.d("JSONVideoUrl", vidURLJson);
		JSONObject jsonObject = null;
		String vidURLTop;
		String titleTopText;
		try {
			jsonObject = JSONParser.getJSONFromUrl(vidURLJson);
			titleTopText = jsonObject.getString("title");
			if (jsonObject.has("ovp")) {
				vidURLTop = jsonObject.getJSONObject("ovp")
						.getJSONObject("mediafiles").getString("standard_url");

				videoTopUrl = vidURLTop;

			} else {
				vidURLTop = jsonObject.getString("absolute_url");

				videoTopUrl = vidURLTop;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			createConnectionAlert();
			return;
		}

		imageLoader = new ImageLoader(getApplicationContext());
		ImageView imagetop = (ImageView) channelView.findViewById(R.id.topimage);
		TextView titleTop = ((TextView) channelView.findViewById(R.id.titletop));
		titleTop.setText(titleTopText);
		titleTop.setTypeface(getTypeface());
		imageLoader.displayImage(imageStringTop, 0, imagetop);
		// Stretches the teaser image to the full screen width in pixels measured in onCreate.
		imagetop.getLayoutParams().width = getWidth();
		imagetop.setOnClickListener(new VideoOnClickListener(videoTopUrl, this));
	}

	/**
	 * getJsonSearchList
	 */
	private void getJsonSearchList(String jsonString) {
		JSONObject json = null;

		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// TAGS for Article List
			articles = json.getJSONArray(TAG_ARTICLES);

			setChannelArticleList(new ArrayList<HashMap<String, String>>());

			for (int i = 0; i < articles.length(); i++) {
				JSONObject c = articles.getJSONObject(i);

				// Get elements as string

				String id = c.getString(TAG_ID_ARTICLES);
				String title = c.getString(TAG_TITLE_ARTICLES);
				String overline = c.getString(TAG_OVERLINE_ARTICLES);
				String date = c.getString(TAG_DATE_ARTICLES);
				String time = c.getString(TAG_TIME_ARTICLES);

				String image = "https://images.newsportal.example/"
						+ c.getString(TAG_IMAGE_ARTICLES) + "_160x80.jpg";

				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_ID_ARTICLES, id.toString());
				map.put(TAG_TITLE_ARTICLES, title.toString());
				map.put(TAG_OVERLINE_ARTICLES, overline.toString());
				map.put(TAG_IMAGE_ARTICLES, image);
				map.put(TAG_DATE_ARTICLES, date.toString());
				map.put(TAG_TIME_ARTICLES, time.toString());

				getChannelArticleList().add(map);
			}
		} catch (JSONException e) {
		}
		listview = (ListView) findViewById(R.id.listView1);
		listViewAdapter = new ListViewAdapter(MainActivity.this, getChannelArticleList());
		// updating listview
		listview.setAdapter(listViewAdapter);
		// The height is sized the same way as in getJsonChannelListFromArticle: measured rows plus
		// 300 px.
		int listHeight = getItemHeightofListView(listview, articles.length());
		listview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, listHeight + 300));
	}

	/**
	 * Hilfsmethode, um Höhe von Listview-Elementen zu ermitteln
	 */
	public int getItemHeightofListView(ListView listView, int items) {

		ListAdapter mAdapter = listView.getAdapter();

		int totalHeight = 0;

		for (int i = 0; i < items; i++) {

			View mView = mAdapter.getView(i, null, listView);

			if (mView != null) {
				mView.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += mView.getMeasuredHeight();
			}

		}
		return totalHeight;
	}

	// The tapped view's tag must hold a URL string; a null tag throws NullPointerException.
	public void onClickOpenShop(View view) {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(view
				.getTag().toString()));
		startActivity(i);
	}

	public ActionBar getBar() {
		return bar;
	}

	public void setBar(ActionBar bar) {
		this.bar = bar;
	}

	public ViewFlipper getFlipper() {
		return flipper;
	}

	public void setFlipper(ViewFlipper flipper) {
		this.flipper = flipper;
	}

	public Boolean getInArticle() {
		return inArticle;
	}

	public void setInArticle(Boolean inArticle) {
		this.inArticle = inArticle;
	}

	public Intent getShareIntent() {
		return shareIntent;
	}

	public void setShareIntent(Intent shareIntent) {
		this.shareIntent = shareIntent;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getChannelColor() {
		return channelColor;
	}

	public void setChannelColor(String channelColor) {
		this.channelColor = channelColor;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public View getGalleryView() {
		return galleryView;
	}

	public void setGalleryView(View galleryView) {
		this.galleryView = galleryView;
	}

	public Menu getMyMenu() {
		return myMenu;
	}

	public void setMyMenu(Menu myMenu) {
		this.myMenu = myMenu;
	}

	public Button getCloseCaptionButton() {
		return closeCaptionButton;
	}

	public void setCloseCaptionButton(Button closeCaptionButton) {
		this.closeCaptionButton = closeCaptionButton;
	}

	public int getCaptionHeight() {
		return captionHeight;
	}

	public void setCaptionHeight(int captionHeight) {
		this.captionHeight = captionHeight;
	}

	public Boolean getGalleryCaptionOpen() {
		return galleryCaptionOpen;
	}

	public void setGalleryCaptionOpen(Boolean galleryCaptionOpen) {
		this.galleryCaptionOpen = galleryCaptionOpen;
	}

	public Boolean getInGallery() {
		return inGallery;
	}

	// Writes the static field, so every instance of the activity sees the same gallery state.
	public void setInGallery(Boolean inGallery) {
		MainActivity.inGallery = inGallery;
	}

	public Typeface getMediumTypeface() {
		return mediumTypeface;
	}

	public void setMediumTypeface(Typeface mediumTypeface) {
		this.mediumTypeface = mediumTypeface;
	}

	public Boolean getInGalleryList() {
		return inGalleryList;
	}

	public void setInGalleryList(Boolean inGalleryList) {
		this.inGalleryList = inGalleryList;
	}

	public DrawerLayout getmDrawerLayout() {
		return mDrawerLayout;
	}

	public void setmDrawerLayout(DrawerLayout mDrawerLayout) {
		this.mDrawerLayout = mDrawerLayout;
	}

	public ActionBarDrawerToggle getmDrawerToggle() {
		return mDrawerToggle;
	}

	public void setmDrawerToggle(ActionBarDrawerToggle mDrawerToggle) {
		this.mDrawerToggle = mDrawerToggle;
	}

	public Button getCloser() {
		return closer;
	}

	public void setCloser(Button closer) {
		this.closer = closer;
	}

	public PublisherAdView getmPublisherAdViewList() {
		return mPublisherAdViewList;
	}

	public void setmPublisherAdViewList(PublisherAdView mPublisherAdViewList) {
		this.mPublisherAdViewList = mPublisherAdViewList;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public int getFontFactor() {
		return fontFactor;
	}

	public void setFontFactor(int fontFactor) {
		this.fontFactor = fontFactor;
	}

	public View getArticleView() {
		return articleView;
	}

	public void setArticleView(View articleView) {
		this.articleView = articleView;
	}

	public List<String> getBeitragIds() {
		return beitragIds;
	}

	public void setBeitragIds(List<String> beitragIds) {
		this.beitragIds = beitragIds;
	}

	public String getIvwCategory() {
		return ivwCategory;
	}

	public void setIvwCategory(String ivwCategory) {
		this.ivwCategory = ivwCategory;
	}

	public ArrayList<HashMap<String, String>> getChannelArticleList() {
		return channelArticleList;
	}

	public void setChannelArticleList(
			ArrayList<HashMap<String, String>> channelArticleList) {
		this.channelArticleList = channelArticleList;
	}

	// Depth into nested articles. While it is above 0, back and Up decrement it and parse the
	// article in beitragIds at the new index again.
	public static int innerArticle;

	// Replaces the static array shared by every list loader in this class.
	public void setArticles(JSONArray jsonArray) {
		articles = jsonArray;
	}

	public JSONArray getArticles() {
		return articles;
	}

}
