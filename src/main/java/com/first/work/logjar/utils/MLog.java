/*
 * Static logging helpers: each public method picks a level (debug, warn or error) and a tag,
 * either the caller's or the shared TAG, and forwards the message and any format arguments to the
 * single private LOG method.
 */
package com.first.work.logjar.utils;

import android.util.Log;

public class MLog {

	public static boolean DEBUG = true;
	private static String TAG = "work";

	public static void logt(String tag, String msg, Object... args) {
		LOG(Log.DEBUG, tag, msg, args);
	}

	public static void log(String msg, Object... args) {
		LOG(Log.DEBUG, TAG, msg, args);
	}

	/**
	 * The call passes no format arguments, so LOG gets an empty varargs array.
	 */
	public static void log(String msg) {
		LOG(Log.DEBUG, TAG, msg);

	}

	public static void logW(String msg, Object... args) {
		LOG(Log.WARN, TAG, msg, args);
	}

	public static void logW(String msg) {
		LOG(Log.WARN, TAG, msg);
	}

	public static void logE(String msg, Object... args) {
		LOG(Log.ERROR, TAG, msg, args);
	}

	public static void logE(String msg) {
		LOG(Log.ERROR, TAG, msg);
	}

	/**
	 * Marks a point in a run with the current time in milliseconds, on the shared-tag debug path.
	 */
	public static void log() {
		log("===========TEST["+System.currentTimeMillis()+"]===========");
	}
	private static void LOG(int type, String tag, String msg, Object... args) {
	}

}
