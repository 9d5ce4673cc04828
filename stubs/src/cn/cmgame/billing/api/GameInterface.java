// Stand-in for China Mobile's billing service, which is not rebuilt here: init only logs, and
// doBilling answers at once with result, unpaid (2, failure) unless a test sets another code.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	public static int result = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "init");
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(result, billingIndex, null);
	}
}
