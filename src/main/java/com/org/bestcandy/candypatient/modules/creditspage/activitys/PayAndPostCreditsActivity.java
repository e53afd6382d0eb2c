/*
 * Lets the user pick the logistics type of a credits order and returns the choice to the caller as
 * the "orderPost" extra. The region, goods quantity and current type come from the launching
 * Intent. The button matching the current type is pre-checked, and three independent freight
 * requests each label one radio button with its price in credits. A RadioGroup listener keeps
 * typePost in step with the checked button, and the confirm button returns it with RESULT_OK.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.app.Activity;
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

/**
 * 选择积分订单的配送方式
 */
public class PayAndPostCreditsActivity extends BActivity {

    @Injection
    private Toolbar toolbar;

    @Injection
    private RadioGroup rg_post;
    @Injection
    private RadioButton rb_mail;
    @Injection
    private RadioButton rb_express;
    @Injection
    private RadioButton rb_ems;
    @Injection
    private TextView tv_confirm;
    /**
     * Current choice returned on confirm; it starts as "express" and changes only through the
     * RadioGroup listener.
     */
    private String typePost = "express" ;

    /**
     * addListener runs before initData, so the setChecked call in initData already fires the
     * listener and typePost matches the passed-in type.
     */
    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_pay_post);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        addListener();
        initData();
    }

    private void initData(){

        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();

        String provice = bundle.getString("provice");
        String city = bundle.getString("city");
        String district = bundle.getString("district");
        String  orderPost = bundle.getString("orderPost");
        int  goodsSize = bundle.getInt("goodsSize",0);

        // A type other than these three leaves every button unchecked and typePost at "express".
        if(orderPost.equals("mail")){
            rb_mail.setChecked(true);
        }else if(orderPost.equals("express")){
            rb_express.setChecked(true);
        }else if(orderPost.equals("ems")){
            rb_ems.setChecked(true);
        }

        // The three requests run independently and may answer in any order; each writes only its
        // own button, so order does not matter.
        calculateFreight1("mail",provice,city,district,goodsSize);
        calculateFreight2("express",provice,city,district,goodsSize);
        calculateFreight3("ems",provice,city,district,goodsSize);

    }

    /**
     * Asks for the freight of one logistics type for the given region and quantity and labels the
     * mail button with the result.
     */
    private void calculateFreight1(String logisticsType,String provice,String city,String district,int goodsSize){

        String  url= AiTangNeet.calculateIntegralFreight() ;
        TreeMap<String ,Object>pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", logisticsType);
        pairs.put("goodsSize", goodsSize);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        JSONObject jsonObject=new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    if (result != null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
                        CalculateFreightBean freightData = JsonUtils.parseBean(result,CalculateFreightBean.class);
                        String freightPrice = freightData.getFreight();
                        // Freight is rounded to two decimals, e.g. "8.456" → 845.6 → 846 → 8.46,
                        // shown as "平邮 8.46积分".
                        rb_mail.setText("平邮 "+ Math.round(Float.parseFloat(freightPrice) * 100) / 100f + "积分");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the button's layout text in place.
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
     * Same request as calculateFreight1, but the result labels the express button.
     */
    private void calculateFreight2(String logisticsType,String provice,String city,String district,int goodsSize){

        String  url= AiTangNeet.calculateIntegralFreight() ;
        TreeMap<String ,Object>pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", logisticsType);
        pairs.put("goodsSize", goodsSize);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        JSONObject jsonObject=new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    if (result != null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
                        CalculateFreightBean freightData = JsonUtils.parseBean(result,CalculateFreightBean.class);
                        String freightPrice = freightData.getFreight();
                        // Uses the same two-decimal rounding as the mail label.
                        rb_express.setText("快递 "+ Math.round(Float.parseFloat(freightPrice) * 100) / 100f + "积分");
                    }
                }catch(Exception e){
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
     * Same request again, but the result labels the EMS button.
     */
    private void calculateFreight3(String logisticsType,String provice,String city,String district,int goodsSize){

        String  url= AiTangNeet.calculateIntegralFreight() ;
        TreeMap<String ,Object>pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("logisticsType", logisticsType);
        pairs.put("goodsSize", goodsSize);
        pairs.put("province", provice);
        pairs.put("city", city);
        pairs.put("district", district);
        JSONObject jsonObject=new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    if (result != null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
                        CalculateFreightBean freightData = JsonUtils.parseBean(result,CalculateFreightBean.class);
                        String freightPrice = freightData.getFreight();
                        // Uses the same two-decimal rounding as the mail label.
                        rb_ems.setText("EMS "+ Math.round(Float.parseFloat(freightPrice) * 100) / 100f + "积分");
                    }
                }catch(Exception e){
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




    private void  addListener(){
        // Maps each checked button id to the type string sent back; any other id leaves typePost
        // unchanged.
        rg_post.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case  R.id.rb_mail:
                        typePost = "mail";
                        break;
                    case R.id.rb_express:
                        typePost = "express";
                        break;
                    case  R.id.rb_ems:
                        typePost = "ems";
                        break;
                    default:break;
                }
            }
        });


        // Confirming always returns RESULT_OK with the current typePost, even if the user changed
        // nothing.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                //把返回数据存入Intent
                intent.putExtra("orderPost", typePost);
                //设置返回数据
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }


    /**
     * The toolbar's home button closes without setting a result, so the caller gets no new type.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
            default:break;
        }
        return super.onOptionsItemSelected(item);
    }
}
