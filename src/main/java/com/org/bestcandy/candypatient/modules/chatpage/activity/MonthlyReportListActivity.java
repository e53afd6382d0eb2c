/*
 * Shows the patient's monthly reports as a paged list. onCreate sets up the list and asks for page
 * 1. Later pages come from LoadMoreLayout calling onLoadMore with its page number. Each successful
 * response is appended to one shared list that backs the adapter. A tapped row opens
 * MonthReportWebActivity with that report's month and id.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.org.bestcandy.candypatient.common.loadmore.LoadMoreLayout;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.MonthlyReportListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetMonthReportListResbean;
import com.org.bestcandy.candypatient.modules.evaluatepage.MonthReportWebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 月度报告列表页
 */

public class MonthlyReportListActivity extends BActivity implements View.OnClickListener,
        LoadMoreLayout.OnLoadListener {

    private static final String tag = MonthlyReportListActivity.class
            .getSimpleName();
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;

    @ViewInject(R.id.monthly_reports_ListView)
    private ListView monthly_reports_ListView;
    @ViewInject(R.id.loadMoreLayout)
    private LoadMoreLayout loadMoreLayout;
    /**
     * The list is shared by reference with the adapter and grows across pages; nothing here clears
     * it.
     */
    private List<GetMonthReportListResbean.MonthReport> reportList;
    MonthlyReportListAdapter reportListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_reports_list);
        ViewUtils.inject(this);
        initCommonView();
        reqGetMonthReportList(1);
    }

    /**
     * The page counter and load listener must be set before the first request. The list must exist
     * before the adapter, which is given it directly.
     */
    protected void initCommonView(){
        loadMoreLayout.setCurrentPage(1);//默认是第一页
        loadMoreLayout.setOnLoadListener(this);

        reportList = new ArrayList<>();
        interrogation_header_name_tv.setText("月度报告");
        // The detail screen gets the report's month, its id, the current token and bgType 1; the
        // report content is not passed.
        reportListAdapter = new MonthlyReportListAdapter(mContext, reportList, new MonthlyReportListAdapter.ClickListener() {
            @Override
            public void clickToDetail(GetMonthReportListResbean.MonthReport monthReport) {
                Log.e("tag", "点击事件预警到达");
                Intent intent = new Intent(MonthlyReportListActivity.this, MonthReportWebActivity.class);
                intent.putExtra("yearMonth", monthReport.getMonth());
                intent.putExtra("token", AiTangNeet.getToken());
                intent.putExtra("reportId", monthReport.getReportId());
                intent.putExtra("bgType", 1);
                startActivity(intent);
            }
        });
        monthly_reports_ListView.setAdapter(reportListAdapter);
        initListener();
    }

    /**
     * 获取月度报告列表
     * @param paNO 第几页
     */
    private void reqGetMonthReportList(int paNO) {
        showProgressDialog();
        // 封装参数
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token",AiTangNeet.getToken());
        pairs.put("pageNo",paNO);
        pairs.put("pageSize",10);

        JSONObject jsonObject = new JSONObject(pairs);
        // 获取URL
        String URL = AiTangNeet.getMonthReportList();
        // 加载数据
        JsonHttpLoad.jsonObjectLoad(mContext, URL,
                jsonObject, new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        // The progress dialog is closed first, so it disappears whatever the
                        // response says.
                        closeProgressDialog();
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson g = new Gson();
                            GetMonthReportListResbean getMonthReportListResbean = g.fromJson(result, GetMonthReportListResbean.class);
                            if (getMonthReportListResbean.getErrcode() == 0) {
                                // 获取月度报告列表成功
                                reportList.addAll(getMonthReportListResbean.getReportList());
                                reportListAdapter.notifyDataSetChanged();
                                loadMoreLayout.loadMoreComplete(getMonthReportListResbean.getReportList().size());

                            } else {
                                // 获取月度报告列表失败
                                loadMoreLayout.setLoading(false);
                                AppToast.ShowToast(mContext, getMonthReportListResbean.getErrmsg());
                            }
                        } else {
                            // 将失败原因提示给用户
                            loadMoreLayout.setLoading(false);
                            AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result,
                                    "errmsg"));
                        }
                    }

                    // Failure, timeout and error each clear the loading state and close the
                    // progress dialog, with no message to the user.
                    @Override
                    public void onFaile(String faile) {
                        loadMoreLayout.setLoading(false);
                        closeProgressDialog();
                    }

                    @Override
                    public void onOverTime() {
                        loadMoreLayout.setLoading(false);
                        closeProgressDialog();
                    }

                    @Override
                    public void onError(String error) {
                        loadMoreLayout.setLoading(false);
                        closeProgressDialog();
                    }

                });
    }
    protected void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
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

    @Override
    public void onLoadMore(int currentPage) {
        reqGetMonthReportList(currentPage);
    }

}
