/*
 * Shows an order's number and total price taken from the intent extras and, when the confirm view
 * is tapped, starts a WeChat payment for that order. The confirm click calls requestWXParameters,
 * which posts the token and orderId to the wxpay endpoint. A successful reply is passed to
 * weChatPay, which records the payment type in shared preferences and sends a PayReq through the
 * WeChat API. The toolbar's home item opens OrderDetailActivity for the same orderId rather than
 * simply closing.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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

public class PayActivity extends BActivity implements View.OnClickListener {


    @Injection
    private Toolbar toolbar;
    @Injection
    private TextView tv_confirm;
    @Injection
    private ImageView iv_wechat;
    @Injection
    private TextView tv_order_no;
    @Injection
    private TextView tv_price;
    @Injection
    private LinearLayout ll_wechatpay;
    

    /**
     * Written only by a successful parameter response in requestWXParameters; it holds the last
     * reply parsed.
     */
    private WXPayModule wxData;
    
    /**
     * Filled from the extras in initContentData and then reused in the payment request body and in
     * the intent for the order detail screen.
     */
    private String orderId = "";
    
    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_pay);
        // The @Injection fields are read from the next line on, so this call has to sit between
        // setContentView and setSupportActionBar(toolbar).
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        //取消展示默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initContentData();
        initlization();
    }

    private void initContentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        orderId = bundle.getString("orderId");
        String orderNo = bundle.getString("orderNo");
        // Bundle.getDouble yields 0.0 when the key is absent. The price text is a plain string
        // join, so 12.5 shows as "￥12.5" and 12 shows as "￥12.0".
        double totalAmount = bundle.getDouble("totalAmount");
        
        tv_order_no.setText(orderNo);
        tv_price.setText("￥" + totalAmount);
    }

    
    /**
     * Asks the server for the payment parameters of orderId. Only a response with errcode "0" is
     * parsed into wxData and handed to weChatPay. The failure callbacks show a message for the
     * failure that occurred.
     */
    private void requestWXParameters() {


        // 获取微信支付所需参数
        String url = AiTangNeet.wxpay();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("orderId", orderId);

        // The request body is built from the sorted map, holding just the token and orderId.
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {

                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals(
                            "0")) {// 操作成功
                        wxData = JsonUtils.parseBean(result, WXPayModule.class);
                        // Only the nested result object goes on to the payment call; the outer
                        // errcode wrapper is dropped.
                        weChatPay(wxData.getResult());
                    } else {
                        Toast.makeText(mContext, JsonUtils.parseJsonBykey(result, "errmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A parse failure is printed and a message is shown to the user. No payment
                    // starts.
                    e.printStackTrace();
                    Toast.makeText(mContext, "获取支付参数失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(mContext, "获取支付参数失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFaile(String faile) {
                Toast.makeText(mContext, "获取支付参数失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOverTime() {
                Toast.makeText(mContext, "网络请求超时，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initlization() {
        ll_wechatpay.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Back from the toolbar always lands on the order detail screen for this orderId,
                // and finish() removes the payment screen from the back stack.
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.setClass(mContext, OrderDetailActivity.class);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the confirm view's id has a case, so a click from any other view registered in
            // initlization does nothing here.
            case R.id.tv_confirm:
                requestWXParameters();
                break;
        }
    }
    
    private void weChatPay(WXPayModule.Data wxData){
        // 微信支付
        ShareprefectUtils.saveint(SP.PAYMENT_TYPE, 1);
        // The same app id string is given to createWXAPI here and to registerApp below.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", false);

        PayReq request = new PayReq();
        // Every field except packageValue is copied unchanged from the server's reply.
        request.appId = wxData.getAppId();
        request.prepayId = wxData.getPrepayId();
        request.partnerId = wxData.getPartnerId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxData.getNonceStr();
        request.timeStamp = wxData.getTimestamp();
        request.sign = wxData.getSign();

        // registerApp runs before sendReq so the request goes out under the registered app id.
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(request);
    }

}
