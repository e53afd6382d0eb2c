// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: its log.
package com.dortano.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
