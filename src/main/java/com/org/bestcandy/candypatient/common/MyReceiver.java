package com.org.bestcandy.candypatient.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.org.bestcandy.candypatient.broadcast.NetWorkTypeChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Connectivity receiver registered by CandyApplication. Each change is posted as a
 * NetWorkTypeChangeEvent with the type the media pages hand to their web page: 0 no network,
 * 1 mobile, 2 wifi.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int type;
		if (info == null || !info.isConnected()) {
			type = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			type = 2;
		} else {
			type = 1;
		}
		EventBus.getDefault().post(new NetWorkTypeChangeEvent(type));
	}
}
