/*
 * Pages through a caller's list of fragments and takes each page's tab title from a second list at
 * the same index.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments; titleList gives each page's tab title, index for index.
 */
public class MyFragmentPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public MyFragmentPagerAdapter2(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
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
        // There is no bounds check: titleList needs at least as many entries as fragmentList, or
        // asking for a later page's title throws.
        return titleList.get(position);
    }
}
