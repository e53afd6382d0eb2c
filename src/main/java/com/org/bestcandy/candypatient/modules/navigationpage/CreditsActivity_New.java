/*
 * Shows the user's coin balance and a paged list of coin records, with links to a rules page, the
 * shop and the exchange history. Every onResume resets pageNo to 1 and reloads the first page, so
 * the list and balance are fresh after returning from any linked screen. Further pages come only
 * from pulling up on the pull-to-refresh view. Each reply goes through requestScoreRecord, which
 * fills the DataAdapter, advances pageNo and updates the balance text. onClick routes the three
 * text links to their screens.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsShopActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.ScoreProfitAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.coinsbean.CoinsBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class CreditsActivity_New extends BActivity implements View.OnClickListener {

    // 获取工具条
    @Injection
    private Toolbar toolbar;

    @Injection
    private PullToRefreshScrollView refresh_scoreprofit;

    @Injection
    private MyListView lv_score;

    @Injection
    private TextView tv_scoreprofit;

    @Injection
    private TextView tv_rule;

    @Injection
    private TextView tv_present;

    @Injection
    private TextView tv_record;

    private DataAdapter da;

    /**
     * Next page to request, counted from 1. It advances only after a non-empty page and is reset
     * to 1 in onResume.
     */
    private int pageNo = 1;



    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_credits_new);

        InjecttionInit.init(this);
        initialization();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting before the request makes this reply take the page-1 branch. For example,
        // coming back after pages 1 to 3 were loaded reloads page 1, and the next pull-up asks for
        // page 2.
        pageNo = 1;
        requestScoreRecord();
    }

    // 设置事件响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 获取事件id
        int id = item.getItemId();
        // 不同的事件响应不同的点击事件
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initialization() {
        // 将工具条widget设置成actionbar并隐藏标题
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        //初始化adapter

        da = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new ScoreProfitAdapter(CandyApplication.getApplication());
            }
        });
        lv_score.setAdapter(da);

        // Pull-down is never enabled here, so reloading from the top happens only through
        // onResume.
        refresh_scoreprofit.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refresh_scoreprofit.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only pull-up starts a request.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    requestScoreRecord();
                }
            }
        });

    }

    private void initListener(){

        tv_rule.setOnClickListener(this);

        tv_present.setOnClickListener(this);

        tv_record.setOnClickListener(this);
    }

    protected void refreshComplete(){
        refresh_scoreprofit.onRefreshComplete();
    }

    protected void setMode(PullToRefreshBase.Mode mode){
        refresh_scoreprofit.setMode(mode);
    }

    private void requestScoreRecord(){
        String url = AiTangNeet.getScoreRecord();
        TreeMap<String,String> prams = new TreeMap<String, String>();
        prams.put("token",AiTangNeet.getToken());
        prams.put("pageNo",""+pageNo);
        prams.put("pageSize","10");
        JSONObject params = new JSONObject(prams);
        JsonHttpLoad.jsonObjectLoad(mContext, url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        // The animation is ended both here and in the else branch below, so an
                        // errcode other than "0", or a null result, also stops it.
                        refreshComplete();
                        CoinsBean data = JsonUtils.parseBean(result, CoinsBean.class);
                        // A null bean, a null record list or an empty list all count as no data.
                        // In that case the balance text is not updated.
                        if (data == null || data.result.recordList== null || data.result.recordList.size() <= 0) {
                            // Past page 1, an empty page shows "no more data". On page 1 it shows
                            // that there are no records yet.
                            if (pageNo != 1) {
                                Snackbar.make(
                                        refresh_scoreprofit,
                                        "没有更多的数据了",
                                        Snackbar.LENGTH_LONG
                                ).show();

                            } else {
                                Snackbar.make(
                                        refresh_scoreprofit,
                                        "目前没有记录",
                                        Snackbar.LENGTH_LONG
                                ).show();
                            }
                            // Keeps pull-up only, the same as the starting mode. pageNo is not
                            // advanced, so a later pull-up asks for the same page again.
                            setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        else {

                            if (pageNo == 1) {
                                // Page 1 passes the extra true flag to appendData. Later pages use
                                // the one-argument form to add after the rows already shown.
                                da.appendData(data.result.recordList, true);
                            } else {
                                da.appendData(data.result.recordList);
                            }
                            da.notifyDataSetChanged();
                            pageNo++;
                            // The balance comes from the same reply as the records, so it is
                            // refreshed on every non-empty page, including each pull-up that
                            // returns rows.
                            tv_scoreprofit.setText(data.result.goldCoins);
                        }
                    } else {
                        refreshComplete();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                // The failure callbacks only stop the animation. pageNo stays the same, so the
                // next pull-up retries the same page.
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
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_rule:
                // intent is declared in this first case. Because a switch body is one scope, the
                // later cases reuse the variable, each with a new Intent.
                Intent intent = new Intent();
                intent.setClass(mContext, CreditsWebActivity.class);
                intent.putExtra("page_no", 0);
                mContext.startActivity(intent);
                break;

            case R.id.tv_present:
                intent = new Intent();
                intent.setClass(mContext, CreditsShopActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.tv_record:
                intent = new Intent();
                intent.setClass(mContext, ScoreExchangeRecordActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
}
