/*
 * Stand-in for the Outbrain SDK's recommendation.
 */
package com.outbrain.OBSDK.Entities;

/**
 * No field is ever set in this stub, so each getter gives null, unlike the SDK's recommendations,
 * which carry server data.
 */
public class OBRecommendation {

	private String url;
	private String content;
	private OBThumbnail thumbnail;

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public OBThumbnail getThumbnail() {
		return thumbnail;
	}
}
