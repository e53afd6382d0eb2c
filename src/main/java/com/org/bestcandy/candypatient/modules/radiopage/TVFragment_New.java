/*
 * Shows video categories, each with a short list of its videos, in one ListView. onActivityCreated
 * resets the shared lists and the counter, then requestTitle loads up to 15 categories into
 * mTitleList and titleIdList. requestVideoList then fetches the first 6 videos of each category
 * strictly one after another. Each response appends one list to mArrayList and starts the next
 * request, which keeps mArrayList in the same order as mTitleList; MediaListAdapter is built and
 * set on lv_media only after the last category arrives.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.radiopage.adapter.MediaListAdapter;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoCategoryBean;
import com.org.bestcandy.candypatient.modules.radiopage.beans.VideoListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class TVFragment_New extends Fragment {
    private Context mContext;
    /**
     * Bound from the inflated layout by InjecttionInit.init in onCreateView.
     */
    @Injection
    private ListView lv_media;
    private MediaListAdapter mListViewAdapter;
    /**
     * One list of video maps per category, held in category order because the requests run one at
     * a time.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList = new ArrayList<ArrayList<HashMap<String, Object>>>();
    /**
     * Name and id of each category, passed to the adapter together with mArrayList.
     */
    private ArrayList<HashMap<String, Object>> mTitleList = new ArrayList<HashMap<String, Object>>();
    private VideoCategoryBean dataCategory;
    private VideoListBean dataGrid;
    /**
     * Category ids that drive the request chain, in the order they were received.
     */
    private List<String> titleIdList = new ArrayList<String>();
    private int countCategory = 0;
    private int countGrid = 0;
    /**
     * Index into titleIdList of the category currently being requested.
     */
    private int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tv_new, container,
                false);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        return view;
    }

    /**
     * 清空数据 and 请求标题
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing here keeps a recreated view from appending to lists left over from an earlier
        // load, and resetting count to 0 starts the chain at the first category.
        if (!mArrayList.isEmpty()) {
            mArrayList.clear();
        }
        if (!mTitleList.isEmpty()) {
            mTitleList.clear();
        }
        if (!titleIdList.isEmpty()) {
            titleIdList.clear();
        }
        count = 0;
        requestTitle();
    }

    /**
     * 请求title
     */
    private void requestTitle() {
        // AiTangNet接口
        String url = AiTangNeet.getVideoCategory();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("pageNo", 1);
        pairs.put("pageSize", 15);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Only errcode "0" is handled; any other code, or any of the failure
                    // callbacks, leaves the list without an adapter.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        dataCategory = JsonUtils.parseBean(result,VideoCategoryBean.class);
                        // A null or empty categoryList gives zero categories, so no chain starts
                        // and no adapter is set.
                        if(dataCategory.categoryList != null && !dataCategory.categoryList.isEmpty()){
                            countCategory = dataCategory.categoryList.size();
                        }else{
                            countCategory = 0;
                        }
                        for(int i = 0; i < countCategory; i++){
                            HashMap<String, Object> hashMapTitle = new HashMap<String, Object>();
                            hashMapTitle.put("categoryname", dataCategory.categoryList.get(i).name);
                            hashMapTitle.put("categoryid", dataCategory.categoryList.get(i).id);
                            mTitleList.add(hashMapTitle);
                            titleIdList.add(dataCategory.categoryList.get(i).id);
                        }
                        // Starts the chain with the first category, if there is one.
                        if (!titleIdList.isEmpty()) {
                            requestVideoList(titleIdList.get(0));
                        }
                    }
                } catch (Exception e) {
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
            }
        });
    }

    /**
     * 请求标题下的视频列表
     */
    private void requestVideoList(final String id) {
        // AiTangNet接口
        String url = AiTangNeet.getVideoList();
        TreeMap<String, Object> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("module", "category");
        pairs.put("categoryId", id);
        pairs.put("pageNo", 1);
        // Each category shows at most 6 videos, taken from page 1.
        pairs.put("pageSize", 6);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        dataGrid = JsonUtils.parseBean(result,VideoListBean.class);
                        if(dataGrid.videoList != null && !dataGrid.videoList.isEmpty()){
                            countGrid = dataGrid.videoList.size();
                        }else{
                            countGrid = 0;
                        }
                        // Each video becomes a map keyed by cover, name, url, categoryId, id and
                        // times; the category id is stored so each item carries its category.
                        ArrayList<HashMap<String, Object>> arrayListForEveryGridView = new ArrayList<HashMap<String, Object>>();
                        for(int j = 0; j < countGrid; j++){
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("cover", dataGrid.videoList.get(j).cover);
                            hashMap.put("name", dataGrid.videoList.get(j).name);
                            hashMap.put("url", dataGrid.videoList.get(j).url);
                            hashMap.put("categoryId", id);
                            hashMap.put("id", dataGrid.videoList.get(j).id);
                            hashMap.put("times", dataGrid.videoList.get(j).downloadTimes);
                            arrayListForEveryGridView.add(hashMap);
                        }
                        mArrayList.add(arrayListForEveryGridView);
                        // 依次请求每个分类，全部完成后设置适配器
                        if(count < titleIdList.size() - 1){
                            requestVideoList(titleIdList.get(++count));
                        }else{
                            mListViewAdapter = new MediaListAdapter(mTitleList, mArrayList, mContext, 1);
                            lv_media.setAdapter(mListViewAdapter);
                        }
                    }
                } catch (Exception e) {
                    // If parsing throws, the chain stops here and no adapter is set.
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
            }
        });
    }
}
