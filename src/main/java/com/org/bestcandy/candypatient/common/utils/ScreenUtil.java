package com.org.bestcandy.candypatient.common.utils;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtil {

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
