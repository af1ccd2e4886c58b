/*
 * Tests how a JSON array becomes an AdSchedule and its queries: rollsAt for the rolls due at a
 * second, getFirstRollAfter, purgeRolls and the repeat rule. Most tests share a five-roll schedule
 * whose positions cover plain seconds, h:mm:ss, a two-part value and the postroll marker -1.
 */
package com.video.adsdk.adscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.video.adsdk.adscheduler.roll.AdRoll;

import java.util.Queue;

import org.json.JSONException;
import org.junit.Test;

/** AdSchedule: parsing a schedule and the rules for which rolls are due. */
public class AdScheduleTest {

	/**
	 * Builds one roll object with all four keys; placementID is "P-" plus the label, so label
	 * "pre" gives "P-pre".
	 */
	private static String roll(String label, String position, String params) {
		return "{\"ad_label\":\"" + label + "\",\"ad_position\":\"" + position
				+ "\",\"placementID\":\"P-" + label + "\",\"more_parameters\":\"" + params + "\"}";
	}

	private static AdSchedule schedule() throws JSONException {
		// Array order matters: 0, then 90 from "00:01:30", 3723 from "1:02:03" (3600 + 120 + 3),
		// 45 from "45:30" and the postroll.
		return new AdSchedule("[" + roll("pre", "0", "age=30&sex=m") + "," + roll("mid", "00:01:30", "") + ","
				+ roll("late", "1:02:03", "") + "," + roll("short", "45:30", "") + "," + roll("post", "-1", "") + "]");
	}

	@Test
	public void parsesPositionsPlacementsAndParameters() throws JSONException {
		AdSchedule schedule = schedule();
		AdRoll pre = schedule.rollsAt(0).peek();
		assertEquals("pre", pre.getLabel());
		assertEquals("P-pre", pre.getPlacementID());
		// "age=30&sex=m" splits at & and = into two name-value pairs kept in order, so index 1 is
		// sex=m.
		assertEquals(2, pre.getParams().size());
		assertEquals("sex", pre.getParams().get(1).getName());
		assertEquals("m", pre.getParams().get(1).getValue());
		assertTrue(pre.isPreroll());
		assertEquals("mid", schedule.rollsAt(90).peek().getLabel());
		assertEquals("late", schedule.rollsAt(3723).peek().getLabel());
		// fewer than three parts: only the first counts
		assertEquals("short", schedule.rollsAt(45).peek().getLabel());
		assertTrue(schedule.rollsAt(AdScheduler.TIME_POSTROLL).peek().isPostroll());
		assertEquals("N/A", pre.getUrl());
	}

	@Test
	public void aRollMissingAKeyFailsTheSchedule() {
		try {
			// more_parameters is absent, and the whole schedule must fail with JSONException
			// rather than skip this roll.
			new AdSchedule("[{\"ad_label\":\"pre\",\"ad_position\":\"0\",\"placementID\":\"P\"}]");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void rolledAdsReturnOnlyWhenRepeatsAreAllowed() throws JSONException {
		AdSchedule schedule = schedule();
		Queue<AdRoll> due = schedule.rollsAt(90);
		assertEquals(1, due.size());
		due.peek().setRolled();
		// Once marked rolled, the roll is no longer returned for its second while repeats are off;
		// allowing repeats returns it again.
		assertTrue(schedule.rollsAt(90).isEmpty());
		assertTrue(schedule.rollsAt(91).isEmpty());
		schedule.setAllowRepeatedAds(true);
		assertEquals(1, schedule.rollsAt(90).size());
	}

	@Test
	public void purgeMarksPassedRollsButSparesThePostroll() throws JSONException {
		AdSchedule schedule = schedule();
		// Purging at 100 marks the rolls at 0, 45 and 90 as passed; 3723 lies later, and the
		// postroll is kept whatever the time.
		schedule.purgeRolls(100);
		assertTrue(schedule.rollsAt(0).isEmpty());
		assertTrue(schedule.rollsAt(45).isEmpty());
		assertTrue(schedule.rollsAt(90).isEmpty());
		assertEquals(1, schedule.rollsAt(3723).size());
		assertEquals(1, schedule.rollsAt(AdScheduler.TIME_POSTROLL).size());
	}

	@Test
	public void firstRollAfterTakesArrayOrderAndThePostroll() throws JSONException {
		AdSchedule schedule = schedule();
		// "mid" at 90 stands before "short" at 45 in the array
		assertEquals("mid", schedule.getFirstRollAfter(44).getLabel());
		assertEquals("late", schedule.getFirstRollAfter(90).getLabel());
		assertEquals("post", schedule.getFirstRollAfter(5000).getLabel());
		assertNull(new AdSchedule("[" + roll("pre", "0", "") + "]").getFirstRollAfter(0));
	}
}
