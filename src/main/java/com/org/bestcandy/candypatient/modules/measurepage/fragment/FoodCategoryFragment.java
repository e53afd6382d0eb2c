/*
 * Loads the food categories when the activity is created and shows their names in a list. On a
 * successful response it builds a new adapter, selects the first category and asks the
 * EdibleFragment placed at R.id.fragment_food to load that category's foods. Tapping a row moves
 * the highlight and sends the tapped category's id to the same EdibleFragment. The click handler
 * reads data and categoryAdapter, which are set only by a successful response.
 */
package com.org.bestcandy.candypatient.modules.measurepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.FoodCategoryAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DietCategoryBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 食物类别项
 * 条形ListView
 *
 */
public class FoodCategoryFragment extends Fragment {
    private Context mContext;
    private ListView mListView;
    private FoodCategoryAdapter categoryAdapter;
    /**
     * Last successful category response. categoryList holds its names in the same order, so a list
     * position is also an index into data.categoryList.
     */
    private DietCategoryBean data;
    private List<String> categoryList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_category,
                container, false);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        mListView = (ListView) view.findViewById(R.id.lv_food_category);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestData();
        addListener();
    }

    /**
     * Called only after a successful response has set data and the adapter. With no categories it
     * returns early, so nothing is selected and no foods are requested.
     */
    private void initialize() {
        if (data.categoryList == null || data.categoryList.isEmpty())
            return;
        // Highlights row 0 so that the first category matches the foods that are requested next.
        categoryAdapter.setSeclection(0);
        categoryAdapter.notifyDataSetChanged();

        String categoryId = data.categoryList.get(0).id;
        // The food list is looked up by id in the fragment manager. isInLayout is true only for a
        // fragment declared in the layout XML, so the request is sent only to a statically placed
        // EdibleFragment.
        final EdibleFragment frag = (EdibleFragment) getFragmentManager()
                .findFragmentById(R.id.fragment_food);

        if (frag != null && frag.isInLayout()) {
            frag.requestData(categoryId);
        }

    }

    private void addListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the tapped position as selected and redraws the list so the highlight
                // moves.
                categoryAdapter.setSeclection(position);
                categoryAdapter.notifyDataSetChanged();

                String categoryId = data.categoryList.get(position).id;
                final EdibleFragment frag = (EdibleFragment) getFragmentManager()
                        .findFragmentById(R.id.fragment_food);

                if (frag != null && frag.isInLayout()) {
                    frag.requestData(categoryId);
                }
            }
        });
    }

    /**
     * 请求食物类别数据
     */
    private void requestData() {
        String url = AiTangNeet.getDietCategory();
        // The category request carries only the token.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            if (result == null)
                                return;
                            if (JsonUtils.parseJsonBykey(result, "errcode")
                                    .equals("0")) {
                                data = JsonUtils.parseBean(result,
                                        DietCategoryBean.class);
                                // Rebuilt from the response on every success, keeping the order of
                                // data.categoryList.
                                categoryList = new ArrayList<String>();
                                for (int i = 0; i < data.categoryList.size(); i++) {
                                    categoryList.add(data.categoryList.get(i).name);
                                }

                                // A new adapter replaces the old one on every successful response.
                                categoryAdapter = new FoodCategoryAdapter(
                                        mContext, categoryList);
                                mListView.setAdapter(categoryAdapter);

                                initialize();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Timeouts, failures and errors are ignored, so no categories appear until a
                    // successful response arrives.
                    @Override
                    public void onOverTime() {
                    }

                    @Override
                    public void onFaile(String error) {
                    }

                    @Override
                    public void onError(String error) {
                    }

                });
    }

}
