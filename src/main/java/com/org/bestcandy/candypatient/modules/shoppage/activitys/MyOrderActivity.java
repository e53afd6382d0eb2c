/*
 * Shows the user's orders as a paged list with pull-to-refresh. Resuming the screen, pulling from
 * the top, or an adapter callback reloads page 1; pulling from the bottom asks for the next page.
 * pageNo and requestSeq are shared by every request: pageNo moves forward after each non-empty
 * page, and requestSeq lets only the latest request's reply change the list or stop the spinner.
 * Tapping an order opens its detail screen with the order's goods list and id.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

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
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsOrderAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderActivity extends BActivity implements GoodsOrderAdapter.Callback {
    @Injection
    private Toolbar toolbar;

    @Injection
    private MyListView lv_order;
    @Injection
    private PullToRefreshScrollView refresh_goods;

    /**
     * Handed to the adapter in initAdapter. Item clicks read rows from it by position, and an
     * empty first page clears it directly.
     */
    private List<OrderListBean.Orders> orderList = new ArrayList<>();
    private GoodsOrderAdapter mAdapter;
    /**
     * The next page to request. It is reset to 1 by requestFromTop and increased only after a
     * non-empty page arrives.
     */
    private int pageNo = 1;
    /**
     * Counts list requests, so only the response to the latest one is applied.
     */
    private int requestSeq = 0;
    /**
     * Created with the activity and used to delay the refresh that runs on each resume.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_my_order);
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The tv_empty view shows in place of the list whenever the adapter has no rows.
        lv_order.setEmptyView(findViewById(R.id.tv_empty));
        initAdapter();
        initialize();
        addListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, reloads page 1 after a 300 ms
        // delay, so returning from the detail screen refreshes the list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 300);
    }

    private void initAdapter() {
        mAdapter = new GoodsOrderAdapter(mContext, orderList, this);
        lv_order.setAdapter(mAdapter);
    }

    private void addListener() {
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The goods list is cast to Serializable to travel as an extra; the cast succeeds
                // only if the returned list object implements Serializable.
                intent.putExtra("innerOrderGoodsList", (Serializable) orderList.get(position).getGoodsList());
                intent.putExtra("orderId", orderList.get(position).getOrderId());
                intent.setClass(mContext, OrderDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    private void requestOrderList() {
        String url = AiTangNeet.getOrderList();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("pageNo", pageNo);
        // Pages are fixed at 10 orders each.
        pairs.put("pageSize", 10);
        JSONObject jsonObject = new JSONObject(pairs);
        // Each request takes a new number. If request A gets 1 and the user pulls again so request
        // B gets 2 before A replies, A's reply sees 1 != 2 and is dropped without touching the
        // list or the spinner.
        final int seq = ++requestSeq;
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                if (seq != requestSeq) {
                    return;
                }
                // The spinner is stopped before parsing, so it ends even when errcode is not "0"
                // or parsing throws.
                refreshComplete();
                try {
                    if (result != null) {
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            OrderListBean data = JsonUtils.parseBean(result, OrderListBean.class);
                            if (data != null && data.getOrderList() != null && data.getOrderList().size() > 0) {
                                // Example: after a top refresh pageNo is 1; a reply of 10 orders
                                // goes through the first-page call and pageNo becomes 2, so the
                                // next bottom pull asks for page 2.
                                if (pageNo == 1) {
                                    mAdapter.appendData(data.getOrderList(), true);
                                } else {
                                    mAdapter.appendData(data.getOrderList());
                                }
                                mAdapter.notifyDataSetChanged();
                                pageNo++;
                            } else {
                                // An empty page beyond the first means the end of the list; an
                                // empty first page means no orders at all, and any stale rows are
                                // cleared. Either way, the mode becomes top-pull only, turning off
                                // bottom paging until requestFromTop restores BOTH.
                                if (pageNo != 1) {
                                    Snackbar.make(refresh_goods, "没有更多的订单了", Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(refresh_goods, "您还没有订单记录", Snackbar.LENGTH_LONG).show();
                                    if (!orderList.isEmpty()) {
                                        orderList.clear();
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Failure callbacks only stop the spinner for the current request. pageNo is
                // unchanged, so the next bottom pull asks for the same page again.
                if (seq == requestSeq) {
                    refreshComplete();
                }
            }

            @Override
            public void onFaile(String faile) {
                if (seq == requestSeq) {
                    refreshComplete();
                }
            }

            @Override
            public void onOverTime() {
                if (seq == requestSeq) {
                    refreshComplete();
                }
            }
        });
    }

    private void initialize() {
        refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The pull direction decides: a top pull restarts from page 1, and any other pull
                // loads the next page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestFromTop();
                } else {
                    requestMoreData();
                }
            }
        });
    }

    protected void startRefresh() {
        // Shows the refresh spinner without a user gesture, then runs the same reload as a top
        // pull.
        refresh_goods.setRefreshing();
        requestFromTop();
    }

    protected void refreshComplete() {
        refresh_goods.onRefreshComplete();
    }

    protected void setMode(PullToRefreshBase.Mode mode) {
        refresh_goods.setMode(mode);
    }

    protected void requestFromTop() {
        // Resetting the page and restoring BOTH before sending lets a list that had run out of
        // pages load more again.
        pageNo = 1;
        setMode(PullToRefreshBase.Mode.BOTH);
        requestOrderList();
    }

    protected void requestMoreData() {
        // Requests whatever page pageNo holds; no reset is done here.
        requestOrderList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The home arrow goes through the back handling instead of calling finish
                // directly.
                this.onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void clickNotifyDataChanged() {
        startRefresh();
    }

}
