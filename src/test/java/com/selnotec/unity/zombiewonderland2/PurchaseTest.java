/*
 * Checks each carrier's purchase path end to end. Game.start launches the app on a SIM whose IMSI
 * picks the carrier, and turns that carrier's billing on through an online parameter. The test
 * then sets the stub's answer code, and Game.buy calls a store method and returns the messages the
 * game got. Each test also checks the latest toast. Codes must be set after start, since start
 * resets all three stubs to 2, unpaid.
 */
package com.selnotec.unity.zombiewonderland2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * IMSIs whose prefixes 46000, 46001 and 46003 select China Mobile, Unicom and Telecom, as
	 * StartTest checks.
	 */
	static final String MOBILE = "460001234567890", UNICOM = "460011234567890",
			TELECOM = "460031234567890";

	@Test
	public void chinaMobileRewardsEachItem() throws Exception {
		MainActivity activity = Game.start(MOBILE, "gl_10001=true");
		// Set after start, which resets it to 2; 1 is the paid answer, so each buy below is
		// rewarded.
		GameInterface.result = 1;
		String[][] items = { { "VCS", "StoreGUI msg 10000" }, { "VCM", "StoreGUI msg 30000" },
				{ "VCB", "StoreGUI msg 80000" }, { "Grenade", "Grenading msg grenade" },
				{ "ShotGun", "Shooting msg shotgun" } };
		for (String[] item : items) {
			assertEquals(item[1], Game.buy(activity, item[0]));
		}
		// Only the last buy, ShotGun, is checked for its toast.
		assertEquals("购买道具：[005] 成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaUnicomRewardsTheItem() throws Exception {
		MainActivity activity = Game.start(UNICOM, "un_00012345=true");
		Utils.flag = 9;
		assertEquals("Grenading msg grenade", Game.buy(activity, "Grenade"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaTelecomRewardsTheItem() throws Exception {
		MainActivity activity = Game.start(TELECOM, "ct_10000001=true");
		EgamePay.result = 1;
		assertEquals("Shooting msg shotgun", Game.buy(activity, "ShotGun"));
		assertEquals("道具(特殊子弹)支付成功。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaMobileFailsOrCancels() throws Exception {
		MainActivity activity = Game.start(MOBILE, "gl_10001=true");
		// Left at start's 2, the buy fails and the game gets -1 instead of the item.
		assertEquals("StoreGUI msg -1", Game.buy(activity, "VCM"));
		assertEquals("购买道具：[002] 失败！", ShadowToast.getTextOfLatestToast());
		GameInterface.result = 4;
		assertEquals("Grenading msg -1", Game.buy(activity, "Grenade"));
		assertEquals("购买道具：[004] 取消！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaUnicomPaysOnFlag15AndFailsOrCancels() throws Exception {
		MainActivity activity = Game.start(UNICOM, "un_00012345=true");
		assertEquals("StoreGUI msg -1", Game.buy(activity, "VCB"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Utils.flag = 3;
		assertEquals("Shooting msg -1", Game.buy(activity, "ShotGun"));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		// Flag 15 is also taken as paid: VCB now gives its 80000.
		Utils.flag = 15;
		assertEquals("StoreGUI msg 80000", Game.buy(activity, "VCB"));
	}

	@Test
	public void chinaTelecomFailsOrCancels() throws Exception {
		MainActivity activity = Game.start(TELECOM, "ct_10000001=true");
		assertEquals("StoreGUI msg -1", Game.buy(activity, "VCS"));
		assertEquals("道具(金币10000)支付失败", ShadowToast.getTextOfLatestToast());
		EgamePay.result = 3;
		assertEquals("Grenading msg -1", Game.buy(activity, "Grenade"));
		assertEquals("道具(区域武器)支付操作被取消。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void billingOffAnswersMinusOne() throws Exception {
		// Billing is off when the parameter is false, empty or absent; the lone "" has no '=', so
		// Game.start stores nothing.
		String[][] carriers = { { MOBILE, "gl_10001=false", "暂不支持移动计费" },
				{ UNICOM, "un_00012345=", "暂不支持联通计费" }, { TELECOM, "", "暂不支持电信计费" } };
		for (String[] carrier : carriers) {
			MainActivity activity = Game.start(carrier[0], carrier[1]);
			// Every stub answers paid, so a -1 can only come from the switch.
			GameInterface.result = 1;
			Utils.flag = 9;
			EgamePay.result = 1;
			assertEquals(carrier[2], "StoreGUI msg -1", Game.buy(activity, "VCS"));
			assertTrue(carrier[2], ShadowToast.showedToast(carrier[2]));
		}
	}
}
