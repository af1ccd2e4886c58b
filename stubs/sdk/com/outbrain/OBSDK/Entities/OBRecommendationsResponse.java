/*
 * Stand-in for the Outbrain SDK's response: the stand-in never builds one.
 */
package com.outbrain.OBSDK.Entities;

import java.util.ArrayList;
import java.util.List;

public class OBRecommendationsResponse {

	private final List<OBRecommendation> all = new ArrayList<OBRecommendation>();

	public List<OBRecommendation> getAll() {
		return all;
	}
}
