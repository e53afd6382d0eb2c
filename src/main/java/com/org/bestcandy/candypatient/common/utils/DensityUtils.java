/*
 * Converts between dp, sp and pixels using the display density of the application context,
 * rounding each result to the nearest whole number.
 */
package com.org.bestcandy.candypatient.common.utils;

import android.content.Context;

import com.org.bestcandy.candypatient.application.CandyApplication;

public class DensityUtils {

	public static int dp2px(int dpValue) {
		Context context = CandyApplication.getApplication();
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: at density 1.5, 5 dp gives 7.5 + 0.5 =
		// 8 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dp(int pxValue) {
		Context context = CandyApplication.getApplication();
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 将sp值转换为px值，保证文字大小不变
	 *
	 * @param spValue
	 * @return
	 */
	public static int sp2px(int spValue) {
		Context context = CandyApplication.getApplication();
		// scaledDensity also carries the user's font size setting, so sp results change with it
		// while dp results do not.
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	/**
	 * 将px值转换为sp值，保证文字大小不变
	 *
	 * @param pxValue
	 * @return
	 */
	public static int px2sp(int pxValue) {
		Context context = CandyApplication.getApplication();
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

}
