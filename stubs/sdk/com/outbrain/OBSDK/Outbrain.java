/*
 * Stand-in for the Outbrain recommendations SDK: there is no recommendation server here, so every
 * fetch reports onOutbrainRecommendationsFailure.
 */
package com.outbrain.OBSDK;

import android.content.Context;

import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;

import java.io.IOException;

public final class Outbrain {

	private Outbrain() {
	}

	public static void register(Context context) {
	}

	public static void setTestMode(boolean testMode) {
	}

	public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
		listener.onOutbrainRecommendationsFailure(new IOException(
				"Kein Empfehlungsserver für " + request.getUrl()));
	}
}
