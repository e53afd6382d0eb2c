/*
 * Shows the goods of one category in a ListView and pages through them with a LoadMoreLayout.
 * newInstance stores the category id in the arguments. onCreateView injects the views, ties the
 * adapter to goodsLists and requests page 1. Later pages come from the layout calling onLoadMore,
 * which resends the same id with the page it is given. Each response updates goodsLists and
 * redraws the adapter, and the layout is told either how many items arrived or that loading
 * stopped.
 */
package com.org.bestcandy.candypatient.modules.shoppage.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.loadmore.LoadMoreLayout;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsTypeListAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GetGoodListReqBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表--商品分类 Fragment
 */
public class GoodsTypeFragment extends Fragment implements LoadMoreLayout.OnLoadListener {
    private final static String tag = GoodsTypeFragment.class.getSimpleName();
    @ViewInject(R.id.goods_list_type_lv)
    private ListView goods_list_type_lv;
    private View headView;
    private Context mContext;
    /**
     * The adapter holds this same list, so the callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private List<GoodsBean.GoodsList> goodsLists = new ArrayList<>();
    @ViewInject(R.id.loadMoreLayout)
    LoadMoreLayout loadMoreLayout;
    GoodsTypeListAdapter goodsTypeListAdapter;
    /**
     * Keeps its empty default if the fragment has no arguments, and then no request is made.
     */
    private String id="";

    public static GoodsTypeFragment newInstance(String id) {
        GoodsTypeFragment allFrag = new GoodsTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        allFrag.setArguments(bundle);
        return allFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_type_layout, null);
        // Injection fills goods_list_type_lv and loadMoreLayout, so it must run before either is
        // used below.
        ViewUtils.inject(this, view);
        mContext = getActivity();
        // This is the same page size of 10 that requestGoods sends with every request.
        loadMoreLayout.setPageSize(10);
        loadMoreLayout.setOnLoadListener(this);
        // The adapter is built with mContext, so mContext is assigned first, and it exists before
        // the first request so the success callback always has an adapter to notify.
        initAdapter();
        Bundle args = getArguments();
        if (args != null) {
            id = args.getString("id");
            requestGoods(id, 1);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initAdapter() {
        goodsTypeListAdapter = new GoodsTypeListAdapter(mContext, goodsLists);
        goods_list_type_lv.setAdapter(goodsTypeListAdapter);
    }

    /**
     * Builds the request from the token, a page size of 10, the given page and the category id,
     * turns it into JSON text and then into a JSONObject, and posts it. If the JSONObject
     * constructor throws, the error is printed and nothing is sent.
     */
    private void requestGoods(String id, int pageNo) {
        String url = AiTangNeet.getGoodsList();
        GetGoodListReqBean reqBean = new GetGoodListReqBean();
        reqBean.setToken(AiTangNeet.getToken());
        reqBean.setPageSize(10);
        reqBean.setPageNo(pageNo);
        reqBean.setGoodsTypeId(id);
        String str = JsonUtils.toJson(reqBean).toString();
        try {
            JSONObject mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            GoodsBean goodsData = JsonUtils.parseBean(result, GoodsBean.class);

                            // The old items are dropped only when the layout reports page 1; on
                            // any other page the new items are appended, e.g. page 2's items go
                            // after the ten already shown.
                            if (loadMoreLayout.getCurrentPage() == 1) {//如果是从首页加载数据，需要将集合中的数据清除
                                goodsLists.clear();
                            }

                            goodsLists.addAll(goodsData.goodsList);
                            // The adapter is redrawn before loadMoreComplete, which receives the
                            // number of items in this response.
                            goodsTypeListAdapter.notifyDataSetChanged();

                            // 调用加载完的方法
                            loadMoreLayout.loadMoreComplete(goodsData.goodsList.size());
                        } else {
                            //调用加载失败的方法
                            loadMoreLayout.setLoading(false);
                        }
                    } catch (Exception e) {
                        // A parse error or a missing goodsList ends up here, and the loading flag
                        // is still cleared, as on every other failure path.
                        e.printStackTrace();
                        loadMoreLayout.setLoading(false);
                    }
                }

                @Override
                public void onError(String error) {
                    loadMoreLayout.setLoading(false);
                }

                @Override
                public void onFaile(String faile) {
                    loadMoreLayout.setLoading(false);
                }

                @Override
                public void onOverTime() {
                    loadMoreLayout.setLoading(false);
                    Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMore(int currentPage) {
        // loadMoreLayout calls this with the page to fetch, because onCreateView registered the
        // fragment as its listener; the stored category id is reused.
        requestGoods(id, currentPage);
    }
}
