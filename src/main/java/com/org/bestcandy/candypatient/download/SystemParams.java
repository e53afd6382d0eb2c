package com.org.bestcandy.candypatient.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small preference store of the download module, opened once by CandyApplication. DownloadApk
 * keeps the id of the running APK download here.
 */
public class SystemParams {

	private static final String NAME = "system_params";
	private static SystemParams instance;
	private SharedPreferences sp;

	private SystemParams(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new SystemParams(context);
		}
	}

	public static SystemParams getInstance() {
		return instance;
	}

	public void setLong(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public void remove(String key) {
		sp.edit().remove(key).apply();
	}
}
