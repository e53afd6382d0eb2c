/*
 * Shows an order's number and amount and starts a WeChat payment for it. The order id, number and
 * amount arrive through the intent. Tapping confirm posts the token and order id to the
 * payment-parameters endpoint, and a reply with errcode "0" is turned into a PayReq sent through
 * the WeChat SDK. Before sending, it stores payment type 3 under SP.PAYMENT_TYPE in shared
 * preferences. The toolbar's home arrow opens the order detail screen again rather than only
 * closing this one.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.pay.wechat.WXPayModule;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.TreeMap;

import org.json.JSONObject;

public class CreditsPayActivity extends BActivity implements View.OnClickListener {
    /**
     * Read from the intent, then sent both to the payment endpoint and back to the detail screen.
     */
    private String orderId = "";
    private WXPayModule wxData;
    @Injection
    private Toolbar toolbar;
    @Injection
    private ImageView iv_wechat;
    @Injection
    private LinearLayout ll_wechatpay;
    @Injection
    private TextView tv_confirm;
    @Injection
    private TextView tv_order_no;
    @Injection
    private TextView tv_price;

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        this.setContentView(R.layout.activity_pay);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // initContentData writes to injected text views, so it must follow InjecttionInit.init.
        initContentData();
        initlization();
    }


    private void initContentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("orderId");
        String orderNo = bundle.getString("orderNo");
        // getDouble yields 0.0 when the extra is absent, so the price would then show as zero.
        double totalAmount = bundle.getDouble("totalAmount");
        Log.d("CreditsPayActivity", totalAmount + "");
        tv_order_no.setText(orderNo);
        // Rounds to two decimals for display: 9.999 times 100 is about 999.9, which rounds to
        // 1000, and dividing by 100 gives 10.0. The text is the double's own string form, so
        // trailing zeros past the first decimal are not shown.
        tv_price.setText("￥" + Math.round(totalAmount * 100.0) / 100.0);
    }

    private void requestWXParameters() {
        String url = AiTangNeet.wxpayjifen();
        TreeMap<String, Object> map = new TreeMap<String, Object>();
        map.put("token", AiTangNeet.getToken());
        // This endpoint takes the order id under the key integralOrderId rather than orderId.
        map.put("integralOrderId", orderId);
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                try {
                    // errcode is compared as the string "0"; both branches parse the reply into
                    // WXPayModule, and the failure branch shows its errmsg.
                    if (t != null && JsonUtils.parseJsonBykey(t, "errcode").equals("0")) {
                        wxData = JsonUtils.parseBean(t, WXPayModule.class);
                        weChatPay(wxData.getResult());
                    } else {
                        wxData = JsonUtils.parseBean(t, WXPayModule.class);
                        Toast.makeText(mContext, wxData.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String t) {
                // On transport failure this shows the failure reported for this request.
                Toast.makeText(mContext, t != null ? t : "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String t) {
                Toast.makeText(mContext, t != null ? t : "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "请求超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initlization() {
        ll_wechatpay.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // Starts a fresh detail screen with only orderId and then finishes this one. The
                // detail screen fetches the order again, so it shows the current status.
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.setClass(mContext, CreditsOrderDetailActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the confirm button starts the payment request.
            case R.id.tv_confirm:
                requestWXParameters();
                break;
        }
    }

    /**
     * Copies the server-provided app id, prepay id, partner id, nonce, timestamp and signature
     * into a PayReq; packageValue is a fixed string rather than server data.
     */
    private void weChatPay(WXPayModule.Data data) {
        ShareprefectUtils.saveint(SP.PAYMENT_TYPE, 3);
        String WEIXIN_APP_ID = "WECHAT_APP_ID";
        IWXAPI msgAPI = WXAPIFactory.createWXAPI(mContext, WEIXIN_APP_ID, false);
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.prepayId = data.getPrepayId();
        req.partnerId = data.getPartnerId();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = data.getNonceStr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // The app is registered under the same id used to create the API object before the request
        // is sent.
        msgAPI.registerApp(WEIXIN_APP_ID);
        msgAPI.sendReq(req);
    }

}
