// Stand-in for the analytics service's online parameters: on this machine they are kept in the
// app's default SharedPreferences, where a run sets them; nothing is fetched.
package com.umeng.analytics.game;

import android.content.Context;
import android.preference.PreferenceManager;

public class UMGameAgent {
	public static void updateOnlineConfig(Context context) {
	}

	/** 在线参数，没有时为"" */
	public static String getConfigParams(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}
}
