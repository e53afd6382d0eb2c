/*
 * Shows the user's points-exchange orders as a paged list with pull-to-refresh at both ends. Each
 * onResume schedules startRefresh, which resets pageNo to 1 and calls requestOrderList. Pulling
 * from the start does the same reload, while pulling from the end asks for the page pageNo now
 * points to. A non-empty page goes to the adapter and advances pageNo. An empty page shows a
 * message and limits the widget to pull-from-start until the next reload. Tapping a row opens
 * CreditsOrderDetailActivity with that order's goods and id, and the adapter's
 * clickNotifyDataChanged callback triggers a reload.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsOrderDetailActivity;
import com.org.bestcandy.candypatient.modules.creditspage.adapters.CreditsGoodsOrderAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ScoreExchangeRecordActivity extends BActivity implements CreditsGoodsOrderAdapter.Callback {

    /**
     * Set by InjecttionInit.init in onCreate, so these views are null until that call.
     */
    @Injection
    private MyListView lv_order;

    @Injection
    private PullToRefreshScrollView refresh_goods;

    @Injection
    private Toolbar toolbar;

    @Injection
    private TextView tv_title;


    /**
     * Passed to the adapter's constructor, read by position in the item click listener and cleared
     * in onSuccess when the first page comes back empty.
     */
    private List<OrderListBean.Orders> orderList = new ArrayList<>();

    private CreditsGoodsOrderAdapter mAdapter;

    /**
     * One-based page to request next; it rises only after a non-empty page. Example: after pages 1
     * and 2 load, it is 3, and requestFromTop sets it back to 1.
     */
    private int pageNo = 1;

    private Handler handler = new Handler();

    private TextView tv_empty;


    @Override
    protected void onCreate(Context savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_record);
        // Must run before setSupportActionBar(toolbar) and the other view calls below, which would
        // otherwise get null fields.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_title.setText("兑换记录");
        lv_order.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter is created here, before any request can start from onResume, so mAdapter is
        // set when onSuccess uses it.
        initAdapter();
        initialize();
        addListener();
    }


    private void addListener() {
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long l) {
                Intent intent = new Intent();
                // The cast selects putExtra's Serializable overload for the goods list.
                intent.putExtra(
                        "innerOrderGoodsList",
                        (Serializable) orderList.get(position).getGoodsList());
                intent.putExtra("orderId",
                        orderList.get(position).getOrderId());
                intent.setClass(mContext, CreditsOrderDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after 300 ms on every resume, including a return from the detail screen, so the
        // list reloads from page 1 each time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 300);
    }

    private void initAdapter() {
        mAdapter = new CreditsGoodsOrderAdapter(mContext, orderList, this);
        lv_order.setAdapter(mAdapter);

    }

    /**
     * 请求订单列表
     */
    private void requestOrderList() {
        String url = AiTangNeet.getIntegralOrderList();
        // Request body: token, pageNo and a fixed page size of 10.
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("pageNo", pageNo);
        pairs.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // Stops the spinner first, so it also stops on the early return and when parsing
                // throws.
                refreshComplete();
                try {
                    // A null result or an errcode other than "0" leaves the list and pageNo
                    // unchanged.
                    if (result == null
                            || !JsonUtils.parseJsonBykey(result, "errcode")
                            .equals("0")) {
                        return;
                    }
                    OrderListBean data = JsonUtils.parseBean(result,
                            OrderListBean.class);
                    if (data == null || data.getOrderList() == null
                            || data.getOrderList().size() <= 0) {
                        // Example: pageNo 3 comes back empty, which shows "no more records". Only
                        // an empty page 1 means the user has no records at all.
                        if (pageNo != 1) {
                            Snackbar.make(refresh_goods, "没有更多的兑换记录了", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(refresh_goods, "您还没有兑换记录", Snackbar.LENGTH_LONG).show();
                            // An empty first page must also remove rows shown by an earlier load.
                            if (!orderList.isEmpty()) {
                                orderList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // Turns off loading more at the end; requestFromTop restores BOTH.
                        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // The first page calls appendData with true, and later pages use the
                        // one-argument form.
                        if (pageNo == 1) {
                            mAdapter.appendData(data.getOrderList(), true);
                        } else {
                            mAdapter.appendData(data.getOrderList());
                        }
                        mAdapter.notifyDataSetChanged();
                        pageNo++;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOverTime() {
                // Failure callbacks only stop the spinner, and pageNo stays the same, so the next
                // pull asks for the same page again.
                refreshComplete();
            }

            @Override
            public void onFaile(String faile) {
                refreshComplete();
            }

            @Override
            public void onError(String error) {
                refreshComplete();
            }
        });

    }

    private void initialize() {
        refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_goods
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // A pull from the start reloads page 1; any other mode means a pull from
                        // the end and loads the next page.
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            requestFromTop();
                        } else {
                            requestMoreData();
                        }
                    }
                });
    }

    protected void startRefresh() {
        // The widget shows the spinner; the first page is asked for here, since setRefreshing
        // does not call the refresh listener.
        refresh_goods.setRefreshing();
        requestFromTop();
    }

    protected void refreshComplete() {
        refresh_goods.onRefreshComplete();
    }

    protected void setMode(PullToRefreshBase.Mode mode) {
        refresh_goods.setMode(mode);
    }

    /**
     * Also restores BOTH, undoing the pull-from-start limit set after an empty page.
     */
    protected void requestFromTop() {
        pageNo = 1;
        setMode(PullToRefreshBase.Mode.BOTH);
        requestOrderList();
    }

    protected void requestMoreData() {
        // pageNo already points past the last loaded page, so this fetches the next one.
        requestOrderList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home button acts as back.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void clickNotifyDataChanged() {
        startRefresh();
    }

}
