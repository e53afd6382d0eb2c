/*
 * Reports the active network as a number: 0 when none is connected, 1 for wifi, 2 for any other
 * type. MyReceiver posts wifi as 2 and mobile as 1, so these codes differ from its events.
 */
package com.org.bestcandy.candypatient.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's network state.
 */
public class NetWorkUtils {

	/**
	 * 0 no network, 1 wifi, 2 mobile network.
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No ConnectivityManager, no active network, or one not yet connected all give 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		return 2;
	}
}
