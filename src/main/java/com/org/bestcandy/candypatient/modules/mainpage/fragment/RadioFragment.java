/*
 * Hosts a TV page and an FM page in a ViewPager with a TabLayout, plus a search button that opens
 * the media search activity. onCreateView runs initTab, then initViewPager, then initEvent. That
 * order matters because the adapter and the tab views read tabList, and the listeners need the
 * tabs already built. Each tab uses a custom icon-and-label view, drawn opaque white when selected
 * and translucent otherwise. onDetach clears the base Fragment's private child fragment manager by
 * reflection.
 */
package com.org.bestcandy.candypatient.modules.mainpage.fragment;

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

public class RadioFragment extends Fragment {

	private TabLayout tab_title;
	private ViewPager mPager;
	private List<Fragment> fragmentList;
	private List<String> tabList;
	private Context mContext;
	/**
	 * Filled by InjecttionInit.init in onCreateView, which must run before initEvent attaches the
	 * click listener.
	 */
	@Injection
	private TextView tv_search;
	/**
	 * The icon index matches tabList and fragmentList: 0 is TV, 1 is FM.
	 */
	private int tabIcons[] = {
			R.mipmap.ic_movie_white_24dp,
			R.mipmap.ic_radio_white_24dp,
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_radio, null);
		InjecttionInit.init(this, view);
		mContext = getActivity();
		// 开启Fragment菜单
		setHasOptionsMenu(true);
		tab_title = (TabLayout)view.findViewById(R.id.tab_title);
		mPager = (ViewPager) view.findViewById(R.id.nested_viewpager);
		initTab();
		initViewPager();
		initEvent();
		return view;
	}

	/**
	 * tabList must be filled before initViewPager, because both the adapter and getTabView read
	 * labels from it.
	 */
	public void initTab(){
		tabList = new ArrayList<String>();
		tabList.add("TV");
		tabList.add("FM");
		// 为TabLayout添加tab名称
		tab_title.addTab(tab_title.newTab().setText(tabList.get(0)));
		tab_title.addTab(tab_title.newTab().setText(tabList.get(1)));
	}

	public void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		Fragment tvFragment = new TVFragment_New();
		Fragment fmFragment = new FMFragment();
		fragmentList.add(tvFragment);
		fragmentList.add(fmFragment);
		// The child fragment manager is used because the pages are nested inside this fragment.
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getChildFragmentManager(), fragmentList, tabList);
		mPager.setAdapter(fragmentPagerAdapter);
		mPager.setCurrentItem(0);
		// setupWithViewPager rebuilds the tabs from the adapter, so the custom views have to be
		// applied after this call.
		tab_title.setupWithViewPager(mPager);
		setupTabIcons();
	}
	private void setupTabIcons() {
		// Assumes exactly two tabs; any other count needs matching tabList, tabIcons and
		// fragmentList entries.
		tab_title.getTabAt(0).setCustomView(getTabView(0));
		tab_title.getTabAt(1).setCustomView(getTabView(1));
	}

	public View getTabView(final int position) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
		TextView tv_text = (TextView) v.findViewById(R.id.tv_text);
		tv_text.setText(tabList.get(position));
		ImageView iv_pic = (ImageView) v.findViewById(R.id.iv_pic);
		iv_pic.setImageResource(tabIcons[position]);
		// Page 0 is current at start, so only its view is styled as selected.
		if(position == 0){
			tv_text.setTextColor(Color.parseColor("#ffffffff"));
			iv_pic.setAlpha(1.0f);
		}else{
			tv_text.setTextColor(Color.parseColor("#4effffff"));
			iv_pic.setAlpha(0.54f);
		}
		return v;
	}

	private void initEvent() {
		// This single listener replaces the one that setupWithViewPager installed, so
		// changeTabSelect must switch the pager page itself.
		tab_title.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			//tab选中之后事件
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				changeTabSelect(tab);
			}
			//tab没有被选中的时候执行
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				changeTabNormal(tab);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		//search action
		tv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, MediaSearchActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * Chooses the page by matching the label text. A label other than "TV" or "FM" gets only the
	 * color change.
	 */
	private void changeTabSelect(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setTextColor(Color.parseColor("#ffffffff"));
		if (tv_text.getText().toString().equals("TV")) {
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(0);
		} else if(tv_text.getText().toString().equals("FM")){
			iv_pic.setAlpha(1.0f);
			mPager.setCurrentItem(1);
		}

	}
	/**
	 * Both labels get the same dimmed alpha of 0.54.
	 */
	private void changeTabNormal(TabLayout.Tab tab) {
		View view = tab.getCustomView();
		ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
		tv_text.setTextColor(Color.parseColor("#4effffff"));
		if (tv_text.getText().toString().equals("TV")) {
			iv_pic.setAlpha(0.54f);
		} else if(tv_text.getText().toString().equals("FM")){
			iv_pic.setAlpha(0.54f);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Looks up the private field by name. If the support library does not have it, the
			// catch rethrows as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this,null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
