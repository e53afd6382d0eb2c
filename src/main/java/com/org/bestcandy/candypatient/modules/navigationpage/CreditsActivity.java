/*
 * Shows two pages of earnings, a ScoreProfitFrag and a MoreProfitFrag, in a ViewPager with a
 * matching tab strip. onCreate sets the layout, fills the annotated fields and calls
 * initialization. initialization builds the fragment list and the title list in the same order and
 * hands both to MyFragmentPagerAdapter.
 */
package com.org.bestcandy.candypatient.modules.navigationpage;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.fragment.MoreProfitFrag;
import com.org.bestcandy.candypatient.modules.navigationpage.fragment.ScoreProfitFrag;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreditsActivity extends BActivity {

    // 获取工具条
    @Injection
    private Toolbar toolbar;
    //tablayout
    @Injection
    private TabLayout tab_title;
    /**
     * Not annotated, so initialization looks it up by id instead of having it injected.
     */
    private ViewPager mPager;//页卡内容
    private List<String> tabList; //页卡标题集合
    private Fragment scoreFrg,moreFrg;
    private List<Fragment> fragmentList;
    private MyFragmentPagerAdapter viewPagerAdapter;
    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_credits);

        InjecttionInit.init(this);
        initialization();

    }

    // 设置事件响应
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 获取事件id
        int id = item.getItemId();
        // 不同的事件响应不同的点击事件
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 初始化响应控件
    private void initialization() {
        // 将工具条widget设置成actionbar并隐藏标题
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mPager = (ViewPager) findViewById(R.id.viewpager);

        scoreFrg = new ScoreProfitFrag();
        moreFrg = new MoreProfitFrag();

        fragmentList = new ArrayList<>();
        // Order matters: index 0 is the points-earnings page and index 1 the more-earnings page,
        // which matches the order of the titles in tabList.
        fragmentList.add(scoreFrg);
        fragmentList.add(moreFrg);

        //初始化页卡标题
        tabList = new ArrayList<>();
        tabList.add("积分收益");
        tabList.add("更多收益");
        tab_title.addTab(tab_title.newTab().setText(tabList.get(0)));  //页卡1
        tab_title.addTab(tab_title.newTab().setText(tabList.get(1)));
        //初始化ViewPager适配器
        viewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList,tabList);
        mPager.setCurrentItem(0);
        mPager.setAdapter(viewPagerAdapter);
        // Binds the tab strip to the pager, so selecting a tab switches pages and swiping updates
        // the selected tab. When bound this way, TabLayout builds its tabs from the adapter's page
        // titles.
        tab_title.setupWithViewPager(mPager);
    }
}
