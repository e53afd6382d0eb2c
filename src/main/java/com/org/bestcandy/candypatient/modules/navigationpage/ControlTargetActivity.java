/*
 * Shows the user's control targets as read-only text: blood glucose and glycated haemoglobin,
 * walking, BMI, diet, blood pressure, blood lipids and urine markers. onCreate sets the content
 * view, fills the annotated fields, sets up the toolbar and then sends one request that carries
 * only the token. On an errcode of "0" the reply is parsed into ControlSugarBean, and each of the
 * sixteen values in its controlSugar part is copied into the TextView of matching name. Any other
 * reply, any failure callback or any exception leaves the views as the layout defines them.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.ControlSugarBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class ControlTargetActivity extends BActivity {

    // 获取工具条
    @Injection
    private Toolbar toolbar;

    /**
     * One TextView per target value. Each is written only from requestData, using the getter with
     * the matching name.
     */
    @Injection
    private TextView tv_emptyBloodGlucose;
    @Injection
    private TextView tv_fullBloodGlucose;
    @Injection
    private TextView tv_lowBloodGlucose;
    @Injection
    private TextView tv_saccharification;
    @Injection
    private TextView tv_walking;
    @Injection
    private TextView tv_bmi;
    @Injection
    private TextView tv_targetDietHeat;
    @Injection
    private TextView tv_targetDietGlucose;
    @Injection
    private TextView tv_diastolicPressure;
    @Injection
    private TextView tv_systolicPressure;
    @Injection
    private TextView tv_triglycerides;
    @Injection
    private TextView tv_cholesterol;
    @Injection
    private TextView tv_highDensityLipoprotein;
    @Injection
    private TextView tv_lowDensityLipoprotein;
    @Injection
    private TextView tv_urineCreatinine;
    @Injection
    private TextView tv_urinaryAlbumin;



    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_controltarget);

        // Placed before initialization and requestData, which both use the annotated view fields
        // that this call is relied on to fill.
        InjecttionInit.init(this);
        initialization();
        requestData();
    }

    // 设置事件响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 获取事件id
        int id = item.getItemId();
        // 不同的事件响应不同的点击事件
        switch (id) {
            // The toolbar's up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 初始化响应控件
    private void initialization() {
        // 将工具条widget设置成actionbar并隐藏标题
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    /**
     * 请求数据
     */
    private void requestData(){
        String url= AiTangNeet.getControlSugar();
        TreeMap<String,String> params=new TreeMap<String,String>();
        params.put("token",AiTangNeet.getToken());
        JSONObject param=new JSONObject(params);
        JsonHttpLoad.jsonObjectLoad(mContext, url, param, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try{
                    // Only an errcode of "0" updates the screen. Other codes are ignored and show
                    // the user no message.
                    if(result!=null&&JsonUtils.parseJsonBykey(result,"errcode").equals("0")){
                        ControlSugarBean data=JsonUtils.parseBean(result,ControlSugarBean.class);
                        // With no controlSugar in the reply, every view keeps its layout text. An
                        // exception anywhere in parsing or binding is caught and dropped, with the
                        // same effect.
                        if(data.controlSugar!=null){
                            tv_emptyBloodGlucose.setText(data.controlSugar.getEmptyBloodGlucose());    //空腹血糖
                            tv_fullBloodGlucose.setText(data.controlSugar.getFullBloodGlucose());   //餐后两小时血糖
                            tv_lowBloodGlucose.setText(data.controlSugar.getLowBloodGlucose()); //低血糖意识
                            tv_saccharification.setText(data.controlSugar.getSaccharification());   //糖化血红蛋白
                            tv_walking.setText(data.controlSugar.getWalking()); //步行
                            tv_bmi.setText(data.controlSugar.getBmi()); //BMI
                            tv_targetDietHeat.setText(data.controlSugar.getTargetDietHeat());   //目标饮食总热量
                            tv_targetDietGlucose.setText(data.controlSugar.getTargetDietGlucose()); //饮食中碳水化合物的热能占比
                            tv_diastolicPressure.setText(data.controlSugar.getDiastolicPressure()); //舒张压
                            tv_systolicPressure.setText(data.controlSugar.getSystolicPressure());   //收缩压
                            tv_triglycerides.setText(data.controlSugar.getTriglycerides()); //甘油三酯
                            tv_cholesterol.setText(data.controlSugar.getCholesterol()); //胆固醇
                            tv_highDensityLipoprotein.setText(data.controlSugar.getHighDensityLipoprotein());   //高密度脂蛋白胆固醇
                            tv_lowDensityLipoprotein.setText(data.controlSugar.getLowDensityLipoprotein()); //低密度脂蛋白胆固醇
                            tv_urineCreatinine.setText(data.controlSugar.getUrineCreatinine()); //肌酐
                            tv_urinaryAlbumin.setText(data.controlSugar.getUrinaryAlbumin()); //尿白蛋白
                        }
                    }
                }catch (Exception e){
                }
            }

            // All three failure callbacks do nothing. After a network error, a failed request or a
            // timeout, the screen shows no fetched values and no retry is made.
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

}
