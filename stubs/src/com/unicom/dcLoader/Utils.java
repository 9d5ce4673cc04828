// Stand-in for China Unicom's billing service, which is not rebuilt here: initSDK only logs, and
// pay answers at once with flag, unpaid (2, failure) unless a test sets another flag.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public static int flag = 2;

	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, int mode) {
		Log.i("Utils", "init");
	}

	public void pay(Context context, String vaccode, UnipayPayResultListener listener) {
		listener.PayResult(vaccode, flag, "");
	}
}
