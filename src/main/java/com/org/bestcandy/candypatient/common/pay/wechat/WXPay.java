/*
 * Launches a payment through the WeChat SDK: pay copies the order fields of a WXPayBuilder into a
 * PayReq and sends it through an API instance that createWXAPI registers with a fixed app id. Any
 * exception while building or sending is logged and shown to the user as a short toast instead of
 * propagating.
 */
package com.org.bestcandy.candypatient.common.pay.wechat;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPay {
	
	public static void pay(Context context, WXPayBuilder wxPayBuilder) {
		IWXAPI wxapi = WXPay.createWXAPI(context);
		try {
            PayReq req = new PayReq();
            req.appId = wxPayBuilder.appid;
            req.partnerId = wxPayBuilder.partnerid;
            req.prepayId = wxPayBuilder.prepayid;
            req.nonceStr = wxPayBuilder.noncestr;
            req.timeStamp = wxPayBuilder.timestamp;
            req.packageValue = wxPayBuilder.packageValue;
            req.sign = wxPayBuilder.sign;
            req.extData = "app data"; // optional
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            wxapi.sendReq(req);
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

	}

	static IWXAPI createWXAPI(Context context) {
		// Registration happens on every pay call, before sendReq.
		IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
		wxapi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
		return wxapi;
	}

	// 微信支付实体
	public static class WXPayBuilder {
		public String appid;
		public String partnerid;
		public String prepayid;
		public String noncestr;
		public String timestamp;
		/**
		 * Package-private with a fixed value, so code outside this package cannot change it.
		 */
		String packageValue = "Sign=WXPay";
		public String sign;
	}

}
