package com.selnotec.unity.zombiewonderland2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.obrivel.billing.BillingUtils;
import com.unicom.dcLoader.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Plays the game's part: starts the app on a SIM, and buys items as the game's scripts do. */
class Game {
	/** Starts the app with the SIM's IMSI (null: no SIM) and online parameters "key=value". */
	static MainActivity start(String imsi, String... params) {
		// The singleton outlives a test under Robolectric, and the billing answers are unpaid
		ReflectionHelpers.setStaticField(BillingUtils.class, "utils", null);
		GameInterface.result = 2;
		Utils.flag = 2;
		EgamePay.result = 2;
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (String param : params) {
			// The limit 2 keeps any later "=" in the value, so "a=b=c" stores "b=c" under "a"; an
			// entry without "=", such as "", is skipped.
			String[] pair = param.split("=", 2);
			if (pair.length == 2) {
				editor.putString(pair[0], pair[1]);
			}
		}
		// commit() writes at once, so the parameters are stored before the activity below starts.
		editor.commit();
		setImsi(imsi);
		// setup() runs create, start and resume, so the carrier's billing start-up has run before
		// this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void setImsi(String imsi) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSubscriberId(imsi);
	}

	/** Calls the named method as the game's scripts do, then lets the main looper run. */
	static String buy(MainActivity activity, String method) throws Exception {
		// Only this purchase's messages are returned.
		ShadowLog.clear();
		MainActivity.class.getMethod(method).invoke(activity);
		// Runs the tasks the purchase posted to the main thread, so their messages are logged
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		return received();
	}

	/** The messages the game has received since the logs were last cleared. */
	static String received() {
		StringBuilder messages = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.append(messages.length() == 0 ? "" : "\n").append(item.msg);
		}
		return messages.toString();
	}
}
