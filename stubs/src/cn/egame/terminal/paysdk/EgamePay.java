// Stand-in for China Telecom's billing service, which is not rebuilt here: init only logs, and
// pay answers at once with result, unpaid (2, failure) unless a test sets 1 (paid) or 3 (cancel).
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static int result = 2;

	public static void init(Context context) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Context context, Map<String, String> params, EgamePayListener listener) {
		if (result == 1) {
			listener.paySuccess(params);
		} else if (result == 3) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, result);
		}
	}
}
