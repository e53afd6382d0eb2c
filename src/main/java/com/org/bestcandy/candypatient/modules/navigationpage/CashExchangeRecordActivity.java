/*
 * Shows the user's exchange (settlement) records as a paged list inside a pull-to-refresh scroll
 * view. A delayed startRefresh triggers the first load. Pulling down calls requestFromTop, which
 * resets pageNo to 1, and pulling up calls requestMoreData, which asks for the current pageNo.
 * Both go through requestScoreRecord, whose callback ends the refresh animation, fills the
 * DataAdapter and advances pageNo. pageNo and the widget's mode are the shared state that ties
 * these calls together.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ScrollView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.CashExchangeRecordAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.CashExchangeRecordBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class CashExchangeRecordActivity extends BActivity {

    @Injection
    private Toolbar toolbar;

    @Injection
    private PullToRefreshScrollView refresh_scorerecord;

    @Injection
    private MyListView lv_score;

    private DataAdapter da;

    /**
     * Next page to request, counted from 1. It advances only after a non-empty page is added, so a
     * failed or empty reply makes the next pull ask for the same page again.
     */
    private int pageNo = 1;

    /**
     * Created along with the activity on the main thread, so the delayed startRefresh runs on the
     * UI thread, where the widget may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_cash_exchange_record);
        InjecttionInit.init(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initialize();

        // The first load starts 300 ms after onCreate: the widget shows its refreshing state and
        // the first page is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 300);
    }

    private void initialize(){
        da = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                // Each row's view holder is a CashExchangeRecordAdapter built with the application
                // context.
                return new CashExchangeRecordAdapter(CandyApplication.getApplication());
            }
        });

        lv_score.setAdapter(da);

        // BOTH enables pull-down to reload and pull-up to load more. The listener below tells the
        // two apart by the current mode.
        refresh_scorerecord.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_scorerecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down reloads from page 1. Any other mode here, that is pull-up, loads the
                // next page.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    requestFromTop();
                }else{
                    requestMoreData();
                }
            }
        });
    }

    protected void startRefresh(){
        refresh_scorerecord.setRefreshing();
        requestFromTop();
    }

    protected void requestFromTop(){
        pageNo = 1;
        // Restores BOTH, because an earlier empty reply may have narrowed the widget to pull-up
        // only.
        setMode(PullToRefreshBase.Mode.BOTH);
        requestScoreRecord();
    }

    /**
     * Uses pageNo as left by the last non-empty page. For example, after pages 1 and 2 have
     * arrived, pageNo is 3 and this asks for page 3.
     */
    protected void requestMoreData(){
        requestScoreRecord();
    }

    protected void refreshComplete(){
        refresh_scorerecord.onRefreshComplete();
    }

    protected void setMode(PullToRefreshBase.Mode mode){
        refresh_scorerecord.setMode(mode);
    }

    private void requestScoreRecord(){
        String url = AiTangNeet.getSettlementRecord();

        TreeMap<String,String> prams = new TreeMap<String, String>();
        prams.put("token", AiTangNeet.getToken());
        prams.put("pageNo",  pageNo + "");
        // The page size is fixed at 10 and, like pageNo, is sent as a string.
        prams.put("pageSize","10");

        JSONObject params = new JSONObject(prams);
        JsonHttpLoad.jsonObjectLoad(mContext, url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The refresh animation is ended before parsing, so it also stops when the
                // page turns out to be empty or the reply carries an error code.
                refreshComplete();
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        CashExchangeRecordBean data = JsonUtils.parseBean(result, CashExchangeRecordBean.class);
                        // A null bean, a null list and an empty list are all handled the same way,
                        // as no data.
                        if (data == null || data.getSettlementRecordList() == null || data.getSettlementRecordList().size() <= 0) {
                            // Past page 1, an empty page means the end was reached ("no more
                            // data"). On page 1 it means the user has no exchange records at all.
                            if(pageNo != 1){
                                Snackbar.make(
                                        refresh_scorerecord,
                                        "没有更多的数据了",
                                        Snackbar.LENGTH_LONG
                                ).show();
                            }else{
                                Snackbar.make(
                                        refresh_scorerecord,
                                        "暂无您的兑换记录",
                                        Snackbar.LENGTH_LONG
                                ).show();
                            }
                            // Drops pull-down and keeps pull-up. pageNo is not advanced, so a
                            // further pull-up asks for the same page number again.
                            setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {

                            if(pageNo == 1){
                                // Page 1 passes the extra true flag to appendData. Later pages use
                                // the one-argument form to add after the rows already shown.
                                da.appendData(data.getSettlementRecordList(), true);
                            }else{
                                da.appendData(data.getSettlementRecordList());
                            }

                            da.notifyDataSetChanged();
                            // Advances only after rows were added. For example, page 1 with 10
                            // rows moves pageNo to 2 for the next pull-up.
                            pageNo ++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Each failure path also ends the animation, so the widget does not stay in its
                // refreshing state. pageNo is left unchanged.
                refreshComplete();
            }

            @Override
            public void onFaile(String faile) {
                refreshComplete();
            }

            @Override
            public void onOverTime() {
                refreshComplete();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // The toolbar's up button behaves like back.
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
