/*
 * Handles the reply to an upload sent by CloudSyncUtils.uploadData. A statusCode of "00" makes
 * GlucoseStore.markUploaded flag the sent records as committed. Every path, including transport
 * errors and parse failures, clears SN_MainHandler.isUploadBusy so that the next upload can start.
 */
package com.dortano.cloud;

import com.c.a.d.h;
import com.dortano.handler.SN_MainHandler;
import com.dortano.utils.LogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * description : 上传返回.
 */
final class UploadResponseCallback extends com.c.a.d.a.d<String> {

	/**
	 * The same list that was serialised for the request, so markUploaded flags exactly what was
	 * sent.
	 */
	final ArrayList records;

	UploadResponseCallback(final ArrayList array) {
		this.records = array;
	}

	@Override
	public void a(com.c.a.c.c error, String msg) {
		LogUtil.log("AuthenticateUtils", "error" + msg);
		
		SN_MainHandler.isUploadBusy = false;
	}


	@Override
	public void a(h<String> responseInfo) {
		LogUtil.log("AuthenticateUtils", "responseInfo.result:[" + responseInfo.a + "]");

		try {
			JSONObject authJson = new JSONObject(responseInfo.a);
			if ("00".equals(authJson.getString("statusCode"))) {
				// 上传成功修改为true
				GlucoseStore.markUploaded(records);
			}
			SN_MainHandler.isUploadBusy = false;
		} catch (Exception e) {
			LogUtil.log("AuthenticateUtils", "error" + e);
			
			SN_MainHandler.isUploadBusy = false;
		}
	}
}
