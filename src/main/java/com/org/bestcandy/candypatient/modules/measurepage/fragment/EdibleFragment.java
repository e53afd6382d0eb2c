/*
 * Shows the foods of one category in a list and lets the user pick one to add. requestData(id)
 * posts the token, the category id and a single page request, and on errcode "0" keeps the parsed
 * DietBean in data and hands its dietList to the adapter. Tapping a row copies that food's fields
 * into shared preferences under fixed "food…" keys and opens an AddFoodDialog; confirming it
 * disables the list and finishes the host activity. requestData uses mContext and dataAdapter, so
 * it must not run before onCreateView and onActivityCreated have set them up.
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

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.EdibleAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DietBean;
import com.org.bestcandy.candypatient.modules.measurepage.dialog.AddFoodDialog;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 食物项Fragment
 *
 */
public class EdibleFragment extends Fragment {
    /**
     * Set in onCreateView to the host activity; used as the context for the HTTP call and for the
     * dialog.
     */
    private Context mContext;
    private ListView mListView;
    private DataAdapter dataAdapter;
    private AddFoodDialog dialog;
    /**
     * Last successful response. The click handler indexes data.dietList by list position, so the
     * rows must be in the same order as this list.
     */
    private DietBean data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edible,
                container, false);
        InjecttionInit.init(this, view);
        mContext = getActivity();
        mListView = (ListView) view.findViewById(R.id.lv_edible);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it needs mListView, which onCreateView has
        // already set by this point.
        initialize();
    }

    private void initialize() {

        // Each row's view holder is an EdibleAdapter built on the application context, not the
        // activity.
        dataAdapter = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new EdibleAdapter(CandyApplication.getApplication());
            }
        });
        mListView.setAdapter(dataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped position reads the matching entry of dietList, e.g. position 2 reads
                // dietList.get(2) for every field below.
                String foodId = data.dietList.get(position).id;
                String image = data.dietList.get(position).image;
                String name = data.dietList.get(position).name;
                int energy = data.dietList.get(position).energy;
                double g = data.dietList.get(position).g;
                // Builds the label from energy and weight, e.g. energy 120 and g 100.0 give
                // "120千卡/100.0克", because a double is printed with its decimal part.
                String standard = energy + "千卡/" + g + "克";
                int star = data.dietList.get(position).star;
                String unit = data.dietList.get(position).unit;
                // Scales unitValue down by 100 into a float, e.g. a unitValue of 250 becomes 2.5f.
                float perUnit = (float) (data.dietList.get(position).unitValue / 100.0);
                // Each tap overwrites the previous selection under the same keys before the dialog
                // is shown.
                ShareprefectUtils.saveString("foodid", foodId);
                ShareprefectUtils.saveString("foodimage", image);
                ShareprefectUtils.saveString("foodname", name);
                ShareprefectUtils.saveString("foodstandard", standard);
                ShareprefectUtils.saveint("foodstar", star);
                ShareprefectUtils.saveString("foodunit", unit);
                ShareprefectUtils.savefloat("foodperunit", perUnit);

                dialog = new AddFoodDialog(mContext);
                // Back presses and touches outside the dialog cannot dismiss it, so it closes only
                // through its own controls.
                dialog.setCancelable(false);
                dialog.show();
                dialog.setConfirmPressedListener(new AddFoodDialog.OnConfirmPressedListener() {
                    @Override
                    public void onConfirmPressed() {
                        // The list is disabled before the activity finishes, so no further tap can
                        // open another dialog while the screen closes.
                        mListView.setEnabled(false);
                        getActivity().finish();
                    }
                });

            }
        });
    }

    /**
     * Loads one category's foods; id is the category id sent as "categoryId".
     */
    public void requestData(String id) {
        String url = AiTangNeet.getDietListByCategory();
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("categoryId", id);
        // Only page 1 is requested, with room for up to 550 foods; no later pages are fetched.
        pairs.put("pageNo", 1);
        pairs.put("pageSize", 550);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null result returns early, but the finally block below still runs.
                    if (result == null)
                        return;
                    // Any errcode other than "0" leaves data and the adapter contents unchanged.
                    if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        data = JsonUtils.parseBean(result, DietBean.class);
                        dataAdapter.appendData(data.dietList, true);
                    }
                } finally {
                    // Runs on every path through onSuccess, including the null and error-code
                    // cases.
                    dataAdapter.notifyDataSetChanged();
                }
            }

            // Timeouts, failures and errors are ignored, so the list keeps whatever it showed
            // before.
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
