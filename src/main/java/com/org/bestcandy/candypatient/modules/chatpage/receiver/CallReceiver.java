/*
 * Writes a debug log entry through Hyphenate's EMLog each time this broadcast receiver gets an
 * intent, and does nothing else with the intent.
 */
package com.org.bestcandy.candypatient.modules.chatpage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		EMLog.d("CallReceiver", "app received a incoming call");

	}
}
