package com.org.bestcandy.candypatient.common.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the given context's screen.
 */
public class SizeConvert {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
