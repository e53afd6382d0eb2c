/*
 * Static wrapper around one cached SharedPreferences file. getSharedPreferences must be called
 * first, because every save and get method uses sp directly. Each save commits synchronously.
 * Missing keys read back as -1, 1, false or the string default.
 */
package com.first.work.sharedpreferences.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 管理类
 * 
 *
 */
public class ShareprefectUtils {

	/**
	 * Shared by all methods and created only once, on the first successful getSharedPreferences
	 * call.
	 */
	private static SharedPreferences sp;
	private static Context mContext;
	private static String mName;

	public static SharedPreferences getSharedPreferences(Context context,
			String name) {
		try {
			mContext = context;
			mName = name;
			// After the first call, later calls return the same file even if a different name is
			// passed.
			if (sp == null) {
				sp = mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
			}
			return sp;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveint(String key, int value) {

		sp.edit().putInt(key, value).commit();
	}

	public static void savefloat(String key, float value) {

		sp.edit().putFloat(key, value).commit();
	}

	public static int getint(String key) {

		// -1 marks a missing key, so a stored -1 cannot be told apart from it.
		return sp.getInt(key, -1);

	}

	public static float getfloat(String key) {
		// A missing key reads as 1, not 0.
		return sp.getFloat(key, 1);

	}

	public static void saveString(String key, String value) {

		sp.edit().putString(key, value).commit();
	}

	public static String getString(String key) {
		return sp.getString(key, "");

	}

	public static void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defaultKeys) {
		return sp.getBoolean(key, defaultKeys);
	}

	/**
	 * 清除数据
	 */
	public static void clear() {
		sp.edit().clear().commit();
	}

	/**
	 * 移除单个记录
	 * 
	 * @param key
	 */
	public static void romove(String key) {
		sp.edit().remove(key).commit();
	}
}
