/*
 * Routes links tapped in the article web view by matching the URL text and handles them in the app
 * instead of letting the web view load them. Video and gallery channel links reload a channel
 * list. Video file links play an ad before passing the file to an external player. Article, table,
 * price and gallery links switch the activity's view flipper and load data through the list
 * adapter. Opt-in and opt-out links store the measurement setting, and the remaining links open
 * externally. State is shared through the adapter's public fields and MainActivity's static views.
 */
package obvavia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.video.adsdk.VideoAdSDK;
import com.video.adsdk.VideoAdSDKListener;

import de.infonline.lib.IOLSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;

public class MyWebViewClient extends WebViewClient {
	
	/**
	 * The web view, contexts, gallery views and parsed article used below all live in fields of
	 * this adapter.
	 */
	private final ListViewAdapter listViewAdapter;
	private MainActivity mainActivity;

	  /**
	   * The activity is read from the adapter once, so the adapter must already hold it when this
	   * client is built.
	   */
	  MyWebViewClient(ListViewAdapter listViewAdapter) {
		  this.listViewAdapter = listViewAdapter;	
		  mainActivity = listViewAdapter.getMainActivity();
		
	   }
		  
	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The first web view that raises a link is kept on the adapter and reused by later
        // branches that stop loading or load article HTML.
        if(listViewAdapter.myWebView==null){
        	listViewAdapter.myWebView = view;
        }
        Log.d("URL IST", url);
 
        // Branches are tried in order and the first match wins. A URL containing both "youtube"
        // and "beitrag_id" is therefore handled as a YouTube link.
        if(url.endsWith("pcw_videolink")){
        			mainActivity.getJsonChannelListFromArticle(listViewAdapter.context,
        					MainActivity.mDrawerList,
        					"http://api.newsportal.example/get-videos/all",
        					false);

        			mainActivity.measureApp("Videos", MainActivity.IVW_TYPE_CHANNEL);


				mainActivity.getFlipper().setInAnimation(listViewAdapter.inFromLeftAnimation());
				mainActivity.getFlipper().setOutAnimation(listViewAdapter.outToRightAnimation());
				mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_CHANNEL);
            mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(false);
				mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(true);

				mainActivity.getBar().setTitle("Videos");
				mainActivity.getmDrawerToggle().setDrawerIndicatorEnabled(true);
    	}
        else if(url.endsWith("pcw_galerielink")){
        	mainActivity.getJsonChannelListFromArticle(listViewAdapter.context,
        					MainActivity.mDrawerList,
        					"http://api.newsportal.example/get-latest-articles/galleries",
        					true);
        			mainActivity.measureApp("Galerie", MainActivity.IVW_TYPE_CHANNEL);

				mainActivity.getFlipper().setInAnimation(listViewAdapter.inFromLeftAnimation());
				mainActivity.getFlipper().setOutAnimation(listViewAdapter.outToRightAnimation());
				mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_CHANNEL);
            mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(false);
				mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(true);

				mainActivity.getBar().setTitle("Galerien");
				mainActivity.getmDrawerToggle().setDrawerIndicatorEnabled(true);
    	}
        
        else if(url.contains("obvavia-tv") || url.endsWith(".mp4")){
				MainActivity.videoTopUrl = url;

            listViewAdapter.mContext = mainActivity.getArticleView().getContext();

            mainActivity.measureApp(mainActivity.getIvwCategory(), MainActivity.IVW_TYPE_VIDEO);

            // Each tap registers a new anonymous listener that captures this url.
            VideoAdSDK.registerWithPublisherID(listViewAdapter.mContext.getApplicationContext(), "YOUR_PUBLISHER_ID",new VideoAdSDKListener() {
					@Override
					public void  onAdvertisingIsReadyToPlay() {

							// The ad starts as soon as it is ready; the video itself waits for
							// onAdvertisingDidHide.
							VideoAdSDK.startAdvertising();


					}

					@Override
					public void onAdvertisingClicked() {

					}

					@Override
					public void onAdvertisingEventTracked(String arg0) {

					}

					@Override
					public void onAdvertisingFailedToLoad(Exception arg0) {

						// The same ACTION_VIEW intent with type video/mp4 is built in four
						// callbacks, so the video opens whether or not an ad was shown.
						Uri videoPath = Uri.parse(url);
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(videoPath,"video/mp4");
						listViewAdapter.context.startActivity(intent);

					}

					@Override
					public void onAdvertisingTimedOut() {
						Uri videoPath = Uri.parse(url);
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(videoPath,"video/mp4");
						listViewAdapter.context.startActivity(intent);

					}

					@Override
					public void onAdvertisingNotAvailable() {

						Uri videoPath = Uri.parse(url);
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(videoPath,"video/mp4");
						listViewAdapter.context.startActivity(intent);

					}

					@Override
					public void onAdvertisingPrefetchingDidComplete() {
						Log.d("VideoAd", "PREFETCHING COMPLETE");
					}

					@Override
					public void onPrefetcherProgress(double arg0) {

					}

					@Override
					public void onAdvertisingWillShow() {
						Log.d("VideoAd", "WILL SHOW");

					}

					@Override
					public void onAdvertisingDidHide() {

						Log.d("Video start", url);

						Uri videoPath = Uri.parse(url);
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(videoPath,"video/mp4");
						listViewAdapter.context.startActivity(intent);

					}

			});
		// Playback is requested right after registration, and the outcome arrives through the
		// listener callbacks.
		VideoAdSDK.playAdvertising();

        }
        else if(url.contains("youtube")){
    		// The video ID is the text after the last slash, so a URL ending in /abc123 gives
    		// abc123, which is opened with the vnd.youtube scheme.
    		String videoId = url.substring(url.lastIndexOf('/') + 1);
    		System.out.println(videoId);

        	Intent youtubeVideo = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+videoId));
			youtubeVideo.putExtra("VIDEO_ID", videoId);
			listViewAdapter.mContext = mainActivity.getArticleView().getContext();
			listViewAdapter.mContext.startActivity(youtubeVideo);

		}

		else if(url.contains("adclick")){
			// ad clicks are ignored
        }
        else if(url.contains("video/")){
    		String[] separated = url.split("video/");
    		System.out.println(separated[1]);
    		// The split part is only printed; the whole URL is opened unchanged.
    		listViewAdapter.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        
        else {
        // For article links the text after beitrag_id/ is the article ID; for example a URL ending
        // in beitrag_id/4711 gives 4711. That ID is used both for the JSON request and for the
        // share text.
        if(url.contains("beitrag_id")){
	    	MainActivity.spinner.setVisibility(View.VISIBLE);
            MainActivity.overlay.setVisibility(View.VISIBLE);
            String[] separated = url.split("beitrag_id/");
            // Each opened article adds one to the shared innerArticle counter, while the drawer is
            // locked closed and its indicator hidden.
            MainActivity.innerArticle++;
            mainActivity.getmDrawerToggle().setDrawerIndicatorEnabled(false);
            
            mainActivity.getFlipper().stopFlipping();
            mainActivity.getmDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            
            ListViewAdapter.setBid("http://api.newsportal.example/get-json/" + separated[1]);
            
            mainActivity.getShareIntent().putExtra(android.content.Intent.EXTRA_TEXT, "http://www.newsportal.example/b/" + separated[1]);

			listViewAdapter.articleParser = new ArticleParser(mainActivity);
			// parseArticle runs on the calling thread and leaves its JSON on articleParser, which
			// the type check below reads.
			listViewAdapter.setWebData(listViewAdapter.articleParser.parseArticle(
					ListViewAdapter.getBid(), mainActivity.getWidth(), mainActivity.getHeight(), mainActivity.getChannelColor(), ""));

			// If the type key is missing, type stays null and the article is shown in the web view
			// like any non-external one.
			String type = null;
			try {
				type = listViewAdapter.articleParser.json.getString("type");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (!"external_article".equals(type)) {

				mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_ARTICLE);
				// The asset folder is the base URL, so relative references in the article HTML
				// resolve to app assets. The article ID is recorded only after loading.
				listViewAdapter.myWebView.loadDataWithBaseURL("file:///android_asset/", listViewAdapter.getWebData(),"text/html", "UTF-8", null);
				mainActivity.getBeitragIds().add(ListViewAdapter.getBid());
				return true;

			} else {
				// External articles open in the browser at target_url. If that key is missing, no
				// intent is started, yet the link still counts as handled.
				Intent browserIntent = null;
				try {
					browserIntent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(listViewAdapter.articleParser.json.getString("target_url")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (browserIntent != null)
					listViewAdapter.context.startActivity(browserIntent);
				return true;
			}
        }
        
        // Table links name a file in the app's private files folder; for example a link ending in
        // table/t1.html points to t1.html there.
        if(url.contains("table/")){
        	mainActivity.getBar().hide();
    		String[] separated = url.split("table/");
    		System.out.println(separated[1]);
    		
    		Context cont = mainActivity.getArticleView().getContext();
    		String path = cont.getFilesDir().getPath();
    		File file = new File(path + "/" + separated[1]);
    		// Names that resolve outside the files folder, such as ../x, end the handling here
    		// without changing the view.
    		if (!isInsideFolder(cont.getFilesDir(), file)) {
    			return true;
    		}

    		BufferedReader br = null;
    		try {
    			// Only the first line is read and then discarded, so a missing file just prints a
    			// stack trace and the table view still tries to load it.
    			br = new BufferedReader(new FileReader(file));
    			br.readLine();
    			br.close();
    		} catch (FileNotFoundException e1) {
    			e1.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    		listViewAdapter.mContext =  MainActivity.tableView.getContext();


			MainActivity.changeOrientation(listViewAdapter.mContext,true);

			mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_TABLE);

			mainActivity.getFlipper().setInAnimation(listViewAdapter.inFromRightAnimation());
			mainActivity.getFlipper().setOutAnimation(listViewAdapter.outToLeftAnimation());
			mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_TABLE);
            mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(false);
			mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(false);
			WebView myWebViewTable = (WebView) ((Activity) cont).findViewById(R.id.webViewTable);
    		myWebViewTable.loadUrl("file:///" + file.getAbsolutePath());
    	}
        else if(url.contains("pcwandroidpreis/")){
			mainActivity.setInGallery(true);
    		String[] separated = url.split("pcwandroidpreis/");
            // An empty product ID after pcwandroidpreis/ still sets the gallery state, but loads
            // nothing and leaves the view unchanged.
            if(!separated[1].isEmpty()){
            	// Prices are requested sorted by price in ascending order.
            	listViewAdapter.getJsonPreisList("http://api.newsportal.example/get-product/" + separated[1] + "?sort_by=price&sort_order=asc");
				mainActivity.measureApp(mainActivity.ivwCategory, MainActivity.IVW_TYPE_PVG);
				mainActivity.getFlipper().setInAnimation(listViewAdapter.inFromRightAnimation());
				mainActivity.getFlipper().setOutAnimation(listViewAdapter.outToLeftAnimation());
				mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_PVG);
            mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(false);
				mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(false);
        	}        	
        }
        
        else if(url.contains("gallery/")){
          	mainActivity.setInGallery(true);

    		ListViewAdapter.caption = (TextView) mainActivity.getGalleryView().findViewById(R.id.gallery_caption);
    		ListViewAdapter.caption.setMovementMethod(new ScrollingMovementMethod());
    		ListViewAdapter.caption.scrollTo(0, 0);
    		ListViewAdapter.caption.setTypeface(mainActivity.getMediumTypeface());
    		ListViewAdapter.caption.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    		ListViewAdapter.capFrame = (FrameLayout) mainActivity.getGalleryView().findViewById(R.id.gallery_caption_frame);
    		mainActivity.setGalleryCaptionOpen(false);

    		// A stored caption height of zero leaves the caption frame where it is; any other
    		// value moves the frame to that Y.
    		if (mainActivity.getCaptionHeight() != 0) {
    			ListViewAdapter.capFrame.setY(mainActivity.getCaptionHeight());
    		}

    		mainActivity.getCloseCaptionButton().setRotation(90);
    		String[] separated = url.split("gallery/");

    		listViewAdapter.getJsonGalleryList("http://api.newsportal.example/get-json/"
    				+ separated[1]);
			mainActivity.getFlipper().setInAnimation(listViewAdapter.inFromRightAnimation());
			mainActivity.getFlipper().setOutAnimation(listViewAdapter.outToLeftAnimation());
			mainActivity.getFlipper().setDisplayedChild(MainActivity.FLIPPER_GALLERY);
            mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(false);
			mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(false);
    		listViewAdapter.mContext =  mainActivity.getGalleryView().getContext();
    		listViewAdapter.mViewFlipper = (ViewFlipper) mainActivity.getGalleryView().findViewById(R.id.view_flipper);
    		listViewAdapter.imageGallery = (ImageView) mainActivity.getGalleryView().findViewById(R.id.gallery_image);
    		listViewAdapter.index = -1;

			// Arguments are evaluated left to right, so the index passed here is read after
			// getNextImage has run, not necessarily the -1 set just above.
			listViewAdapter.getImageLoader().displayImage(
					listViewAdapter.getNextImage(),
					listViewAdapter.index, listViewAdapter.imageGallery);

    		// Every touch on the flipper goes to the adapter's gesture detector and is reported as
    		// consumed, so the flipper's own touch handling is skipped.
    		listViewAdapter.mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				listViewAdapter.getDetector().onTouchEvent(event);

    				return true; 
    			}
    		});
			
   
        }        
        else if(url.contains("play.google.com") || url.contains("mailto:")){

        	listViewAdapter.myWebView.stopLoading();
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	listViewAdapter.context.startActivity(browserIntent);
        }

		else if(url.contains("optout")){
            listViewAdapter.myWebView.stopLoading();
        	// Opt-out writes IVWOn false to the IVWSettings preferences with a synchronous commit
        	// before the session is terminated.
        	SharedPreferences.Editor prefEditor = listViewAdapter.context.getSharedPreferences("IVWSettings", Context.MODE_PRIVATE).edit();
            prefEditor.putBoolean("IVWOn", false);
			prefEditor.commit();
			IOLSession.terminateSession();
            Toast.makeText(listViewAdapter.context.getApplicationContext(), "SZM Messung wurde deaktiviert!", Toast.LENGTH_LONG).show();

            IOLSession.terminateSession();

        }

		else if(url.contains("optin")){
        	SharedPreferences.Editor prefEditor = listViewAdapter.context.getSharedPreferences("IVWSettings", Context.MODE_PRIVATE).edit();
            prefEditor.putBoolean("IVWOn", true);
			prefEditor.commit();
			IOLSession.startSession();
            listViewAdapter.myWebView.stopLoading();
            Toast.makeText(listViewAdapter.context.getApplicationContext(), "SZM Messung wurde aktiviert!", Toast.LENGTH_LONG).show();
        }
        else      
        {   	
        	Log.d("URL open", url);
        	if (listViewAdapter.myWebView != null)
                listViewAdapter.myWebView.stopLoading();
        	
        	// Any remaining URL opens in an external app through ACTION_VIEW. If no app can handle
        	// it, startActivity throws ActivityNotFoundException.
        	Intent browserIntent = new Intent(Intent.ACTION_VIEW,
        			Uri.parse(url));
        	listViewAdapter.context.startActivity(browserIntent);
        	
        }
        }

       // Every branch reports the URL as handled, so the web view itself never loads a tapped
       // link.
       return true;
  }

	/**
	 * Canonical paths resolve .. and symbolic links before the comparison. The separator is
	 * appended so that a sibling such as files2 does not pass as inside files, and the base folder
	 * itself does not pass either. If a path cannot be resolved, the file counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
        
    @Override
    public void onPageFinished(WebView view, String url) {
        // The handler posts to the current thread's looper, so the overlay and spinner shown for
        // article links are hidden 500 ms after any page finishes. Both menu items become visible
        // again at once.
        Handler handler = new Handler();

        Runnable r = new Runnable() {
          public void run() {
              MainActivity.overlay.setVisibility(View.GONE);
        	  MainActivity.spinner.setVisibility(View.GONE);
          }
        };

        handler.postDelayed(r, 500);
        mainActivity.getMyMenu().findItem(R.id.action_share).setVisible(true);
        mainActivity.getMyMenu().findItem(R.id.action_search).setVisible(true);
    	
    }

}
