/*
 * Shows audio categories and their items as one list. On activity creation it clears earlier
 * results and requests the first page of up to 15 categories, which fills mTitleList and
 * titleIdList. requestAudioList then fetches up to 6 items per category, one request after
 * another, with count as the index of the category in flight. Each category's items are appended
 * to mArrayList in the same order as mTitleList. Only after the last category returns is a
 * MediaListAdapter built and set on lv_media, so a failed or non-"0" response anywhere stops the
 * chain and no adapter is set.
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
import com.org.bestcandy.candypatient.modules.radiopage.beans.AudioCategoryBean;
import com.org.bestcandy.candypatient.modules.radiopage.beans.AudioListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 媒体的Fragment界面
 *
 */
public class FMFragment extends Fragment {
    @Injection
    private ListView lv_media;
    private MediaListAdapter mListViewAdapter;
    /**
     * Holds one inner list of item maps per category, index-aligned with mTitleList.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> mArrayList = new ArrayList<ArrayList<HashMap<String, Object>>>();
    private ArrayList<HashMap<String, Object>> mTitleList = new ArrayList<HashMap<String, Object>>();
    /**
     * Category ids in the order they arrived; they drive the sequential item requests.
     */
    private List<String> titleIdList = new ArrayList<>();
    private AudioCategoryBean dataCategory;
    private AudioListBean dataGrid;
    private int countCategory = 0;
    private int countGrid = 0;
    private Context mContext;
    /**
     * Index into titleIdList of the category whose items were requested last.
     */
    private int count = 0;


    /**
     * Injection runs against the inflated view, so lv_media is set before onActivityCreated starts
     * the requests.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm, container, false);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The fragment keeps its field values when its view is recreated, so without clearing, a
        // second pass would append duplicate categories and items.
        if (!mArrayList.isEmpty()) {
            mArrayList.clear();
        }
        if (!mTitleList.isEmpty()) {
            mTitleList.clear();
        }
        if (!titleIdList.isEmpty()) {
            titleIdList.clear();
        }
        // Resets the index so the item chain starts again at the first category.
        count = 0;

        requestTitle();
    }

    /**
     * 获取音频类型列表
     */
    private void requestTitle() {
        String url = AiTangNeet.getAudioCategory();
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("pageNo", "1");
        pairs.put("pageSize", "15");
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Only errcode "0" is handled; any other code, or an exception caught below,
                    // leaves the lists empty and requests no items.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        dataCategory = JsonUtils.parseBean(result, AudioCategoryBean.class);
                        if (dataCategory.categoryList != null && !dataCategory.categoryList.isEmpty()) {
                            countCategory = dataCategory.categoryList.size();
                        } else {
                            countCategory = 0;
                        }
                        for (int i = 0; i < countCategory; i++) {
                            HashMap<String, Object> hashMapTitle = new HashMap<String, Object>();
                            hashMapTitle.put("categoryname", dataCategory.categoryList.get(i).name);
                            hashMapTitle.put("categoryid", dataCategory.categoryList.get(i).id);
                            mTitleList.add(hashMapTitle);
                            titleIdList.add(dataCategory.categoryList.get(i).id);
                        }

                        // With no categories, no item request starts and no adapter is set.
                        if (!titleIdList.isEmpty()) {
                            requestAudioList(titleIdList.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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

    /**
     * 获取音频列表
     */
    private void requestAudioList(final String id) {
        String url = AiTangNeet.getAudioList();
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("module", "category");
        pairs.put("categoryId", id);
        pairs.put("pageNo", "1");
        pairs.put("pageSize", "6");
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        dataGrid = JsonUtils.parseBean(result, AudioListBean.class);
                        if (dataGrid.audioList != null && !dataGrid.audioList.isEmpty()) {
                            countGrid = dataGrid.audioList.size();
                        } else {
                            countGrid = 0;
                        }
                        ArrayList<HashMap<String, Object>> arrayListForEveryGridView = new ArrayList<HashMap<String, Object>>();
                        for (int j = 0; j < countGrid; j++) {
                            HashMap<String, Object> hashMap = new HashMap<String, Object>();
                            hashMap.put("cover", dataGrid.audioList.get(j).cover);
                            hashMap.put("name", dataGrid.audioList.get(j).name);
                            hashMap.put("url", dataGrid.audioList.get(j).url);
                            // The category id is stored in every item map next to the item's own
                            // id and url.
                            hashMap.put("categoryId", id);
                            hashMap.put("id", dataGrid.audioList.get(j).id);
                            hashMap.put("times", dataGrid.audioList.get(j).downloadTimes);
                            arrayListForEveryGridView.add(hashMap);
                        }
                        mArrayList.add(arrayListForEveryGridView);
                        // With 3 categories the first request used index 0, and the responses
                        // advance count to 1 and then 2. When count equals size - 1 = 2, the last
                        // response builds the adapter.
                        if (count < titleIdList.size() - 1) {
                            requestAudioList(titleIdList.get(++count));
                        } else {
                            mListViewAdapter = new MediaListAdapter(mTitleList, mArrayList, mContext, 2);
                            lv_media.setAdapter(mListViewAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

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
}
