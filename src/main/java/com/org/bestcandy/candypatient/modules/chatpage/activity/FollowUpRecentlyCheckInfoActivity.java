/*
 * Shows a follow-up form of eleven recent health measurements, fills it from the server, and saves
 * it back. The fields run from height and weight through blood pressure, glucose and lipids.
 * onCreate inflates and injects the views, then starts a fetch keyed only by the login token. On
 * success, updateUi copies the returned values into the EditTexts. The "create" button runs
 * collectData, which reads every field as raw text and hands it to reqSaveFollowUpDetectionInfo. A
 * successful save shows a toast, posts a SendExtensionMsgEvent on the default EventBus so a chat
 * message can be sent, and closes the screen.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetFollowUpDetectionInfoResbean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.SaveFollowUpDetectionInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 近期检测信息随访
 */

public class FollowUpRecentlyCheckInfoActivity extends BActivity implements View.OnClickListener {
    private static final String tag = FollowUpRecentlyCheckInfoActivity.class
            .getSimpleName();
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.create_followup_recently_check_info_tv)
    private TextView create_followup_recently_check_info_tv;

    /**
     * The eleven EditTexts are bound by ViewUtils.inject in onCreate. They are the only shared
     * state between the load path (updateUi writes them) and the save path (collectData reads
     * them).
     */
    @ViewInject(R.id.followup_recently_checkinfo_height_tv)
    private EditText followup_recently_checkinfo_height_tv;
    @ViewInject(R.id.followup_recently_checkinfo_weight_tv)
    private EditText followup_recently_checkinfo_weight_tv;
    @ViewInject(R.id.followup_recently_checkinfo_systolicPressure_tv)
    private EditText followup_recently_checkinfo_systolicPressure_tv;
    @ViewInject(R.id.followup_recently_checkinfo_diastolicPressure_tv)
    private EditText followup_recently_checkinfo_diastolicPressure_tv;
    @ViewInject(R.id.followup_recently_checkinfo_hemoglobin_tv)
    private EditText followup_recently_checkinfo_hemoglobin_tv;
    @ViewInject(R.id.followup_recently_checkinfo_emptyBloodGlucose_tv)
    private EditText followup_recently_checkinfo_emptyBloodGlucose_tv;
    @ViewInject(R.id.followup_recently_checkinfo_fullBloodGlucose_tv)
    private EditText followup_recently_checkinfo_fullBloodGlucose_tv;
    @ViewInject(R.id.followup_recently_checkinfo_cholesterol_tv)
    private EditText followup_recently_checkinfo_cholesterol_tv;
    @ViewInject(R.id.followup_recently_checkinfo_triglycerides_tv)
    private EditText followup_recently_checkinfo_triglycerides_tv;
    @ViewInject(R.id.followup_recently_checkinfo_highDensityLipoprotein_tv)
    private EditText followup_recently_checkinfo_highDensityLipoprotein_tv;
    @ViewInject(R.id.followup_recently_checkinfo_lowDensityLipoprotein_tv)
    private EditText followup_recently_checkinfo_lowDensityLipoprotein_tv;
    private boolean isFromChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_recently_check_info);
        ViewUtils.inject(this);
        interrogation_header_name_tv.setText("近期监测数据随访");
        reqGetFollowUpRecentlyCheckInfo();
        getIntent();
        initListener();
    }

    /**
     * 更新UI
     * @param followUpDetectionInfo 随访检测页面
     */
    private void updateUi(GetFollowUpDetectionInfoResbean.FollowUpDetectionInfo followUpDetectionInfo) {
        followup_recently_checkinfo_height_tv.setText(followUpDetectionInfo.getHeight());
        followup_recently_checkinfo_weight_tv.setText(followUpDetectionInfo.getWeight());
        followup_recently_checkinfo_systolicPressure_tv.setText(followUpDetectionInfo.getSystolicPressure());
        followup_recently_checkinfo_diastolicPressure_tv.setText(followUpDetectionInfo.getDiastolicPressure());
        followup_recently_checkinfo_hemoglobin_tv.setText(followUpDetectionInfo.getHemoglobin());
        followup_recently_checkinfo_emptyBloodGlucose_tv.setText(followUpDetectionInfo.getEmptyBloodGlucose());
        followup_recently_checkinfo_fullBloodGlucose_tv.setText(followUpDetectionInfo.getFullBloodGlucose());
        followup_recently_checkinfo_cholesterol_tv.setText(followUpDetectionInfo.getCholesterol());
        followup_recently_checkinfo_triglycerides_tv.setText(followUpDetectionInfo.getTriglycerides());
        followup_recently_checkinfo_highDensityLipoprotein_tv.setText(followUpDetectionInfo.getHighDensityLipoprotein());
        followup_recently_checkinfo_lowDensityLipoprotein_tv.setText(followUpDetectionInfo.getLowDensityLipoprotein());
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
        create_followup_recently_check_info_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interrogation_header_back_iv:
                finish();
                break;
            case R.id.create_followup_recently_check_info_tv:
                collectData();
                break;
            default:
                break;
        }
    }

    /**
     * 获取随访检测页面
     */
    private void reqGetFollowUpRecentlyCheckInfo() {
        // 封装参数
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        // 获取URL
        String URL = AiTangNeet.getFollowUpDetectionInfo();
        // 加载数据
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // The errcode is checked twice: once as a raw string through JsonUtils,
                        // then as the int parsed by Gson. For example,
                        // {"errcode":"1","errmsg":"e"} fails the first check and toasts "e". If
                        // both checks pass but the info object is absent, the form keeps its
                        // layout defaults.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson g = new Gson();
                            GetFollowUpDetectionInfoResbean getFollowUpDetectionInfoResbean = g.fromJson(result, GetFollowUpDetectionInfoResbean.class);
                            if (getFollowUpDetectionInfoResbean.getErrcode() == 0) {
                                // 获取随访检测页面成功
                                GetFollowUpDetectionInfoResbean.FollowUpDetectionInfo followUpDetectionInfo = getFollowUpDetectionInfoResbean.getFollowUpDetectionInfo();
                                if (followUpDetectionInfo != null) {
                                    updateUi(followUpDetectionInfo);
                                }
                            }
                        } else {
                            // 将失败原因提示给用户
                            AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result,
                                    "errmsg"));
                        }
                    }

                    // Network failure, timeout and error leave the form untouched, with no message
                    // shown.
                    @Override
                    public void onFaile(String faile) {

                    }

                    @Override
                    public void onOverTime() {

                    }

                    @Override
                    public void onError(String error) {

                    }

                });
    }

    /**
     * 保存随访检测页面
     * @param height
     * @param weight
     * @param diastolicPressure
     * @param systolicPressure
     * @param hemoglobin
     * @param emptyBloodGlucose
     * @param fullBloodGlucose
     * @param cholesterol
     * @param triglycerides
     * @param highDensityLipoprotein
     * @param lowDensityLipoprotein
     */
    private void reqSaveFollowUpDetectionInfo(String height, String weight, String diastolicPressure, String systolicPressure,
                                              String hemoglobin, String emptyBloodGlucose, String fullBloodGlucose,
                                              String cholesterol, String triglycerides, String highDensityLipoprotein,
                                              String lowDensityLipoprotein) {
        // 封装参数
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("height", height);
        pairs.put("weight", weight);
        pairs.put("diastolicPressure", diastolicPressure);
        pairs.put("systolicPressure", systolicPressure);
        pairs.put("hemoglobin", hemoglobin);
        pairs.put("emptyBloodGlucose", emptyBloodGlucose);
        pairs.put("fullBloodGlucose", fullBloodGlucose);
        pairs.put("cholesterol", cholesterol);
        pairs.put("triglycerides", triglycerides);
        pairs.put("highDensityLipoprotein", highDensityLipoprotein);
        pairs.put("lowDensityLipoprotein", lowDensityLipoprotein);

        JSONObject jsonObject = new JSONObject(pairs);
        // 获取URL
        String URL = AiTangNeet.saveFollowUpDetectionInfo();
        // 加载数据
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // Same two-stage errcode check as the fetch. Only when both pass is the
                        // chat event built and the screen closed; a parsed non-zero errcode toasts
                        // the bean's errmsg and keeps the form open for another try.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson g = new Gson();
                            SaveFollowUpDetectionInfoResBean saveFollowUpDetectionInfoResBean = g.fromJson(result, SaveFollowUpDetectionInfoResBean.class);
                            if (saveFollowUpDetectionInfoResBean.getErrcode() == 0) {
                                // 保存随访检测页面成功
                                AppToast.ShowToast(mContext, "保存成功");
                                // 发送近期监测数据随访消息
                                SendExtensionMsgEvent sendExtensionMsgEvent = new SendExtensionMsgEvent();
                                // The message text is built from the nickname stored in shared
                                // preferences. With nickname N it reads 近期监测数据反馈 - N患者.
                                sendExtensionMsgEvent.setConent("近期监测数据反馈 - " + ShareprefectUtils.getString(SP.hxNickName) + "患者");
                                sendExtensionMsgEvent.setCurrentMobile(ShareprefectUtils.getString(SP.phone));
                                // The timestamp is the current epoch milliseconds as a decimal
                                // string, e.g. 12345 becomes "12345".
                                sendExtensionMsgEvent.setDate(System.currentTimeMillis() + "");
                                sendExtensionMsgEvent.setType(3);
                                sendExtensionMsgEvent.setFollowup_type(4);
                                // The event is posted before finish(), so it is handed to EventBus
                                // while this activity is still alive; whatever subscribes on the
                                // default bus sends the actual chat message.
                                EventBus.getDefault().post(sendExtensionMsgEvent);
                                finish();
                            } else {
                                // 保存随访检测页面失败
                                AppToast.ShowToast(mContext, saveFollowUpDetectionInfoResBean.getErrmsg());
                            }
                        } else {
                            // 将失败原因提示给用户
                            AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result,
                                    "errmsg"));
                        }
                    }

                    // Failure, timeout and error all show the same "保存失败" toast and keep the
                    // screen open with the user's input intact, so the save can be retried.
                    @Override
                    public void onFaile(String faile) {
                        AppToast.ShowToast(mContext, "保存失败");
                    }

                    @Override
                    public void onOverTime() {
                        AppToast.ShowToast(mContext, "保存失败");
                    }

                    @Override
                    public void onError(String error) {
                        AppToast.ShowToast(mContext, "保存失败");
                    }

                });
    }

    /**
     * 收集数据
     */
    private void collectData() {
        String height = followup_recently_checkinfo_height_tv.getText().toString();
        String weight = followup_recently_checkinfo_weight_tv.getText().toString();
        String systolicPressure = followup_recently_checkinfo_systolicPressure_tv.getText().toString();
        String diastolicPressure = followup_recently_checkinfo_diastolicPressure_tv.getText().toString();
        String hemoglobin = followup_recently_checkinfo_hemoglobin_tv.getText().toString();
        String emptyBloodGlucose = followup_recently_checkinfo_emptyBloodGlucose_tv.getText().toString();
        String fullBloodGlucose = followup_recently_checkinfo_fullBloodGlucose_tv.getText().toString();
        String cholesterol = followup_recently_checkinfo_cholesterol_tv.getText().toString();
        String triglycerides = followup_recently_checkinfo_triglycerides_tv.getText().toString();
        String highDensityLipoprotein = followup_recently_checkinfo_highDensityLipoprotein_tv.getText().toString();
        String lowDensityLipoprotein = followup_recently_checkinfo_lowDensityLipoprotein_tv.getText().toString();

        reqSaveFollowUpDetectionInfo(height,weight,diastolicPressure,systolicPressure,hemoglobin,emptyBloodGlucose,
                fullBloodGlucose,cholesterol,triglycerides,highDensityLipoprotein,lowDensityLipoprotein);
    }

}
