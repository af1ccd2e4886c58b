/*
 * Stand-in for the Google Mobile Ads SDK's banner view. Every request is filled with a blank ad:
 * a plain grey bar. onAdLoaded reaches the listener after loadAd has returned, posted to the main
 * thread, as the app sets its listener after calling loadAd.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdSizes(AdSize... adSizes) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		setBackgroundColor(Color.LTGRAY);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}
}
