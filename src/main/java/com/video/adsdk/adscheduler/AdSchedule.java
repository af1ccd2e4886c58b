/*
 * Builds a list of ad rolls from a JSON array, each with a label, a start second, a placement ID
 * and query-style parameters, then answers which rolls are due at a given playback second. Callers
 * mark earlier rolls as played with purgeRolls, and a roll already played is not returned again
 * unless allowRepeatedAds is set.
 */
package com.video.adsdk.adscheduler;

import com.video.adsdk.adscheduler.roll.AdRoll;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSchedule {
	static final String ADLABEL = "ad_label";
	static final String ADPOSITION = "ad_position";
	static final String PARAMS = "more_parameters";
	static final String PLACEMENTID = "placementID";
	
	private List<AdRoll> adrolls = new LinkedList<AdRoll>();
	private boolean allowRepeatedAds=false;
	
	public AdSchedule(String jsonString) throws JSONException{
		buildSchedulesFromJSON(jsonString);
	}

	private void buildSchedulesFromJSON(String jsonString) throws JSONException {
		JSONArray rolls = new JSONArray(jsonString);
		for(int i = 0; i < rolls.length(); i++){
			JSONObject roll = rolls.getJSONObject(i);
			String label = roll.getString(ADLABEL);
			String positionString = roll.getString(ADPOSITION);
			int position = parseTime(positionString);
			String placementID = roll.getString(PLACEMENTID);			
			String parameters = roll.getString(PARAMS);
			List<NameValuePair> params = parseQuery(parameters);
			AdRoll adroll = new AdRoll(label, position, placementID, params);
			adrolls.add(adroll);
		}		
	}
	
	
	/**
	 * Accepts plain seconds or H:M:S; with fewer than three parts only the first is read, so
	 * "1:30" gives 1 while "0:01:30" gives 90.
	 */
	private int parseTime(String positionString) {
		String[] timeParts = positionString.split(":");
		if(timeParts.length < 3)
			return Integer.parseInt(timeParts[0]);
		return Integer.parseInt(timeParts[0])*3600 + Integer.parseInt(timeParts[1])*60 + Integer.parseInt(timeParts[2]);
	}

	/**
	 * Splits an ampersand-separated query string into name/value pairs, decoded as UTF-8.
	 */
	private static List<NameValuePair> parseQuery(String parameters) {
	    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    URLEncodedUtils.parse(nameValuePairs, new Scanner(parameters), "UTF-8");
	    return nameValuePairs;
	  }

	public Queue<AdRoll> rollsAt(int sec) {
		Queue<AdRoll> rolls = new LinkedList<AdRoll>();
		for(AdRoll ad : adrolls){
			if (shouldBeRolled(ad, sec))
				rolls.add(ad);
		}
		return rolls;
	}
	
	public void purgeRolls(int sec) {
		for(AdRoll ad : adrolls){
			// Postroll entries are skipped, so they stay playable after seeking past earlier
			// positions.
			if (ad.getPosition() != AdScheduler.TIME_POSTROLL && ad.getPosition() < sec)
				ad.setRolled();
		}
	}

	private boolean shouldBeRolled(AdRoll ad, int sec) {
		// Only an exact second match counts, so a roll whose second the caller never asks about is
		// never returned here.
		return (allowRepeatedAds || !ad.isRolled()) && ad.getPosition() == sec;
	}

	/**
	 * Returns the first roll in list order, not the nearest one, that is a postroll or lies
	 * strictly after sec; null if none.
	 */
	public AdRoll getFirstRollAfter(int sec) {
		for(AdRoll ad : adrolls){
			if (ad.getPosition() == AdScheduler.TIME_POSTROLL || ad.getPosition() > sec)
				return ad;
		}
		return null;
	}

	public void setAllowRepeatedAds(boolean allow) {
		allowRepeatedAds = allow;
	}
	
	public boolean allowsRepeatedAds() {
		return allowRepeatedAds;
	}
	
}
