/*
 * Shows one category of goods as a paged list, using the category id and name passed in through
 * the starting intent, and fetches pages of ten from the server through JsonHttpLoad. Pull-down
 * reloads page 1 and pull-up asks for the next page; both go through requestGoods, which shares
 * the pageNo counter with its success callback. Adding a good to the cart, or coming back to the
 * screen, refreshes the cart-count label. A full-screen search dialog queries goods within the
 * same category as the user types.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsListAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsOperateInCarBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SearchGoodsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 分类商品列表
 */
public class GoodsListActivity extends BActivity implements GoodsListAdapter.Callback {

    /**
     * onCreate calls InjecttionInit.init right after setContentView and before any of these
     * injected views is touched.
     */
    @Injection
    private MyListView lv_goods;
    @Injection
    private PullToRefreshScrollView refresh_goods;
    @Injection
    private TextView tv_title;
    @Injection
    private TextView tv_account;
    @Injection
    private Toolbar toolbar;
    private GoodsListAdapter mAdapter;
    /**
     * Holds the last search response accepted for the current query text; result clicks in the
     * search dialog index into its goods list.
     */
    private SearchGoodsBean searchData;
    /**
     * Next page to request, starting at 1. requestFromTop resets it to 1, and it only advances
     * after a non-empty page arrives. A value of 1 tells the success callback to replace the list
     * rather than append to it.
     */
    private int pageNo = 1;

    /**
     * Category id from the "categoryid" extra, sent as goodsTypeId in both the list request and
     * the search request.
     */
    private String id = "";
    /**
     * Category name from the "categoryname" extra, used as the screen title and inside the search
     * hint.
     */
    private String name = "";
    /**
     * Handed to the adapter at construction; the item-click handler looks goods up in this list by
     * position.
     */
    private List<GoodsBean.GoodsList> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_goods_list);
        // Must run before setSupportActionBar(toolbar) and the init calls below, because they all
        // read injected fields.
        InjecttionInit.init(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);// 关闭显示toolbar的标题
        // Comes before requestGoods because the request needs the category id read here.
        initGridData();
        initListener();
        initAdapter();
        initialize();
        // Loads page 1 on startup; pageNo is still at its initial value of 1.
        requestGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes to the front, so the label reflects changes made in
        // ShoppingCarActivity after the user returns.
        getShoppingCartGoodsSize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the category id field within this method.
        int id = item.getItemId();
        switch (id) {
            // Both handled cases still fall through to the superclass call below.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_search:
                loadToolBarSearch();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 添加点击事件
     */
    private void initListener() {
        // Tapping the cart-count label opens the shopping cart screen.
        tv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ShoppingCarActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        mAdapter = new GoodsListAdapter(this, goodsList, this);
        lv_goods.setAdapter(mAdapter);

        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
                // The clicked row's position is used as an index into goodsList to get the goods
                // id for the detail screen.
                intent.putExtra("goodsId", goodsList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 加载传入的数据
     */
    private void initGridData() {
        // The caller must put "categoryid" and "categoryname" into the extras of the starting
        // intent.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        id = bundle.getString("categoryid");
        name = bundle.getString("categoryname");
        tv_title.setText(name);

    }

    private void initialize() {
        // BOTH turns on pull-down and pull-up. requestGoods narrows this to pull-down only once a
        // page comes back empty.
        refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
        refresh_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull from the top reloads from page 1; any other mode here, meaning a pull
                // from the bottom, loads the next page.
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

    protected void setMode(PullToRefreshBase.Mode mode) {
        refresh_goods.setMode(mode);
    }

    protected void requestFromTop() {
        // Resets to page 1 and turns pull-up back on, since it may have been switched off after
        // the last page ran out. The cart count is refreshed with it.
        pageNo = 1;
        setMode(PullToRefreshBase.Mode.BOTH);
        requestGoods();
        getShoppingCartGoodsSize();
    }

    protected void requestMoreData() {
        // Uses the current pageNo, which the last successful non-empty load already advanced.
        requestGoods();
    }

    private void requestGoods() {
        String url = AiTangNeet.getGoodsList();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsTypeId", id);
        // pageNo and pageSize go out as strings here, while the search request sends them as
        // numbers.
        pairs.put("pageNo", "" + pageNo);
        pairs.put("pageSize", "10");
        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Stops the refresh indicator before parsing, so it ends even when errcode is not
                // "0" or parsing throws.
                refreshComplete();
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

                        GoodsBean goodsData = JsonUtils.parseBean(result, GoodsBean.class);
                        if (goodsData != null && goodsData.goodsList != null && goodsData.goodsList.size() > 0) {
                            // Page 1 replaces the adapter's data and later pages are appended. For
                            // example, the first load fetches page 1 and replaces the list, then
                            // pageNo becomes 2. A pull-up then fetches page 2, appends it, and
                            // sets pageNo to 3.
                            if (pageNo == 1) {
                                mAdapter.appendData(goodsData.goodsList, true);
                            } else {
                                mAdapter.appendData(goodsData.goodsList);
                            }

                            mAdapter.notifyDataSetChanged();
                            pageNo++;
                        } else {

                            // An empty or missing goodsList leaves pageNo unchanged. Past page 1
                            // it only reports that there are no more goods. On page 1 it reports
                            // that there are no goods and clears the list by replacing it with an
                            // empty one.
                            if (pageNo != 1) {
                                Snackbar.make(refresh_goods, "没有更多的商品了", Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(refresh_goods, "暂无商品", Snackbar.LENGTH_LONG).show();
                                mAdapter.appendData(new ArrayList<GoodsBean.GoodsList>(), true);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Disables pull-up so no more empty pages are requested;
                            // requestFromTop restores BOTH on the next pull-down.
                            setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onOverTime() {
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

    /**
     * 加入购物车
     * @param v view
     * @param goodsId
     */
    @Override
    public void click(View v, String goodsId) {
        // The adapter calls back here with the id of the good whose add button was pressed.
        addShoppingCar(goodsId);
    }

    /**
     * 加入购物车
     * @param goodsId
     */
    private void addShoppingCar(String goodsId) {

        String url = AiTangNeet.addToShoppingCart();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsId", goodsId);
        // The request body carries only the token and the goods id.
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
                        if (data != null) {
                            // The response's goodsSize is formatted into the account_number
                            // string. When the body parses to null, the label shows 0 instead.
                            tv_account.setText(getString(R.string.account_number, data.goodsSize));
                        } else {
                            tv_account.setText(getString(R.string.account_number, 0));
                        }
                        // The toast appears only when errcode is "0". Any other errcode, and each
                        // of the three failure callbacks below, gives no feedback.
                        Toast.makeText(mContext, "成功加入购物车", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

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

    private void getShoppingCartGoodsSize() {
        String url = AiTangNeet.getShoppingCartGoodsSize();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Also ends the pull-to-refresh indicator. When requestFromTop fires both this and
                // requestGoods, whichever answers first stops the spinner.
                refreshComplete();
                if (result != null) {
                    try {
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
                            // A null parse leaves the label as it was, whereas addShoppingCar
                            // falls back to 0.
                            if (data != null) {
                                tv_account.setText(getString(R.string.account_number, data.goodsSize));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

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

    /**
     * 弹出搜索框
     */
    public void loadToolBarSearch() {
        // Builds a new dialog on every tap of the search action; the views found below are
        // captured by the listeners for that dialog only.
        final View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
        final ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
        final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
        final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
        final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
        // Sets an opaque white background on the inflated view.
        view.setBackgroundDrawable(new ColorDrawable(0xffffffff));

        // The hint names the current category, because searches are limited to it through
        // goodsTypeId.
        edtToolSearch.setHint("搜索更多" + name + "类商品");
        //使用自定义的style
        final Dialog toolbarSearchDialog = new Dialog(this, R.style.MaterialSearch);
        toolbarSearchDialog.setContentView(view);
        toolbarSearchDialog.setCancelable(true);
        // Makes the dialog fill the window, anchored to the bottom.
        toolbarSearchDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
        toolbarSearchDialog.show();
        // Set after show() so the keyboard opens along with the dialog.
        toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
                // Indexes searchData, the latest accepted response. Row positions match because
                // foodList was built from that same list in the same order.
                intent.putExtra("goodsId", searchData.getGoodsList().get(position).getId());
                mContext.startActivity(intent);
            }
        });

        // 添加搜索框的输入监听
        edtToolSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change that leaves non-empty text sends a new request. pageNo 1 with
                // pageSize 110 asks for up to 110 matches in a single page.
                if (s.length() > 0) {
                    TreeMap<String, Object> pairs = new TreeMap<String, Object>();
                    pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
                    // The query text is captured so the response can later be checked against what
                    // the box holds by then.
                    final String key = s + "";
                    pairs.put("key", key);
                    pairs.put("goodsTypeId", id);
                    pairs.put("pageNo", 1);
                    pairs.put("pageSize", 110);
                    JSONObject jsonObject = new JSONObject(pairs);
                    String URL = AiTangNeet.searchGoods();
                    JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            // Drops responses whose key no longer matches the box, so late answers
                            // for earlier keystrokes can't overwrite newer results. For example,
                            // after typing "a" then "ab", a response for "a" that arrives last is
                            // ignored. Clearing the box likewise makes every pending response fail
                            // this check.
                            if (result != null && "0".equals(JsonUtils.parseJsonBykey(result, "errcode"))
                                    && key.equals(edtToolSearch.getText().toString())) {
                                // searchData is reassigned only for responses that pass the check
                                // above, keeping it in step with the list shown.
                                searchData = JsonUtils.parseBean(result, SearchGoodsBean.class);
                                if (searchData != null && searchData.getGoodsList() != null && !searchData.getGoodsList().isEmpty()) {
                                    // Only the names are passed to SearchAdapter. Index i in
                                    // foodList is index i in searchData's goods, which the click
                                    // handler relies on.
                                    ArrayList<String> foodList = new ArrayList<String>();
                                    int num = searchData.getGoodsList().size();
                                    for (int i = 0; i < num; i++) {
                                        foodList.add(searchData.getGoodsList().get(i).getName());
                                    }

                                    SearchAdapter searchAdapter = new SearchAdapter(GoodsListActivity.this, foodList, true);
                                    listSearch.setVisibility(View.VISIBLE);
                                    txtEmpty.setVisibility(View.GONE);
                                    listSearch.setAdapter(searchAdapter);
                                } else {
                                    // A valid but empty result hides the list and shows a "no such
                                    // goods" message.
                                    listSearch.setVisibility(View.GONE);
                                    txtEmpty.setVisibility(View.VISIBLE);
                                    txtEmpty.setText("暂无此类商品");
                                }
                            }
                        }

                        // Timeouts, failures and errors are ignored, so the list keeps showing the
                        // previous results.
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
                } else {
                    // Empty text hides both the result list and the empty message without sending
                    // a request.
                    listSearch.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 添加返回按钮的返回事件
        imgToolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon closes the dialog; setCancelable(true) also lets the system back
                // key close it.
                toolbarSearchDialog.dismiss();
            }
        });
    }
}
