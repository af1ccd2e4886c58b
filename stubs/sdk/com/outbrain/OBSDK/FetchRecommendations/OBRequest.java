/*
 * Stand-in for the Outbrain SDK's recommendation request.
 */
package com.outbrain.OBSDK.FetchRecommendations;

/**
 * Widget id, homepage flag and widget index are dropped in this stub; only the URL is kept.
 */
public class OBRequest {

	private String url;

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setWidgetId(String widgetId) {
	}

	public void setHomepage(boolean homepage) {
	}

	public void setWidgetIndex(int widgetIndex) {
	}
}
