/*
 * Shows a grid of goods that can be bought with points, loaded by keyword page by page, along with
 * the user's point balance. Each time the screen resumes, it fetches the balance, rebuilds the
 * grid adapter with it and reloads page one. The screen itself starts no goods request until that
 * fetch succeeds. Goods requests all go through searchContent, started by the search button, a
 * pull from the top (restart at page one) or a pull from the bottom (next page). These paths share
 * pageNo, searchRequestId and orderList, and the pull mode narrows to top-only once a page comes
 * back empty.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyGridView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.creditspage.adapters.CreditsShopAdapter;
import com.org.bestcandy.candypatient.modules.creditspage.beans.CreditsBean;
import com.org.bestcandy.candypatient.modules.creditspage.beans.UserIntegralBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 积分商城页面
 *
 */
public class CreditsShopActivity extends BActivity {


    @Injection
    private Toolbar toolbar;
    @Injection
    private PullToRefreshScrollView refresh_goods;
    @Injection
    private TextView tv_search;
    @Injection
    private EditText et_search;
    @Injection
    private MyGridView gv_credits;

    /**
     * Next page to request. It starts at 1, is reset to 1 by every fresh search and advances only
     * after a page that returned goods, so a failed or empty request retries the same page.
     */
    private int pageNo = 1;
    /**
     * Counter stamped on each goods request; only a reply whose stamp still equals the latest
     * value is applied. For example, a search tap sends request 3 and a pull from the top sends 4;
     * when the reply to 3 arrives, it stops the spinner but is discarded.
     */
    private int searchRequestId = 0;
    private CreditsShopAdapter mAdapter;
    /**
     * Backing list handed to each adapter built here; cleared directly when page one comes back
     * empty.
     */
    private List<CreditsBean.CreditsGoods> orderList = new ArrayList<CreditsBean.CreditsGoods>();

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_credits_shop);
        InjecttionInit.init(this);

        // The toolbar becomes the action bar so its home arrow reaches onOptionsItemSelected; the
        // built-in title is hidden.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initialize();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not just the first start, so the balance and page
        // one are refreshed each time.
        getUserIntegral();
    }

    private void initListeners(){
        //搜索
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores rapid repeat taps. A new search restarts at page one and re-enables
                // loading more, which an earlier empty page may have turned off.
                if (!NoDoubleClickUtils.isDoubleClick()){
                    pageNo = 1;
                    refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
                    searchContent(et_search.getText().toString());
                }
            }
        });
    }

    private void initialize() {
        mAdapter = new CreditsShopAdapter(mContext,orderList,0);
        gv_credits.setAdapter(mAdapter);
        //下拉刷新 上拉加载
        refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull from the top restarts the list; the other direction, from the bottom,
                // fetches the page held in pageNo.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    requestFromTop();
                } else {
                    requestMoreData();
                }
            }
        });
    }

    protected void startRefresh() {
        refresh_goods.setRefreshing();
    }

    protected void refreshComplete() {
        refresh_goods.onRefreshComplete();
    }

    protected void setMode(
            PullToRefreshBase.Mode mode) {
        refresh_goods.setMode(mode);
    }

    // 重新请求数据 刷新
    protected void requestFromTop() {
        pageNo = 1;
        // Restores both pull directions, because an earlier empty page may have left only the top
        // pull enabled.
        setMode(PullToRefreshBase.Mode.BOTH);
        searchContent(et_search.getText().toString());
    }

    // 请求更多数据
    protected void requestMoreData() {
        // Reuses the current pageNo, which the last non-empty reply already advanced.
        searchContent(et_search.getText().toString());
    }

    private void searchContent(String keyStr) {
        String url = AiTangNeet.getExchangeGoods();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("key",keyStr);
        pairs.put("pageNo",pageNo);
        // Ten goods per page.
        pairs.put("pageSize",10);
        JSONObject jsonObject = new JSONObject(pairs);
        final int requestId = ++searchRequestId;
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The spinner is stopped before the staleness check, so superseded replies still
                // end the refresh animation.
                refreshComplete();
                if (requestId != searchRequestId) {
                    return;
                }
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        CreditsBean data = JsonUtils.parseBean(result, CreditsBean.class);
                        if (null != data && data.getGoodsList() != null && data.getGoodsList().size() > 0){
                            // Page one replaces the grid's contents through the true flag; later
                            // pages are appended.
                            if (pageNo == 1){
                                mAdapter.appendData(data.getGoodsList(),true);
                            }else {
                                mAdapter.appendData(data.getGoodsList());
                            }
                            mAdapter.notifyDataSetChanged();
                            pageNo++;
                        }else {
                            // An empty reply on a later page means the end of the list; on page
                            // one it means nothing matches, so old results are cleared.
                            if (pageNo != 1){
                                Snackbar.make(refresh_goods,"没有更多的商品了",Snackbar.LENGTH_LONG).show();
                            }else {
                                Snackbar.make(refresh_goods,"暂无积分商品",Snackbar.LENGTH_LONG).show();
                                if (!orderList.isEmpty()){
                                    orderList.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Either way the bottom pull is disabled until a fresh search or top
                            // pull restores BOTH.
                            setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } catch (Exception e) {
                    // Any parsing error is only printed, leaving the list and pageNo unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaile(String faile) {
                // Failures only stop the spinner; pageNo is unchanged, so the next pull asks for
                // the same page again.
                refreshComplete();
            }

            @Override
            public void onError(String error) {
                refreshComplete();
            }

            @Override
            public void onOverTime() {
                refreshComplete();
            }
        });
    }

    private void getUserIntegral(){
        String url = AiTangNeet.getUserIntegral();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        UserIntegralBean data = JsonUtils.parseBean(result, UserIntegralBean.class);
                        int userCreditsIntegral = 0;
                        // A negative balance is shown as 0.
                        if (data.getIntegral() >= 0){
                            userCreditsIntegral = data.getIntegral();
                        }
                        // The adapter is rebuilt here with the balance once it arrives;
                        // searchContent relies on it in its success handling, so this must come
                        // before the reload below.
                        mAdapter = new CreditsShopAdapter(mContext,orderList,userCreditsIntegral);
                        gv_credits.setAdapter(mAdapter);

                        // The new adapter is filled by restarting from page one with the current
                        // keyword.
                        pageNo = 1;
                        refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
                        searchContent(et_search.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Balance failures are ignored silently, and no goods reload follows them.
            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's home arrow closes the screen; every item is still passed on to the
            // superclass.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



}
