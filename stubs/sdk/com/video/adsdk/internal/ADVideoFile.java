/*
 * Stand-in for the video ad SDK's ad file: the stand-in SDK never hands one out.
 */
package com.video.adsdk.internal;

public class ADVideoFile {

	public String getUrl() {
		return null;
	}

	public String getUid() {
		return null;
	}

	public String getFilename() {
		return null;
	}
}
