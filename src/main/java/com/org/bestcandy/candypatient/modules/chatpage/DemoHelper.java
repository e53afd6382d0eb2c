package com.org.bestcandy.candypatient.modules.chatpage;

import android.content.Context;

import com.hyphenate.util.EMLog;

/**
 * Chat helper set up once by CandyApplication. It keeps the application context for the chat
 * pages; the chat login itself happens later, with the saved hxUserName/hxUserPwd.
 */
public class DemoHelper {

	private static final String TAG = "DemoHelper";
	private static DemoHelper instance = null;
	private Context appContext;

	private DemoHelper() {
	}

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (appContext != null) {
			return;
		}
		appContext = context.getApplicationContext();
		EMLog.d(TAG, "chat helper initialised");
	}
}
