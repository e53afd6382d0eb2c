/*
 * Lets the user pick a shipping method, either mail, express or EMS, shows the freight for each
 * one, and returns the chosen method to the caller. initData reads the destination region, item
 * count, total price and current method from the extras and checks the matching radio button. It
 * then sends three freight requests, one per method. Each reply with errcode "0" writes its
 * freight, rounded to two decimals, into its own button's label. A radio-group listener keeps
 * typePost in step with the checked button, and the confirm view returns typePost as the
 * "orderPost" result extra.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.shoppage.beans.CalculateFreightBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class PayAndPostActivity extends BActivity {


    @Injection
    private Toolbar toolbar;
    @Injection
    private TextView tv_confirm;

    @Injection
    private RadioButton rb_mail;
    @Injection
    private RadioButton rb_express;
    @Injection
    private RadioButton rb_ems;
    @Injection
    private RadioGroup rg_post;
    
    /**
     * Holds the method that confirm will return. It changes only through the radio-group listener
     * and starts as "express" until a button is checked.
     */
    private String typePost = "express";// mail、平邮;express、快递;ems、ems
    /**
     * Filled from the "totalPrice" float extra, which is 0.0 when absent. Each freight request
     * sends it as totalPrice.
     */
    private float goodsPrice = 0;


    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_pay_post);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        //取消展示默认的标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The listener is added before initData so that the setChecked calls there reach it and
        // typePost takes the incoming orderPost. In the other order, typePost would stay "express"
        // until the user taps a button.
        addListener();
        initData();
    }

    
    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String provice = bundle.getString("provice");
        String city = bundle.getString("city");
        String district = bundle.getString("district");
        String orderPost = bundle.getString("orderPost");
        goodsPrice = bundle.getFloat("totalPrice");
        // Missing goodsSize is sent as 0.
        int goodsSize = bundle.getInt("goodsSize", 0);

        // Any orderPost other than the three known values checks no button here, so typePost keeps
        // its default of "express".
        if (orderPost.equals("mail")) {
            rb_mail.setChecked(true);
        } else if (orderPost.equals("express")) {
            rb_express.setChecked(true);
        } else if (orderPost.equals("ems")) {
            rb_ems.setChecked(true);
        }

        // The three requests are sent one after another without waiting. Each reply updates only
        // its own button, so the order in which replies arrive does not matter.
        calculateFreight1("mail", provice, city, district, goodsSize);
        calculateFreight2("express", provice, city, district, goodsSize);
        calculateFreight3("ems", provice, city, district, goodsSize);
    }

    /**
     * Sends one freight request for the given method with the region, item count and goodsPrice.
     * Whatever logisticsType is passed in, the reply is written only to rb_mail.
     */
    private void calculateFreight1(String logisticsType, String provice, String city, String district, int goodsSize) {

        String url = AiTangNeet.calculateFreight();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", logisticsType);
        pairs.put("goodsSize", goodsSize);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        pairs.put("totalPrice", goodsPrice);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals(
                            "0")) {// 操作成功
                        CalculateFreightBean freightData = JsonUtils.parseBean(result, CalculateFreightBean.class);
                        String freightPrice = freightData.getFreight();
                        // Rounds to cents through an int. For example, freight "8.456" becomes
                        // 845.6, which rounds to 846 and gives "平邮 ￥8.46", while "10" gives "平邮
                        // ￥10.0". A non-numeric freight throws, the catch below handles it, and
                        // the label stays as it was.
                        rb_mail.setText("平邮 ￥" + (Math.round(Float.parseFloat(freightPrice) * 100)) / 100F);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors, failures and timeouts are silent, so the button keeps the label it
            // already had and the user can still choose that method.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    /**
     * Same request as calculateFreight1, but the reply is written only to rb_express.
     */
    private void calculateFreight2(String logisticsType, String provice, String city, String district, int goodsSize) {

        String url = AiTangNeet.calculateFreight();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", logisticsType);
        pairs.put("goodsSize", goodsSize);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        pairs.put("totalPrice", goodsPrice);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals(
                            "0")) {// 操作成功
                        CalculateFreightBean freightData = JsonUtils.parseBean(result, CalculateFreightBean.class);
                        String freightPrice = freightData.getFreight();
                        // Rounds the same way as the mail label: "15.004" becomes 1500.4, which
                        // rounds to 1500 and shows "快递 ￥15.0".
                        rb_express.setText("快递 ￥" + (Math.round(Float.parseFloat(freightPrice) * 100)) / 100F);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    /**
     * Same request as calculateFreight1, but the reply is written only to rb_ems.
     */
    private void calculateFreight3(String logisticsType, String provice, String city, String district, int goodsSize) {

        String url = AiTangNeet.calculateFreight();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", logisticsType);
        pairs.put("goodsSize", goodsSize);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        pairs.put("totalPrice", goodsPrice);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null
                            && JsonUtils.parseJsonBykey(result, "errcode").equals(
                            "0")) {// 操作成功
                        CalculateFreightBean freightData = JsonUtils.parseBean(result, CalculateFreightBean.class);
                        String freightPrice = freightData.getFreight();
                        rb_ems.setText("EMS ￥" + (Math.round(Float.parseFloat(freightPrice) * 100)) / 100F);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    private void addListener() {
        // Maps the checked button's id to the string sent back to the caller. Any other id,
        // including -1 when the group is cleared, leaves typePost unchanged.
        rg_post.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_mail:
                        typePost = "mail";
                        break;
                    case R.id.rb_express:
                        typePost = "express";
                        break;
                    case R.id.rb_ems:
                        typePost = "ems";
                        break;
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries only the method string; the freight amounts shown on the
                // labels are not returned.
                Intent intent = new Intent();
                intent.putExtra("orderPost", typePost);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Finishing without setResult leaves the result as RESULT_CANCELED, so the caller
                // gets no "orderPost" extra on this path.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
