// Stand-in for the Hyphenate chat SDK's logger (com.hyphenate.util.EMLog), not served: android.util.Log,
// debug-level lines only in debugMode.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static boolean debugMode = false;

    public static void d(String tag, String msg) {
        if (debugMode) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (debugMode) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (debugMode) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
