/*
 * Shows the user's service records fetched from the server. onCreate sets the layout, binds the
 * annotated views, wires the back button and then builds the screen. An empty list is attached to
 * the adapter first, and the request later refills that same list in place and tells the adapter
 * to redraw. A progress dialog opens before the request and is closed in each of the four
 * callbacks.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.CustomerServiceRecordListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetCustomerServiceRecordResbean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 服务记录列表
 */
public class ElectronicMedicalRecordListActivity extends BActivity implements
        View.OnClickListener {
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    private static final String tag = ElectronicMedicalRecordListActivity.class.getSimpleName();
    CustomerServiceRecordListAdapter customerServiceRecordListAdpater;
    @ViewInject(R.id.servicerecordListView)
    private ListView servicerecordListView;
    /**
     * Shared by the adapter and the response handler. The adapter keeps this instance, so results
     * are cleared and added into it rather than assigned as a new list.
     */
    private List<GetCustomerServiceRecordResbean.ServiceList> recordList;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    /**
     * Taken from the launching intent's "toChatUsername" extra; it stays null when the intent
     * lacks that extra.
     */
    String toChatUsername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_record_list);
        // Must follow setContentView and come before initListener, because the @ViewInject fields
        // stay null until injection finds them in the inflated layout.
        ViewUtils.inject(this);
        initListener();
        initCommonView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interrogation_header_back_iv: // 返回键
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 設置初始界面
     */
    protected void initCommonView() {
        Intent intent = getIntent();
        if (intent != null) {
            toChatUsername = intent.getStringExtra("toChatUsername");
        }
        interrogation_header_name_tv.setText("服务记录");
        // Created before the request so the adapter starts with an empty, non-null list and the
        // screen shows no rows until data arrives.
        recordList = new ArrayList<GetCustomerServiceRecordResbean.ServiceList>();
        customerServiceRecordListAdpater = new CustomerServiceRecordListAdapter(
                mContext, recordList);
        servicerecordListView.setAdapter(customerServiceRecordListAdpater);
        reqGetCustomerServiceRecordList();
    }

    private void reqGetCustomerServiceRecordList() {
        showProgressDialog();
        // 请求打包
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        // The request body carries only the login token; no paging or filter keys are sent.
        treeMap.put("token", AiTangNeet.getToken());

        JSONObject jsonObject = new JSONObject(treeMap);
        // 请求地址
        String URL = AiTangNeet.getServiceRecord();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                // The errcode is checked twice: first as the raw string "0" in the JSON, then as
                // the parsed bean field. For example, {"errcode":0,...} passes both and fills the
                // list, while {"errcode":5,"errmsg":"x"} skips parsing and shows "x" as a toast.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetCustomerServiceRecordResbean getCustomerServiceRecordResbean = g.fromJson(result, GetCustomerServiceRecordResbean.class);
                    if (getCustomerServiceRecordResbean.getErrcode() == 0) {
                        // Clearing before adding means a repeated load replaces the rows instead
                        // of appending duplicates.
                        recordList.clear();
                        recordList.addAll(getCustomerServiceRecordResbean.getServiceList());
                        customerServiceRecordListAdpater.notifyDataSetChanged();
                    } else {
                        AppToast.ShowToast(mContext, getCustomerServiceRecordResbean.getErrmsg());
                    }

                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                // Failure, timeout and error only close the dialog, so the list keeps its previous
                // contents and no message is shown.
                closeProgressDialog();

            }

            @Override
            public void onOverTime() {
                closeProgressDialog();

            }

            @Override
            public void onError(String error) {
                closeProgressDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Every key, back included, goes straight to the base class handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
