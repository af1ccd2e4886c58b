/*
 * Shows remote images in ImageViews: a cached bitmap is set at once, otherwise the placeholder is
 * set and a pool of three threads downloads the image, caches it and posts the result to the main
 * thread. A static map records the url each view was last given, so a late result for a view since
 * reused for another url is dropped. Cache, pool and map are static, so every instance shares
 * them.
 */
package obvavia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lädt Bilder im Hintergrund und hält sie in einem Speicher-Cache. Bis ein Bild da ist, und wenn
 * es nicht geladen werden kann, zeigt der View den Platzhalter "loading".
 */
public class ImageLoader {

	/**
	 * Bounded by bitmap bytes rather than entry count: 8 * 1024 * 1024 bytes in total, with sizeOf
	 * reporting each bitmap's byte count.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String url, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** Die Url, die jeder View zuletzt bekommen hat. */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void displayImage(final String url, int position, final ImageView imageView) {
		// String.valueOf turns a null url into the text "null", and the posted check uses the same
		// conversion, so both sides compare equal text.
		imageViews.put(imageView, String.valueOf(url));
		Bitmap cached = url == null ? null : memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.loading);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download is not cached, so a later call for the same url tries again.
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Der View wurde inzwischen für eine andere Url benutzt
						if (!String.valueOf(url).equals(imageViews.get(imageView))) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							imageView.setImageResource(R.drawable.loading);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			Log.d("ImageLoader", "Bild nicht geladen: " + url + " " + e);
			return null;
		}
	}
}
