/*
 * Shows two fixed pages, TV and FM, under a TabLayout whose tabs use a custom icon-plus-label
 * view, with a search link that opens MediaSearchActivity. onCreateView runs initTab, then
 * initViewPager, then initEvent. The titles must exist before the adapter reads them, and the
 * custom tab views are set only after the tabs are linked to the pager. The tab listener restyles
 * the custom views on each change of selection and moves the pager according to the label text.
 */
package com.org.bestcandy.candypatient.modules.knowledgepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.radiopage.FMFragment;
import com.org.bestcandy.candypatient.modules.radiopage.MediaSearchActivity;
import com.org.bestcandy.candypatient.modules.radiopage.TVFragment_New;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MediaFragment extends Fragment {

    private Context mContext;
    private List<Fragment> fragmentList;
    private List<String> tabList;
    private ViewPager mPager;
    private TabLayout tab_title;
    /**
     * Indexed by tab position, so it must stay in the same order as tabList: position 0 is TV and
     * position 1 is FM.
     */
    private int[] tabIcons = {
            R.mipmap.ic_movie_white_24dp,
            R.mipmap.ic_radio_white_24dp
    };

	@Injection
	private TextView tv_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio, null);
	    InjecttionInit.init(this, view);
        mContext = getActivity();
	    setHasOptionsMenu(true);
        tab_title = (TabLayout) view.findViewById(R.id.tab_title);
        mPager = (ViewPager) view.findViewById(R.id.nested_viewpager);
        initTab();
        initViewPager();
	    initEvent();
        return view;
    }

    /**
     * Adds the two titles and two tabs. The adapter and getTabView both read tabList later, so
     * this must run first.
     */
    public void initTab(){
        tabList = new ArrayList<>();
        tabList.add("TV");
        tabList.add("FM");
        tab_title.addTab(tab_title.newTab().setText(tabList.get(0)));
        tab_title.addTab(tab_title.newTab().setText(tabList.get(1)));
    }

    public void initViewPager(){
        fragmentList = new ArrayList<>();
        Fragment tvFragmentNew = new TVFragment_New();
        Fragment fmFragment = new FMFragment();
        fragmentList.add(tvFragmentNew);
        fragmentList.add(fmFragment);
        // The adapter pairs fragmentList and tabList by index, so page 0 is TVFragment_New and
        // page 1 is FMFragment.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, tabList));
        mPager.setCurrentItem(0);//初始化显示第一个页面
        // Linking happens before setupTabIcons so that the custom views are placed on the tabs
        // that exist after linking.
        tab_title.setupWithViewPager(mPager);//将TabLayout和ViewPager关联起来。
        setupTabIcons();
    }
    private void setupTabIcons() {
        // getTabAt expects both tabs to be present, and each tab gets the view built for its own
        // index.
        tab_title.getTabAt(0).setCustomView(getTabView(0));
        tab_title.getTabAt(1).setCustomView(getTabView(1));
    }

    /**
     * Builds one tab view from tabList and tabIcons at the same index. Position 0 gets the
     * selected style because the pager starts on page 0. Every other position gets the unselected
     * text colour and 0.54 alpha, the same pair that changeTabNormal applies.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView tv_text = (TextView)view.findViewById(R.id.tv_text);
        tv_text.setText(tabList.get(position));
        ImageView iv_pic = (ImageView)view.findViewById(R.id.iv_pic);
        iv_pic.setImageResource(tabIcons[position]);
        if(position == 0){
            tv_text.setTextColor(Color.parseColor("#ffffffff"));
            iv_pic.setAlpha(1f);
        }else{
            tv_text.setTextColor(Color.parseColor("#4effffff"));
            iv_pic.setAlpha(0.54f);
        }
        return view;
    }

	/**
	 * Both tab callbacks read the tab's custom view, so they depend on setupTabIcons having run
	 * for every tab.
	 */
	private void initEvent(){
        //设置选中和未选中
        tab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                changeTabSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                changeTabNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

		// Starts the search screen using the fragment's activity context.
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MediaSearchActivity.class);
				mContext.startActivity(intent);
			}
		});
    }
    /**
     * Matches by label text, not position. "TV" moves the pager to page 0 and "FM" to page 1. Any
     * other label only gets the selected text colour.
     */
    private void changeTabSelect(TabLayout.Tab tab){
        View view = tab.getCustomView();
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_text = (TextView)view.findViewById(R.id.tv_text);
        tv_text.setTextColor(Color.parseColor("#ffffffff"));
        if(tv_text.getText().toString().equals("TV")){
	        iv_pic.setAlpha(1f);
            mPager.setCurrentItem(0);
        }else if(tv_text.getText().toString().equals("FM")){
	        iv_pic.setAlpha(1f);
            mPager.setCurrentItem(1);
        }
    }
    /**
     * Both label branches set the same 0.54 alpha, so the label check only limits which views get
     * dimmed.
     */
    private void changeTabNormal(TabLayout.Tab tab){
        View view = tab.getCustomView();
        ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        TextView tv_text = (TextView)view.findViewById(R.id.tv_text);
        tv_text.setTextColor(Color.parseColor("#4effffff"));
        if(tv_text.getText().toString().equals("TV")){
	        iv_pic.setAlpha(0.54f);
        }else if(tv_text.getText().toString().equals("FM")){
	        iv_pic.setAlpha(0.54f);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Uses reflection to set Fragment's private mChildFragmentManager field to null once the
        // fragment is detached. If the field is missing or cannot be written, the exception is
        // rethrown unchecked.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
