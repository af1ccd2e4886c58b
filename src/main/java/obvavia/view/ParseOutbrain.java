/*
 * Fetches four content recommendations for the current article id, turns them into an HTML link
 * block kept in the static ListViewAdapter.outbrain, then has ArticleParser build the article page
 * with that block embedded. The parsed JSON decides the outcome: an external article opens its
 * target URL through an ACTION_VIEW intent, and any other type loads the page into the article
 * WebView and flips to the article screen. Results arrive through the RecommendationsListener
 * callbacks, not through the AsyncTask return value.
 */
package obvavia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;

import org.json.JSONException;

class ParseOutbrain extends AsyncTask<String, String, String> implements RecommendationsListener {

	
	private MainActivity mainActivity;
	
	private final ListViewAdapter listViewAdapter;
	
	/**
	 * The adapter must already hold its MainActivity, because the activity is read once here and
	 * every later step uses it.
	 */
	ParseOutbrain(ListViewAdapter listViewAdapter) {
		this.listViewAdapter = listViewAdapter;
		mainActivity = this.listViewAdapter.getMainActivity();
	}

	
	@Override
	protected String doInBackground(String... params) {
		
		try {
			// Any exception during registration or request setup is printed and swallowed, and the
			// task still returns null.
			Outbrain.register(mainActivity.getArticleView().getContext());
			OBRequest request = new OBRequest();
		    request.setUrl("http://www.obvavia.de/" +  ListViewAdapter.getBid());
		    request.setWidgetId("SDK_1");
		    request.setHomepage(true);
		    request.setWidgetIndex(4);
		    Outbrain.setTestMode(true);
		    // This only starts the fetch; the outcome comes back through the listener methods
		    // below, so onPostExecute always receives null.
		    Outbrain.fetchRecommendations(request, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return null;
	}
	

	@Override
	protected void onPostExecute(String result) {
	}
	
	/**
	 * On failure nothing changes: the outbrain buffer keeps its old content and no article is
	 * shown.
	 */
	@Override
    public void onOutbrainRecommendationsFailure(Exception exception){
	}

	@Override
    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse recommendations){
		setRecommendations(recommendations);
	}

	public String setRecommendations(OBRecommendationsResponse recs){
		// The shared buffer is replaced on each call, and only items 0 to 3 are read. A response
		// with fewer than four items makes get(i) throw.
		ListViewAdapter.outbrain = new StringBuffer("");
		for(int i = 0; i < 4; i++){
			ListViewAdapter.outbrain.append("<div><a href='" + htmlText(recs.getAll().get(i).getUrl()) + "'><img src='" + htmlText(recs.getAll().get(i).getThumbnail().getUrl()) + "' align='left'>" + htmlText(recs.getAll().get(i).getContent()) + "</a></div>");
		}
		
		
		// A new parser is made per call. Its json field is read after parseArticle, so the type
		// checks below depend on this call running first.
		listViewAdapter.articleParser = new ArticleParser(this.mainActivity);
		listViewAdapter.setWebData(listViewAdapter.articleParser.parseArticle(ListViewAdapter.getBid(), 
																			  mainActivity.getWidth(), 
																			  mainActivity.getHeight(),
																			  mainActivity.getChannelColor(), 
																			  ListViewAdapter.outbrain.toString()));
		// If "type" is missing, type stays null, which falls to the else branch and shows the
		// article in the app.
		String type = null;
		try {
			type = listViewAdapter.articleParser.json.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if("external_article".equals(type)){			
			Intent i = null;
			try {
				// If target_url is missing, i stays null and nothing is opened.
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(listViewAdapter.articleParser.json.getString("target_url")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (i != null)
				listViewAdapter.context.startActivity(i);
		}else {
			mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_ARTICLE);
			listViewAdapter.myWebView = (WebView) mainActivity.getArticleView().findViewById(R.id.webviewarticle);
			listViewAdapter.myWebView.setHorizontalScrollBarEnabled(false);
			WebSettings settings = listViewAdapter.myWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			listViewAdapter.myWebView.setWebChromeClient(new WebChromeClient());
			listViewAdapter.myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			listViewAdapter.myWebView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
			listViewAdapter.myWebView.setWebViewClient(new MyWebViewClient(listViewAdapter));
			// With this base URL, relative paths in the generated HTML resolve to the app's assets
			// folder.
			listViewAdapter.myWebView.loadDataWithBaseURL("file:///android_asset/", listViewAdapter.getWebData(), "text/html", "UTF-8", null);
			// The list is cleared first so it holds only the id of the article being shown.
			mainActivity.getBeitragIds().clear(); 
			mainActivity.getBeitragIds().add(ListViewAdapter.getBid());
			mainActivity.getFlipper().setInAnimation(listViewAdapter.inFromRightAnimation());
			mainActivity.getFlipper().setOutAnimation(listViewAdapter.outToLeftAnimation());
			// Shows the article, sliding in from the right.
			mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_ARTICLE);
		}
		
		return ListViewAdapter.outbrain.toString();
	}

	/**
	 * Null becomes "". Other text is HTML-escaped, so "a<b" becomes "a&lt;b" and cannot break the
	 * attribute or markup it is placed in.
	 */
	private static String htmlText(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}

	
}
