/*
 * Supplies a ViewPager with pages from a list the caller keeps, and tab titles from an optional
 * second list; the two-argument constructor passes null for the titles.
 */
package com.org.bestcandy.candypatient.modules.recordpage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments; the optional tab list gives the page titles for a TabLayout.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;
	private List<String> tabList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		this(fm, fragmentList, null);
	}

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> tabList) {
		super(fm);
		this.fragmentList = fragmentList;
		this.tabList = tabList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null tab list or a position past its end gives a null title, so three titles for five
		// fragments leave pages 3 and 4 untitled.
		if (tabList == null || position >= tabList.size()) {
			return null;
		}
		return tabList.get(position);
	}
}
