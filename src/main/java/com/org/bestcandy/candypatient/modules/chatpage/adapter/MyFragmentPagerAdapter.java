package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** The app's fragment pager with tab titles, as the chat's record tab uses it. */
public class MyFragmentPagerAdapter extends com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> tabList) {
		super(fm, fragmentList, tabList);
	}
}
