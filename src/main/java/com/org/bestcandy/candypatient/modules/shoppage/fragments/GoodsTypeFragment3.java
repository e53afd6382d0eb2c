/*
 * Shows the goods of one category in a plain ListView, fetched in a single request with no paging.
 * newInstance puts the category id in the arguments. onCreateView finds the list, ties the adapter
 * to goodsLists and requests page 1 with a page size of 1000. A success response with errcode "0"
 * replaces the whole list and redraws the adapter; any other response leaves the list as it was.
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
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsTypeListAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GetGoodListReqBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表-- Fragment
 */
public class GoodsTypeFragment3 extends Fragment {
    private final static String tag = GoodsTypeFragment3.class.getSimpleName();
    private ListView goods_list_type_lv;
    private View headView;
    private Context mContext;
    /**
     * The adapter holds this same list, and only the success callback changes it.
     */
    private List<GoodsBean.GoodsList> goodsLists = new ArrayList<>();
    GoodsTypeListAdapter goodsTypeListAdapter;
    private String id="";

    public static GoodsTypeFragment3 newInstance(String id) {
        GoodsTypeFragment3 allFrag = new GoodsTypeFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        allFrag.setArguments(bundle);
        return allFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_type_layout3, null);
        ViewUtils.inject(this, view);
        // The list view is found by id after injection and must be set before initAdapter, which
        // attaches the adapter to it.
        goods_list_type_lv=(ListView)view.findViewById(R.id.id_listview);
        mContext = getActivity();
        // The adapter is built with mContext, so mContext is assigned before initAdapter runs.
        initAdapter();
        Bundle args = getArguments();
        if (args != null) {
            // If there are no arguments, id keeps its empty value and no request is made.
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

    private void requestGoods(String id, int pageNo) {
        String url = AiTangNeet.getGoodsList();
        GetGoodListReqBean reqBean = new GetGoodListReqBean();
        reqBean.setToken(AiTangNeet.getToken());
        // Asks for 1000 items in one page; no code here requests a later page.
        reqBean.setPageSize(1000);
        reqBean.setPageNo(pageNo);
        reqBean.setGoodsTypeId(id);
        // The bean is written as JSON text and then parsed into a JSONObject; if that parse
        // throws, the exception is printed and nothing is sent.
        String str = JsonUtils.toJson(reqBean).toString();
        try {
            JSONObject mJsonObject = new JSONObject(str);
            JsonHttpLoad.jsonObjectLoad(mContext, url, mJsonObject, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    try {
                        if (result != null) {
                            if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                                GoodsBean goodsData = JsonUtils.parseBean(result, GoodsBean.class);

                                // The list is cleared on every success, so a repeated request
                                // replaces the items instead of adding to them.
                                goodsLists.clear();

                                goodsLists.addAll(goodsData.goodsList);
                                goodsTypeListAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures are printed and the current list is kept.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                }

                @Override
                public void onFaile(String faile) {
                }

                @Override
                public void onOverTime() {
                    // A timeout is the only failure the user is told about.
                    Toast.makeText(mContext, "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
