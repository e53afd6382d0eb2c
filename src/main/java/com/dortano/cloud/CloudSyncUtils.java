/*
 * Builds and posts the two signed JSON requests to the cloud service: device authentication and
 * upload of glucose readings. Both send the same three headers and a millisecond timestamp with a
 * nonce derived from it, and both sign a source string with AppConfig.SECRET_KEY. An upload relies
 * on an earlier successful authenticate, because it reads the access token and session key that
 * GlucoseStore saved from it. The readings are serialised and encrypted with the session key
 * before sending. Replies are handled by AuthResponseCallback and UploadResponseCallback.
 */
package com.dortano.cloud;

import com.c.a.e_2;
import com.dortano.config.AppConfig;
import com.dortano.config.DeviceManager;
import com.dortano.domain.BloodSugarData;
import com.dortano.handler.SN_MainHandler;
import com.dortano.utils.CryptoUtils;
import com.dortano.utils.LogUtil;
import com.dortano.utils.SignatureUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 云端同步数据.
 */
public class CloudSyncUtils {

	/**
	 * 云端数据验证，返回认证信息
	 */
	public static void authenticate(final Integer authCallbackId) {

		e_2 httpUtils = new e_2();
		com.c.a.d.f entity = new com.c.a.d.f();

		long timestamp = System.currentTimeMillis();
		String nonce = SignatureUtils.generateNonce(timestamp, 16);

		// 设置请求头
		entity.a("Content-Type", "text/json");
		entity.a("X-Zc-Major-Domain", "examplecorp");
		entity.a("X-Zc-Access-Mode", "1");

		// Colons are stripped, so "AA:BB:CC" becomes "AABBCC"; the same value goes into both the
		// signature source and the body.
		String deviceId = DeviceManager.getInstance().getAddress().replace(":", "");
		// The source uses the same timestamp, nonce, deviceId, device type "1", access key and
		// IMEI that are put in the body below.
		String sourceStr = SignatureUtils.computeSignature(("" + timestamp), nonce, deviceId, "1",
				AppConfig.ACCESS_KEY, SN_MainHandler.IMEI);
		JSONObject json = new JSONObject();
		try {
			json.put("timeStamp", timestamp + "");
			json.put("randomNumber", nonce); // 随机字符串
			json.put("deviceId", deviceId); // 设备号：mac地址去掉冒号
			json.put("deviceType", String.valueOf("1"));
			json.put("accessKey", AppConfig.ACCESS_KEY);
			json.put("phoneId", SN_MainHandler.IMEI);// 手机id（传IMEI）
			String sign = SignatureUtils.hmacSign(AppConfig.SECRET_KEY, sourceStr);
			json.put("signature", sign);
			String result = json.toString();
			entity.a(new StringEntity(result, "UTF-8")); // 添加参数
			LogUtil.log("AuthenticateUtils", result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The callback keeps authCallbackId so that a success can be reported back to the
		// requester.
		httpUtils.a(
				com.c.a.d.b.d.POST,
				"http://sdk.server.example:5000/SDK/v1/getSDKAuth",
				entity,
				new AuthResponseCallback(authCallbackId));
	}

	/**
	 * 上传数据
	 */
	public static <T> void uploadData(final ArrayList<T> dataArray) {

		// Items must all be BloodSugarData or all be GlucoseRecord; buildGlucosePayload picks how
		// to read every item from the type of the first.
		e_2 httpUtils = new e_2();
		com.c.a.d.f entity = null;

		long timestamp = System.currentTimeMillis();
		String randomNumber = SignatureUtils.generateNonce(timestamp, 16);

		entity = new com.c.a.d.f();
		entity.a("Content-Type", "text/json");
		entity.a("X-Zc-Major-Domain", "examplecorp");
		entity.a("X-Zc-Access-Mode", "1");

		try {
			JSONObject paramsJSONObject = new JSONObject();
			JSONObject head = new JSONObject();

			head.put("timeStamp", timestamp + "");
			head.put("randomNumber", randomNumber); // 随机字符串

			head.put("accessKey", AppConfig.ACCESS_KEY);
			head.put("phoneId", SN_MainHandler.IMEI);
			// getCredentials returns null when no auth is stored; indexing it then throws, and the
			// catch below clears isUploadBusy without sending.
			String accessToken = GlucoseStore.getCredentials()[0];
			head.put("accessToken", accessToken);
			// Unlike authenticate, this signature uses the access token in place of deviceId and
			// device type.
			String signatureStr = SignatureUtils.computeSignature(("" + timestamp), randomNumber, accessToken,
					AppConfig.ACCESS_KEY, SN_MainHandler.IMEI);
			String signature = SignatureUtils.hmacSign(AppConfig.SECRET_KEY, signatureStr);
			head.put("signature", signature);

			paramsJSONObject.put("head", head);
			paramsJSONObject.put("reservedCode", "00");

			// The value is the encrypted text, not a nested object, and it is null if serialising
			// or encrypting failed.
			String glucoseDatas = buildGlucosePayload(dataArray);

			paramsJSONObject.put("msgData", glucoseDatas);

			String result = paramsJSONObject.toString();
			entity.a(new StringEntity(result, "UTF-8")); // 添加参数

		} catch (Exception e) {
			e.printStackTrace();
			// The flag must be cleared here, because no response callback runs for a request that
			// was never sent.
			SN_MainHandler.isUploadBusy = false;
			return;
		}

		// The same list goes to the callback so that, on success, markUploaded flags exactly these
		// items.
		httpUtils.a(com.c.a.d.b.d.POST,
				"http://sdk.server.example:5000/SDK/v1/sendData", entity,
				new UploadResponseCallback(dataArray));
	}

	/**
	 * Produces {"glucoseDataCount", "glucoseDatas":[...]}, encrypts its JSON text with the stored
	 * session key and returns the result; a JSON or encryption exception yields null.
	 */
	private static <T> String buildGlucosePayload(ArrayList<T> dataArray) {
		JSONObject jsonLineItem;

		// glucoseDatas加密
		JSONObject glucoseDatasJSONObject = new JSONObject();
		try {
			glucoseDatasJSONObject.put("glucoseDataCount", dataArray.size() + "");
			JSONArray glucoseArray = new JSONArray();

			if (dataArray.get(0) instanceof BloodSugarData) {
				for (int i = 0; i < dataArray.size(); i++) {
					jsonLineItem = new JSONObject();
					BloodSugarData value = (BloodSugarData) dataArray.get(i);
					jsonLineItem.put("deviceId", DeviceManager.getInstance().getAddress().replace(":", "")); // 设备号
					jsonLineItem.put("unit", "1");
					float bloodSuger = value.getBloodSugarValue();
					// The ".00" pattern gives two decimals and no leading zero below one: 5.6f
					// gives "5.60" and 0.5f gives ".50".
					String result = new DecimalFormat(".00").format(bloodSuger);
					jsonLineItem.put("result", result);
					jsonLineItem.put("deviceType", "1");
					jsonLineItem.put("foodStatus", "1");
					// Unix seconds: 1700000000123 ms becomes "1700000000".
					String time = value.getCreatTime().getTime() / 1000 + "";// 传Unix时间戳

					jsonLineItem.put("testTime", time);
					jsonLineItem.put("isHistoricalData", value.getIsHistory());
					glucoseArray.put(i, jsonLineItem);
				}
			} else {
				for (int i = 0; i < dataArray.size(); i++) {
                // The device id comes from the stored record, not from the current device, and the
                // text reading is parsed to a double before formatting.
                GlucoseRecord glucoseRecord = (GlucoseRecord) dataArray.get(i);
                    jsonLineItem = new JSONObject();
					jsonLineItem.put("deviceId", glucoseRecord.getMacAddress().replace(":", "")); // 设备号
					jsonLineItem.put("unit", "1");
					double bloodSuger = Double.valueOf(glucoseRecord.getBloodSugarValue());
					String result = new DecimalFormat(".00").format(bloodSuger);
					jsonLineItem.put("result", result);
					jsonLineItem.put("deviceType", "1");
					jsonLineItem.put("foodStatus", "1");
					String time = glucoseRecord.getCreatTime().getTime() / 1000 + "";// 传Unix时间戳

					jsonLineItem.put("testTime", time);
					// For records written by GlucoseStore this is "1" for history readings and
					// "-1" for live ones.
					jsonLineItem.put("isHistoricalData", glucoseRecord.getIsHistory());
					glucoseArray.put(i, jsonLineItem);
				}
			}

			glucoseDatasJSONObject.put("glucoseDatas", glucoseArray);
			String data = glucoseDatasJSONObject.toString();
			// Index 1 of the credentials is the session key, and index 0 is the access token.
			String sessionKey = GlucoseStore.getCredentials()[1];
			try {
				return CryptoUtils.encrypt(data, sessionKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
