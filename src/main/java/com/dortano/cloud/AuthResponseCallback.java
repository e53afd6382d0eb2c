/*
 * Handles the reply to the request sent by CloudSyncUtils.authenticate. A statusCode of "00"
 * becomes an AuthInfo that is saved through GlucoseStore.saveAuthInfo, and then the caller's id is
 * notified. A transport error, any other status or a missing or unparsable field reports failure
 * 8205/16 instead.
 */
package com.dortano.cloud;

import com.c.a.d.h;
import com.dortano.config.DeviceManager;
import com.dortano.handler.ErrorReporter;
import com.dortano.handler.SN_MainHandler;
import com.dortano.notify.ResultNotifier;
import com.dortano.utils.LogUtil;

import org.json.JSONObject;

/**
 * description : 云端验证返回.
 */
final class AuthResponseCallback extends com.c.a.d.a.d<String> {
	/**
	 * May be null; then a successful authentication is still saved but no one is notified.
	 */
	final Integer authCallbackId;

	AuthResponseCallback(final Integer authCallbackId) {
		this.authCallbackId = authCallbackId;
	}

	@Override
	public void a(com.c.a.c.c error, String msg) {
		LogUtil.log("AuthenticateUtils", "error" + msg);

		// 上传设备认证失败
		ErrorReporter.report(8205, 16);

	}


	@Override
	public void a(h<String> responseInfo) {
		try {
			JSONObject authJson = new JSONObject(responseInfo.a);
			// 响应中含有accessToken和sessionKey，只记录状态码
			LogUtil.log("AuthenticateUtils", "statusCode:[" + authJson.optString("statusCode") + "]");
			if ("00".equals(authJson.getString("statusCode"))) {

				AuthInfo info = new AuthInfo();
				info.setAccessToken(authJson.getString("accessToken"));
				// Long.valueOf rejects a non-numeric expiry, which sends control to the catch, and
				// normalises the digits, so "0900" is stored as "900".
				info.setAccessTokenExpire(String.valueOf(Long.valueOf(authJson.getString("accessTokenExpire"))));
				info.setSessionKey(authJson.getString("sessionKey"));
				info.setMacAddress(DeviceManager.getInstance().getAddress());
				info.setBleDevice(SN_MainHandler.isBleState());
				GlucoseStore.saveAuthInfo(info);

				if (authCallbackId != null) {
					ResultNotifier.notifySuccess(authCallbackId);
				}
			} else {
				// 上传设备认证失败
				ErrorReporter.report(8205, 16);
			}
		} catch (Exception e) {
			LogUtil.log("AuthenticateUtils", "error" + e);

			// 上传设备认证失败
			ErrorReporter.report(8205, 16);
		}
	}
}
