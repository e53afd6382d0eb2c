/*
 * Sends a text message through the default SmsManager. A blank number shows a toast instead of
 * sending.
 */
package com.first.work.sms.utils;

import android.content.Context;
import android.telephony.SmsManager;

import com.first.work.dialog.utils.AppToast;

import java.util.List;

public class SendMessage {

	/**
	 * 发送短信信息
	 * 
	 * @param cont
	 * @param phone
	 * @param messages
	 */
	public static void send_Notic_Sms(Context cont, String phone,
			String messages) {
		// A null phone throws NullPointerException here; the trimmed value is also the one sent
		// to.
		String number = phone.trim();
		if (number.equals("")) {
			AppToast.ShowToast(cont, "号码不正确");
		} else {
			SmsManager ms = SmsManager.getDefault();
			// Text over 70 characters is split by divideMessage and sent as separate messages,
			// with no sent or delivery callbacks.
			if (messages.length() > 70) {
				List<String> contents = ms.divideMessage(messages);
				for (String sms : contents) {
					ms.sendTextMessage(number, null, sms, null, null);
				}
			} else {
				ms.sendTextMessage(number, null, messages, null, null);
			}
		}
	}

}
