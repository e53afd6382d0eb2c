/*
 * Shows a shop page: a looping banner of articles above a list of goods grouped by category,
 * reloaded by pull-to-refresh. On activity creation, and on each refresh through the handler's
 * FRESH_LIST message, state is cleared and two requests start. The banner articles fill infos and
 * build the pager, and the category list fills mTitleList and titleIdList and then starts
 * requestGoods. requestGoods loads each category's goods one request at a time, using count as the
 * index, and after the last category sends REQUEST_LIST, which attaches the banner header and the
 * adapter; any failure on the category or goods path calls endLoad instead.
 */
package com.org.bestcandy.candypatient.modules.mainpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.knowledgepage.ArticalActivity;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledgeBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsTitleBean;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsTitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ShopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The three prefixes decide how mAdCycleViewListener handles a banner click; a link that
     * matches none of them is ignored.
     */
    private final static String HTTP = "http://";
    private final static String HTTPS = "https://";
    private final static String SHOP = "shop://";
    /**
     * Banner entries, rebuilt from each successful banner response; initBanner reads them, and the
     * pager receives them along with the views.
     */
    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private CycleViewPager_New cycleViewPager;
    /**
     * Number of articles in the last accepted banner response, zero when its list was missing or
     * empty.
     */
    private int length = 0;
    /**
     * Category ids in response order; requestGoods walks this list by the index count, so its
     * order sets the order of mArrayList.
     */
    private List<String> titleIdList = new ArrayList<String>();
    private Context mContext;
    /**
     * Index into titleIdList of the category whose goods are being requested; it is reset to 0
     * before each load.
     */
    private int count = 0;
    /**
     * Holds the banner pager; it is put on the list only when REQUEST_LIST shows a finished load.
     */
    private View headerView;
    @Injection
    private ListView lv_shop;
    /**
     * One inner list per category, added in titleIdList order so that index i lines up with
     * mTitleList entry i; each map holds goodsId, logo, name, originalPrice and promotionPrice.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList = new ArrayList<ArrayList<HashMap<String, Object>>>();
    /**
     * Category rows for the adapter, each with categoryname and categoryid keys.
     */
    private ArrayList<HashMap<String, Object>> mTitleList = new ArrayList<HashMap<String, Object>>();

    /**
     * Message codes for handler: FRESH_LIST restarts the whole load, and REQUEST_LIST shows what a
     * finished load collected.
     */
    private static final int FRESH_LIST = 0;
    private static final int REQUEST_LIST = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, null);
        InjecttionInit.init(this, view);
        // Taken from the host activity here and used by every request and view built later.
        mContext = getActivity();

        // The header is inflated once per view and reused across refreshes; it is removed and
        // re-added rather than rebuilt.
        headerView = inflater.inflate(R.layout.layout_cycleviewpager, null);
        cycleViewPager = (CycleViewPager_New) headerView.findViewById(R.id.cycle_viewpager);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipRefresh);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#41a3fc"));
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The pull must travel 100 pixels before onRefresh fires, and the spinner stops 200 pixels
        // down without scaling.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressViewEndTarget(false, 200);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refresh stays off until the first load finishes or fails; the REQUEST_LIST handler and
        // the failure paths turn it back on.
        swipeRefreshLayout.setEnabled(false);
        // Same reset as FRESH_LIST but without removing the header, which is not on this view's
        // list yet.
        count = 0;
        if (!mArrayList.isEmpty()) {
            mArrayList.clear();
        }
        if (!mTitleList.isEmpty()) {
            mTitleList.clear();
        }
        if (!titleIdList.isEmpty()) {
            titleIdList.clear();
        }
        // The two requests run independently; the banner may finish before or after the goods, and
        // only the category and goods path decides when loading ends.
        requestBannerData();
        requestTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the pager's wheel on while the fragment is in the foreground; onPause turns it off
        // again.
        cycleViewPager.setWheel(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        cycleViewPager.setWheel(false);
    }

    private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Clicks act only while the pager is in cycle mode, which initBanner sets before
            // handing over this listener.
            if (cycleViewPager.isCycle()) {
                String link = info.getLink();
                if (link.startsWith(HTTP)) {
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("title", info.getContent());
                    intent.putExtra("description", info.getDescription());
                    startActivity(intent);

                } else if (link.startsWith(HTTPS)) {
                    String sHttps = link.substring(HTTP.length(), link.length());
                    Intent intent = new Intent(mContext, ArticalActivity.class);
                    intent.putExtra("link", link);
                    intent.putExtra("title", info.getContent());
                    intent.putExtra("description", info.getDescription());
                    startActivity(intent);
                } else if (link.startsWith(SHOP)) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
                    intent.putExtra("goodsId", link.substring(SHOP.length(), link.length()));
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Builds the pager from infos; with infos empty it changes nothing, so the pager keeps
     * whatever it had before.
     */
    private void initBanner() {

        if (infos != null && !infos.isEmpty()) {
            List<ImageView> views = new ArrayList<ImageView>();

            // Last item first and first item last so the pager can wrap around
            views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));

            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
            }

            // With infos A, B, C the views are C, A, B, C, A: five views for three entries, which
            // is infos.size() + 2.
            views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));

            cycleViewPager.setCycle(true);
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(true);
            cycleViewPager.setTime(5000);
            cycleViewPager.setIndicatorCenter();
        }
    }

    private void requestBannerData() {
        String url = AiTangNeet.getAllKnowledge();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        // categoryId is sent as the string "6", matching the String value type of this map.
        pairs.put("categoryId", 6 + "");
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        // Only errcode "0" changes the banner; any other code, a null result or an
                        // exception leaves infos and the pager as they were.
                        if (errcode.equals("0")) {
                            AllKnowledgeBean data = JsonUtils.parseBean(result, AllKnowledgeBean.class);
                            if (data.articleList == null || data.articleList.isEmpty()) {
                                length = 0;
                            } else {
                                length = data.articleList.size();
                            }
                            // infos is cleared before refilling, so a refresh replaces the banner
                            // entries instead of appending to them.
                            if (!infos.isEmpty()) {
                                infos.clear();
                            }

                            for (int i = 0; i < length; i++) {
                                ADInfo info = new ADInfo();
                                info.setLink(data.articleList.get(i).link);
                                info.setUrl(data.articleList.get(i).image);
                                info.setContent(data.articleList.get(i).title);
                                info.setDescription(data.articleList.get(i).description);
                                infos.add(info);
                            }
                            initBanner();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Banner failures don't call endLoad; the spinner and refresh state follow the
            // category and goods path only.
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

    private void requestTitle() {
        String url = AiTangNeet.getGoodsTypeList();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        if (errcode.equals("0")) {
                            GoodsTitleBean titleData = JsonUtils.parseBean(result, GoodsTitleBean.class);
                            int countTitle;
                            HashMap<String, Object> hashMapTitle;
                            if (titleData.getGoodsTypeList() == null || titleData.getGoodsTypeList().isEmpty()) {
                                countTitle = 0;
                            } else {
                                countTitle = titleData.getGoodsTypeList().size();
                            }
                            // Each category adds one row to mTitleList and its id to titleIdList
                            // at the same position; both lists were cleared before the request, so
                            // they hold only this response.
                            for (int i = 0; i < countTitle; i++) {
                                hashMapTitle = new HashMap<String, Object>();
                                hashMapTitle.put("categoryname",
                                        titleData.getGoodsTypeList().get(i).getName());
                                hashMapTitle.put("categoryid",
                                        titleData.getGoodsTypeList().get(i).getGoodsTypeId());
                                mTitleList.add(hashMapTitle);
                                titleIdList.add(titleData.getGoodsTypeList().get(i).getGoodsTypeId());
                            }
                            // Needs at least one category. With none, get(0) throws
                            // IndexOutOfBoundsException and the catch below ends the load. No goods
                            // are requested; the spinner is stopped and refresh is re-enabled.
                            requestGoods(titleIdList.get(0));

                        } else {
                            // Every way this request can end without starting requestGoods calls
                            // endLoad, so refresh is not left disabled on this path.
                            endLoad();
                        }
                    } else {
                        endLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    endLoad();
                }
            }

            @Override
            public void onFaile(String faile) {
                endLoad();
            }

            @Override
            public void onError(String error) {
                endLoad();
            }

            @Override
            public void onOverTime() {
                endLoad();
            }

        });
    }

    /**
     * Requests one category's goods, then either chains to the next id or sends REQUEST_LIST;
     * calls never overlap, because the next one starts only from a success.
     */
    private void requestGoods(String id) {
        String url = AiTangNeet.getGoodsList();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsTypeId", id);
        // Each request asks for page 1 with a page size of 3.
        pairs.put("pageNo", 1);
        pairs.put("pageSize", 3);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        String errcode = JsonUtils.parseJsonBykey(result, "errcode");
                        if (errcode.equals("0")) {
                            GoodsBean goodsData = JsonUtils.parseBean(result, GoodsBean.class);
                            int countGrid;
                            if (goodsData.goodsList == null || goodsData.goodsList.isEmpty()) {
                                countGrid = 0;
                            } else {
                                countGrid = goodsData.goodsList.size();
                            }
                            // A category with no goods still adds an empty inner list, which keeps
                            // mArrayList aligned with mTitleList.
                            ArrayList<HashMap<String, Object>> arrayListForEveryGridView = new ArrayList<HashMap<String, Object>>();
                            for (int j = 0; j < countGrid; j++) {
                                HashMap<String, Object> hashMap = new HashMap<>();
                                hashMap.put("goodsId", goodsData.goodsList.get(j).getId());
                                hashMap.put("logo", goodsData.goodsList.get(j).getLogo());
                                hashMap.put("name", goodsData.goodsList.get(j).getName());
                                hashMap.put("originalPrice", goodsData.goodsList.get(j)
                                        .getOriginalPrice());
                                hashMap.put("promotionPrice", goodsData.goodsList.get(j)
                                        .getPromotionPrice());
                                arrayListForEveryGridView.add(hashMap);
                            }
                            mArrayList.add(arrayListForEveryGridView);
                            // Load the goods of each category one after another
                            if (count < titleIdList.size() - 1) {
                                count++;
                                requestGoods(titleIdList.get(count));
                            } else {
                                handler.sendEmptyMessage(REQUEST_LIST);
                            }
                        } else {
                            // A failure partway stops the chain; mArrayList keeps the categories
                            // loaded so far, but REQUEST_LIST is not sent, so the list is not
                            // rebuilt.
                            endLoad();
                        }
                    } else {
                        endLoad();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    endLoad();
                }
            }

            @Override
            public void onFaile(String faile) {
                endLoad();
            }

            @Override
            public void onError(String error) {
                endLoad();
            }

            @Override
            public void onOverTime() {
                endLoad();
            }

        });
    }

    /**
     * Created as a field with the no-argument constructor, so messages are handled on the Looper
     * of the thread that built the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FRESH_LIST:
                    // Removing the header first keeps REQUEST_LIST's addHeaderView from adding it
                    // a second time after a refresh.
                    lv_shop.removeHeaderView(headerView);
                    count = 0;
                    if (!mArrayList.isEmpty()) {
                        mArrayList.clear();
                    }
                    if (!mTitleList.isEmpty()) {
                        mTitleList.clear();
                    }
                    if (!titleIdList.isEmpty()) {
                        titleIdList.clear();
                    }
                    requestBannerData();
                    requestTitle();
                    break;

                case REQUEST_LIST:
                    // A new adapter is made for each finished load and given the same list objects
                    // that this class clears and refills.
                    GoodsTitleAdapter mTitleAdapter = new GoodsTitleAdapter(mTitleList, mArrayList, mContext);
                    // The header is added before setAdapter, so the banner sits above the category
                    // rows.
                    lv_shop.addHeaderView(headerView);
                    lv_shop.setAdapter(mTitleAdapter);
                    mTitleAdapter.notifyDataSetChanged();

                    endLoad();
                    break;
            }
        }
    };

    /**
     * Ends a load, whole or cut short: stops the spinner and lets a new pull-to-refresh start.
     */
    private void endLoad() {
        // The spinner is stopped only if it is showing, but enabling happens in every case, so the
        // first load, which starts without a pull, still unlocks refresh.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRefresh() {
        // Refresh is switched off until REQUEST_LIST or a failure ends the load, so a second pull
        // can't start another reload while the goods chain is still running.
        handler.sendEmptyMessage(FRESH_LIST);

        // The message is only queued here, and FRESH_LIST runs later on the handler's Looper, so
        // refresh is already off by the time the reload starts.
        swipeRefreshLayout.setEnabled(false);
    }
}
