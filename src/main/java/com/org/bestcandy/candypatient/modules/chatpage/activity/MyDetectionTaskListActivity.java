/*
 * Loads the current user's detection tasks from the server and shows them in a list. Tapping a row
 * opens DetectionTaskDetailWebActivity for that task. onCreate injects the views, then
 * initCommonView builds the empty backing list, binds the adapter to it, wires the listeners and
 * starts the request. The same list object is shared by the adapter, the HTTP callback that
 * refills it, and the item click handler that reads from it by row position, so all three stay in
 * step. The back arrow in the header closes the screen.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.org.bestcandy.candypatient.modules.chatpage.adapter.MyDetectionTaskListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.MyDetectionTaskListResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 血糖监测任务列表
 */
public class MyDetectionTaskListActivity extends BActivity implements View.OnClickListener {

    private static final String tag = MyDetectionTaskListActivity.class.getSimpleName();

    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.prescriptionListView)
    private ListView prescriptionListView;

    /**
     * Built once over detectionTaskList. Later updates go through setList rather than a new
     * adapter.
     */
    MyDetectionTaskListAdapter mPrecriptionListAdpater;

    /**
     * Backing list for the rows. Row position n in the ListView maps to index n here, and the
     * click handler depends on that.
     */
    private List<MyDetectionTaskListResBean.CustomerDetectionTaskList> detectionTaskList;
    /**
     * Read from the launching intent's "customerMobile" extra. The request below sends only the
     * token.
     */
    private String customerMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_list);
        ViewUtils.inject(this);
        // Injection must run first, since initCommonView writes to the injected views, which are
        // null before it.
        initCommonView();
    }

    protected void initCommonView() {
        detectionTaskList = new ArrayList<MyDetectionTaskListResBean.CustomerDetectionTaskList>();
        customerMobile = getIntent().getStringExtra("customerMobile");
        interrogation_header_name_tv.setText("我的血糖监测任务");
        // The adapter gets the same list instance, so clearing and refilling the list below
        // changes what the adapter holds.
        mPrecriptionListAdpater = new MyDetectionTaskListAdapter(mContext, detectionTaskList);
        prescriptionListView.setAdapter(mPrecriptionListAdpater);
        initListener();
        // The request is sent once per creation of the activity. The list is not reloaded on
        // resume.
        getDetectionTaskList();
    }

    /**
     * 我的血糖监测任务列表
     */
    private void getDetectionTaskList() {
        TreeMap<String, String> reqParamsMap = new TreeMap<String, String>();
        // The request body is a JSON object holding only the token.
        reqParamsMap.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(reqParamsMap);
        String URL = AiTangNeet.getDetectionTask();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // The error code is checked twice: first as a string taken straight from the raw
                // JSON, then on the parsed bean. The list is touched only when both are 0.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson gson = new Gson();
                    MyDetectionTaskListResBean detectionTaskListResBean = gson.fromJson(result, MyDetectionTaskListResBean.class);
                    if (0 == detectionTaskListResBean.getErrcode()) {
                        // A missing or empty task list leaves the previous rows on screen instead
                        // of clearing them.
                        if (detectionTaskListResBean.getCustomerDetectionTaskList() != null && !detectionTaskListResBean.getCustomerDetectionTaskList().isEmpty()) {
                            detectionTaskList.clear();
                            // Clearing and then calling addAll keeps the instance that the adapter
                            // and the click handler hold, so a refresh swaps the contents without
                            // rebinding.
                            detectionTaskList.addAll(detectionTaskListResBean.getCustomerDetectionTaskList());
                            mPrecriptionListAdpater.setList(detectionTaskList);
                        }
                    } else {
                        AppToast.ShowToast(mContext, detectionTaskListResBean.getErrmsg());
                    }
                } else {
                    // When the raw errcode is not "0", the server's errmsg field is shown as a
                    // toast.
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            // The timeout, failure and error callbacks do nothing, so the list keeps whatever it
            // showed before.
            @Override
            public void onOverTime() {
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    protected void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
        prescriptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, DetectionTaskDetailWebActivity.class);
                // The position indexes detectionTaskList directly. The detail screen receives the
                // task id and the doctor name as extras.
                intent.putExtra("detectionTaskId", detectionTaskList.get(position).getId());
                intent.putExtra("doctorName", detectionTaskList.get(position).getDoctorName());
                // Started from mContext. No result is expected back.
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.interrogation_header_back_iv:
            finish();
            break;
        default:
            break;
        }
    }

}
