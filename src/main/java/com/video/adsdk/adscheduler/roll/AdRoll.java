/*
 * Holds one ad slot of a playback schedule: its label, a position that selects pre-, mid- or
 * post-roll, a placement ID with request parameters, and the ad video file once one is assigned.
 * The rolled flag can only be switched from false to true.
 */
package com.video.adsdk.adscheduler.roll;

import com.video.adsdk.internal.ADVideoFile;

import java.util.List;

import org.apache.http.NameValuePair;

public class AdRoll {

	private String label;
	private int position;
	private String placementID;
	private List<NameValuePair> params;
	private ADVideoFile adVideoFile;
	private boolean rolled =false;

	public AdRoll(String label, int position, String placementID, List<NameValuePair> params) {
		super();
		this.label = label;
		this.position = position;
		this.placementID = placementID;
		this.params = params;
	}

	public String getLabel() {
		return label;
	}

	public int getPosition() {
		return position;
	}

	public String getPlacementID() {
		return placementID;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	/**
	 * Until setAdVideoFile is given a non-null file, the URL, UID and filename getters return the
	 * literal "N/A" instead of failing.
	 */
	public String getUrl() {
		return adVideoFile == null ? "N/A" : adVideoFile.getUrl();
	}

	public String getUid() {
		return adVideoFile == null ? "N/A" : adVideoFile.getUid().toString();
	}

	public String getFilename() {
		return adVideoFile == null ? "N/A" : adVideoFile.getFilename();
	}

	public void setAdVideoFile(ADVideoFile adVideoFile) {
		this.adVideoFile = adVideoFile;
	}

	/**
	 * The sign of the position decides the kind: 0 is pre-roll, 30 is mid-roll and -1 is
	 * post-roll, so exactly one of the three checks holds for any position.
	 */
	public boolean isPreroll() {
		return position == 0;
	}

	public boolean isMidroll() {
		return position > 0;
	}

	public boolean isPostroll() {
		return position < 0;
	}

	public boolean isRolled() {
		return rolled;
	}

	public void setRolled() {
		this.rolled = true;
	}


}
