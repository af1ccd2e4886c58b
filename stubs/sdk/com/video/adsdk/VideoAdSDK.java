/*
 * Stand-in for the video ad SDK: no ad server can be had here. Every ad is a blank one that is
 * ready at once, shows and closes at once, and has no video file. Each report is posted to the
 * main thread.
 */
package com.video.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.video.adsdk.internal.ADVideoFile;

import java.util.HashMap;
import java.util.Map;

public final class VideoAdSDK {

	private static VideoAdSDKListener listener;
	private static final Map<String, String> userAttributes = new HashMap<String, String>();

	private VideoAdSDK() {
	}

	public static void registerWithPublisherID(Context context, String publisherId,
			VideoAdSDKListener videoAdSDKListener) {
		listener = videoAdSDKListener;
	}

	public static void setUserAttribute(String name, String value) {
		userAttributes.put(name, value);
	}

	public static void playAdvertising() {
		final VideoAdSDKListener target = listener;
		post(new Runnable() {
			@Override
			public void run() {
				target.onAdvertisingIsReadyToPlay();
			}
		});
	}

	public static void startAdvertising() {
		final VideoAdSDKListener target = listener;
		post(new Runnable() {
			@Override
			public void run() {
				target.onAdvertisingWillShow();
				target.onAdvertisingEventTracked("start");
				target.onAdvertisingDidHide();
			}
		});
	}

	public static ADVideoFile getCurrentAdVideoFile() {
		return null;
	}

	private static void post(Runnable report) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(report);
		}
	}
}
