package com.selnotec.unity.zombiewonderland2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the game's scripts. Launches the app with the SIM's IMSI (-Dimsi, none: no
 * SIM) and the online parameters (-Dparams=key=value,…), calls the methods named in -Dcalls as
 * the store's scripts do, and prints each toast and each message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	/**
	 * The number of toasts already printed. It never drops within a run, so only the latest toast
	 * is printed even when several appeared since the last print.
	 */
	private int toasts = 0;

	@Test
	public void run() throws Exception {
		// Only messages logged during this run are printed.
		ShadowLog.clear();
		MainActivity activity = Game.start(System.getProperty("imsi"),
				System.getProperty("params", "").split(","));
		print();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (String call : System.getProperty("calls", "").split(",")) {
			// With no -Dcalls, split gives one empty string.
			if (call.length() == 0) {
				continue;
			}
			System.out.println("> " + call);
			MainActivity.class.getMethod(call).invoke(activity);
			print();
			// Runs one task at a time, not idle(), so each toast and message is printed after the
			// task that caused it.
			while (!looper.isIdle()) {
				looper.runOneTask();
				print();
			}
		}
	}

	private void print() {
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("game: " + item.msg);
		}
		ShadowLog.clear();
	}
}
