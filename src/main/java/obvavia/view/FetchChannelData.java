/*
 * Loads a channel's article feed off the UI thread and fills the main article list. A progress
 * dialog shows before the work starts. The background step downloads JSON from the URL given as
 * the first argument and turns its articles into row maps on MainActivity, and the UI step builds
 * the list adapter and sizes the list. The context must be a MainActivity, since the later steps
 * cast it.
 */
package obvavia.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchChannelData extends AsyncTask<String, Void, Boolean> {

	private Context context;
	private ProgressDialog dialog;
	private JSONObject json;
	
	
	public FetchChannelData(Context c){
		context = c;
		dialog = new ProgressDialog(context);
	}
	@Override
	protected void onPreExecute() {
		dialog.setMessage("Bitte warten");
		dialog.show();
	}
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			getJsonChannelList(params[0]);
			processChannelData();
		} catch (Exception e) {
			// Any failure, whether in the download or from a missing "articles" array, ends the
			// background step with false.
			return false;
		}
		return true;
	}
	@Override
	protected void onPostExecute(Boolean success) {
		
		// On failure a connection alert is shown, yet the list is still rebuilt from whatever
		// article list the activity holds.
		if(!success)
			((MainActivity) context).createConnectionAlert();
		
		setListData();
		
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	
	private void processChannelData() throws JSONException{
	
		Log.d("Method", "Start: processChannelData");
		MainActivity mainActivity = ((MainActivity) context);
		
		mainActivity.setArticles(json.getJSONArray("articles"));

		// a new list for the new data; the adapter on screen keeps the old one until setListData
		mainActivity.setChannelArticleList(new ArrayList<HashMap<String, String>>());

			//processing new data
		for (int i = 0; i < mainActivity.getArticles().length(); i++) {
			try{
				JSONObject article = mainActivity.getArticles().getJSONObject(i);
			// Articles whose rubrik is "download" are left out. An article missing any of the keys
			// read below throws, is skipped by the empty catch, and the loop goes on.
			if (!article.getString("rubrik").equals("download")) {
				HashMap<String, String> map = new HashMap<String, String>();

				map.put("beitrag_id", article.getString("beitrag_id"));
				map.put("title", article.getString("title"));
				map.put("overline", article.getString("overline"));
				// Builds the thumbnail URL from the article's pixelboxx_doi plus a fixed 160x80
				// size suffix.
				map.put("pixelboxx_doi", "https://images.newsportal.example/"+ article.getString("pixelboxx_doi")+ "_160x80.jpg");
				map.put("date", article.getString("date"));
				map.put("time", article.getString("time"));

				mainActivity.getChannelArticleList().add(map);
			}
			} catch (JSONException e){
				
			}
		}

	}
	
	private void setListData(){
		// setting up the listview (the main view of a channel)
		MainActivity mainActivity = (MainActivity) context;
				
		MainActivity.listview = (ListView) mainActivity.findViewById(R.id.listView1);
		MainActivity.listViewAdapter = new ListViewAdapter(context, mainActivity.getChannelArticleList());
		MainActivity.listview.setAdapter(MainActivity.listViewAdapter);

		// resetting listview height
		int listHeight = mainActivity.getItemHeightofListView(MainActivity.listview, mainActivity.getArticles().length());

		// The height counts every article, including skipped download ones, and adds a fixed 300
		// pixels below the rows.
		MainActivity.listview.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				listHeight + 300));
		
	}
	
	/**
	 * function to get Json data from a given url
	 * @param url - url of the Json data
	 * @throws Exception
	 */
	private void getJsonChannelList(String url) throws Exception {

			Log.d("ChannelUrl", "Kanal Url ist " + url);
			// Getting JSON from URL
			json = JSONParser.getJSONFromUrl(url);


	}
}
