/*
 * Reads screen size and Wi-Fi state through the application context from CandyApplication, so
 * callers need no Context of their own.
 */
package com.org.bestcandy.candypatient.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.org.bestcandy.candypatient.application.CandyApplication;

public class AppInfoUtil {

	/**
	 * 获取宽度像素
	 *
	 * @return
	 */
	public static int getScreenWidth() {
		DisplayMetrics dm = CandyApplication.getApplication()
				.getApplicationContext().getResources().getDisplayMetrics();
		// The value is in pixels, not dp; DensityUtils converts between the two.
		int screenWidthPixels = dm.widthPixels;
		return screenWidthPixels;
	}

	/**
	 * 获取高度像素
	 *
	 * @return
	 */
	public static int getScreenHeight() {
		DisplayMetrics dm = CandyApplication.getApplication()
				.getApplicationContext().getResources().getDisplayMetrics();
		int screenHeightPixels = dm.heightPixels;
		return screenHeightPixels;
	}
	/**
	 * 判断是否连接了WiFi
	 *
	 * @return 是否连接了WiFi
	 */
	public static boolean isWifiConnect() {
		ConnectivityManager connManager = (ConnectivityManager) CandyApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Returns true only when the Wi-Fi network itself is connected; being online over mobile
		// data gives false.
		return mWifi.isConnected();
	}
}
