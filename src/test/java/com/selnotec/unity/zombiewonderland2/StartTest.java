/*
 * Checks startup: the IMSI's carrier decides which stub's init runs, seen through the log line
 * each stub writes under its own tag, and no SIM shows a toast instead; judgeSim's mapping of
 * prefixes to carrier codes is checked directly.
 */
package com.selnotec.unity.zombiewonderland2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obrivel.billing.BillingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startInitialisesTheBillingOfTheSimsCarrier() {
		String[][] carriers = { { "460001234567890", "GameInterface" },
				{ "460011234567890", "Utils" }, { "460031234567890", "EgamePay" } };
		for (String[] carrier : carriers) {
			// Cleared each round, so the count covers one start only.
			ShadowLog.clear();
			Game.start(carrier[0]);
			assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
			assertEquals(carrier[1], 1, ShadowLog.getLogsForTag(carrier[1]).size());
		}
	}

	@Test
	public void startWithoutSimInitialisesNothing() {
		ShadowLog.clear();
		Game.start(null);
		assertTrue(ShadowToast.showedToast("未检测到SIM卡"));
		assertTrue(ShadowLog.getLogsForTag("GameInterface").isEmpty());
	}

	@Test
	public void carrierComesFromTheImsiPrefix() {
		MainActivity activity = Game.start(null);
		BillingUtils utils = BillingUtils.getInstance(activity, null);
		String[] imsis = { "460001234567890", "460021234567890", "460011234567890",
				"460031234567890", "460071234567890", null };
		// Prefixes 46000 and 46002 give 0, 46001 gives 1, 46003 gives 2; 46007 and no SIM give -1.
		int[] carriers = { 0, 0, 1, 2, -1, -1 };
		for (int i = 0; i < imsis.length; i++) {
			Game.setImsi(imsis[i]);
			assertEquals(imsis[i], carriers[i], utils.judgeSim());
			// Must not throw for any of these IMSIs, null included.
			activity.getOperators();
		}
	}
}
