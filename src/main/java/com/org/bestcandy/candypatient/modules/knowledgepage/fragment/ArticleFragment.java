/*
 * Builds a tabbed pager of article lists whose tabs come from the server. onCreateView inflates
 * the layout, injects tab_title and prepares empty page and title lists. onActivityCreated then
 * sends one sub-category request, and its success callback fills both lists together, creates one
 * AllFragment per category and attaches the adapter. Until that reply arrives, and whenever it
 * fails, is empty or carries a non-zero errcode, the pager has no adapter and shows nothing.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.KnowledgeCategoryBean;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ArticleFragment extends Fragment {

    /**
     * Set to the activity in onCreateView and used as the context for the HTTP call.
     */
    private Context mContext;

    /**
     * Kept index-aligned with tabList: entry i is the page for title i. Both lists are recreated
     * empty in each onCreateView.
     */
    private List<Fragment> fragmentList;

    private MyFragmentPagerAdapter viewPagerAdapter;

    private List<String> tabList;

    private ViewPager mPager;

    /**
     * Filled by InjecttionInit.init from the inflated view, so it can be used only after
     * onCreateView.
     */
    @Injection
    private TabLayout tab_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, null);
        mContext = getActivity();
        InjecttionInit.init(this, view);
        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        tabList = new ArrayList<String>();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the lists, pager and tab_title that the callback fills
        // already exist.
        requestData();
    }

    private void requestData(){
        String url = AiTangNeet.getSubCategory();
        TreeMap<String, String> parmas = new TreeMap<String, String>();
        parmas.put("token", AiTangNeet.getToken());
        // The parent category id is fixed, and the reply lists that category's sub-categories.
        parmas.put("categoryId", "3");
        JSONObject jsonObject = new JSONObject(parmas);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    String flag = "0";
                    // The reply counts as a success only when errcode equals "0". Any other code,
                    // or a null body, leaves the pager empty.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals(flag)) {
                        KnowledgeCategoryBean data = JsonUtils.parseBean(result, KnowledgeCategoryBean.class);
                        // A missing or empty category list returns before any adapter is set.
                        if(data.getCategoryList() == null || data.getCategoryList().isEmpty()){
                            return;
                        }
                        int count = data.getCategoryList().size();
                        // For a reply with two categories, i = 0 and i = 1 each add an AllFragment
                        // for that category's id, its name as the title, and a tab. tabList.get(i)
                        // reads the title that was just added.
                        for(int i = 0; i < count; i++){
                            AllFragment allFrag = AllFragment.newInstance(data.getCategoryList().get(i).getCategoryId());
                            fragmentList.add(allFrag);
                            tabList.add(data.getCategoryList().get(i).getCategoryName());
                            tab_title.addTab(tab_title.newTab().setText(tabList.get(i)));
                        }
                        // The adapter gets the same two lists, so the page count equals the
                        // category count.
                        viewPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabList);
                        mPager.setCurrentItem(0);//初始化显示
                        mPager.setAdapter(viewPagerAdapter);
                        tab_title.setupWithViewPager(mPager);//设置tab跟viewpager连起来
                    }
                } catch (Exception e) {
                    // Parse and view errors are printed and dropped, and the screen stays without
                    // pages.
                    e.printStackTrace();
                }

            }

            // Timeout, failure and error replies are ignored, with no retry and no message.
            @Override
            public void onOverTime() {
            }

            @Override
            public void onFaile(String error) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
