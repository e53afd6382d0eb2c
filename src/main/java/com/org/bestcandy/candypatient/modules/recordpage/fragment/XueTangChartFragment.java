/*
 * Hosts a pager of eight blood glucose chart fragments, one per period of the day, together with a
 * row of eight dot indicators, a title text and a radio group of date ranges. Both inputs share
 * startDate, endDate and currIndex. Choosing a range recomputes the dates and reloads only the
 * current page. Selecting a page moves the highlighted dot, sets the title and requests that page
 * with the stored range. onCreateView sets up the pager, then the dots, then the listener, and
 * finally sets both dates to today. The casts from page index to fragment class rely on the fixed
 * order built in initViewPager.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * @descripe :血糖
 */
public class XueTangChartFragment extends Fragment {

    /**
     * Pager position reported by the last onPageSelected; it is 0 before any page change, which
     * matches setCurrentItem(0).
     */
    private int currIndex;//当前页面
    /**
     * One dot per pager page; the array index equals the page position.
     */
    private ImageView[] indicators;
    private ViewPager mPeriodPager;
    /**
     * Holds the pages in the order added in initViewPager; requestPagerViewData and onPageSelected
     * cast by index, so reordering this list without changing them throws ClassCastException.
     */
    private ArrayList<Fragment> fragmentPeriodList;
    @Injection
    private LinearLayout ll_viewpager_indicator;
    @Injection
    private TextView tv_period;
    @Injection
    private RadioGroup rg_times_chart;
    @Injection
    private RadioButton rb_tody_chart, rb_week_chart, rb_month_chart, rb_quarter_chart;

    /**
     * Both dates are yyyy-MM-dd strings. endDate is written only by refFormatNowDate, which always
     * sets it to today.
     */
    private String endDate;
    private String startDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View xuetangChartView = inflater.inflate(R.layout.fragment_xuetang_chart, container, false);
        // Must run before iniIndicator and addListener, which use ll_viewpager_indicator and
        // rg_times_chart.
        InjecttionInit.init(this, xuetangChartView);

        // The pager has to be found before initViewPager, which sets its adapter and listener.
        mPeriodPager = (ViewPager) xuetangChartView.findViewById(R.id.chart_viewpager);
        initViewPager();
        iniIndicator();
        addListener();
        // refFormatNowDate stores today in endDate; copying that into startDate gives the same
        // today-to-today range as the today button.
        refFormatNowDate();
        startDate = endDate;
        return xuetangChartView;
    }


    /**
     * Each button sets endDate to today and startDate to today minus 0, 7, 30 or 90 days.
     * Calendar.add handles month and year rollover, so a week back from the 3rd lands in the
     * previous month.
     */
    private void addListener() {
        rg_times_chart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tody_chart: // 当天
                        refFormatNowDate();
                        startDate = endDate;
                        // Only the visible page reloads now; the other pages pick up the new range
                        // when they are next selected.
                        requestPagerViewData();
                        break;
                    case R.id.rb_week_chart: // 最近一周
                        refFormatNowDate();
                        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
                        Calendar c7 = Calendar.getInstance();
                        c7.add(Calendar.DATE, -7);
                        Date d7 = c7.getTime();
                        startDate = sdf7.format(d7);
                        requestPagerViewData();
                        break;
                    case R.id.rb_month_chart: // 最近一个月
                        refFormatNowDate();
                        SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c30 = Calendar.getInstance();
                        c30.add(Calendar.DATE, -30);
                        Date d30 = c30.getTime();
                        startDate = sdf30.format(d30);
                        requestPagerViewData();
                        break;
                    case R.id.rb_quarter_chart: // 最近一个季度
                        refFormatNowDate();
                        SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c90 = Calendar.getInstance();
                        c90.add(Calendar.DATE, -90);
                        Date d90 = c90.getTime();
                        startDate = sdf90.format(d90);
                        requestPagerViewData();
                        break;
                    // An unchecked group (id -1) or any other id leaves the dates and the chart
                    // unchanged.
                    default:
                        break;
                }
            }
        });
    }

    //    加载当前页
    public void requestPagerViewData() {
        // Each branch casts the list entry to the class placed at that index in initViewPager; a
        // currIndex outside 0 to 7 does nothing.
        if (currIndex == 0) {
            LingChenChartFragment lingChenFragment = (LingChenChartFragment) fragmentPeriodList.get(0);
            lingChenFragment.requestData(startDate, endDate);
        } else if (currIndex == 1) {
            ZaoCanQianChartFragment zaoCanQianFragment = (ZaoCanQianChartFragment) fragmentPeriodList.get(1);
            zaoCanQianFragment.requestData(startDate, endDate);
        } else if (currIndex == 2) {
            ZaoCanHouChartFragment zaoCanHouFragment = (ZaoCanHouChartFragment) fragmentPeriodList.get(2);
            zaoCanHouFragment.requestData(startDate, endDate);
        } else if (currIndex == 3) {
            tv_period.setText("\u5348\u9910\u524d\u8840\u7cd6");
            WuCanQianChartFragment wuCanQianFrgament = (WuCanQianChartFragment) fragmentPeriodList.get(3);
            wuCanQianFrgament.requestData(startDate, endDate);
        } else if (currIndex == 4) {
            WuCanHouChartFragment wuCanHouFragment = (WuCanHouChartFragment) fragmentPeriodList.get(4);
            wuCanHouFragment.requestData(startDate, endDate);
        } else if (currIndex == 5) {
            WanCanQianChartFragment wanCanQianFragment = (WanCanQianChartFragment) fragmentPeriodList.get(5);
            wanCanQianFragment.requestData(startDate, endDate);
        } else if (currIndex == 6) {
            WanCanHouChartFragment wancanHouFragment = (WanCanHouChartFragment) fragmentPeriodList.get(6);
            wancanHouFragment.requestData(startDate, endDate);
        } else if (currIndex == 7) {
            ShuiQianChartFragment shuiQianFragment = (ShuiQianChartFragment) fragmentPeriodList.get(7);
            shuiQianFragment.requestData(startDate, endDate);
        }
    }


    /**
     * Builds the eight pages in a fixed order and gives them to an adapter on
     * getChildFragmentManager(), so the pages are nested inside this fragment.
     */
    public void initViewPager() {
        fragmentPeriodList = new ArrayList<>();
        Fragment lingchenChartFragment = new LingChenChartFragment();
        Fragment zaocanqianChartFragment = new ZaoCanQianChartFragment();
        Fragment zaocanhouChartFragment = new ZaoCanHouChartFragment();
        Fragment wucanqianChartFragment = new WuCanQianChartFragment();
        Fragment wucanhouChartFragment = new WuCanHouChartFragment();
        Fragment wancanqianChartFragment = new WanCanQianChartFragment();
        Fragment wancanhouChartFragment = new WanCanHouChartFragment();
        Fragment shuiqianChartFragment = new ShuiQianChartFragment();

        fragmentPeriodList.add(lingchenChartFragment);
        fragmentPeriodList.add(zaocanqianChartFragment);
        fragmentPeriodList.add(zaocanhouChartFragment);
        fragmentPeriodList.add(wucanqianChartFragment);
        fragmentPeriodList.add(wucanhouChartFragment);
        fragmentPeriodList.add(wancanqianChartFragment);
        fragmentPeriodList.add(wancanhouChartFragment);
        fragmentPeriodList.add(shuiqianChartFragment);

        mPeriodPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentPeriodList));
        // The page listener is attached only after this call, so selecting page 0 here cannot
        // reach onPageSelected.
        mPeriodPager.setCurrentItem(0);
        mPeriodPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }


    /**
     * 初始化底部圆点指示器
     */
    private void iniIndicator() {
        // Eight dots, matching the eight pages added in initViewPager.
        indicators = new ImageView[8];
        // Clears any dots left from an earlier view, so recreating the view does not stack a
        // second row.
        ll_viewpager_indicator.removeAllViews();
        for (int i = 0; i < indicators.length; i++) {
            // Each dot is inflated without a parent and then added to the row, giving one dot per
            // loop pass.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
            indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
            ll_viewpager_indicator.addView(view);
        }
        // Highlights dot 0 to match the pager's starting page.
        setIndicator(0);
    }

    /**
     * 设置底部圆点指示器
     */
    private void setIndicator(int selectedPosition) {
        // Every dot is reset to gray first, so exactly one dot is blue afterwards. The length
        // check skips highlighting a position with no dot.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.mipmap.ic_page_indicator_gray);
        }

        if (indicators.length > selectedPosition) {
            indicators[selectedPosition].setBackgroundResource(R.mipmap.ic_page_indicator_blue_focused);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // currIndex has to be updated here, because requestPagerViewData reads it to choose
            // which page to reload.
            currIndex = position;
            setIndicator(currIndex);

            // Every selection sets the title and requests data with the current range, so
            // returning to a page fetches it again.
            if (currIndex == 0) {
                tv_period.setText("\u51cc\u6668\u8840\u7cd6");
                LingChenChartFragment lingChenFragment = (LingChenChartFragment) fragmentPeriodList.get(0);
                lingChenFragment.requestData(startDate, endDate);
            } else if (currIndex == 1) {
                tv_period.setText("\u65e9\u9910\u524d\u8840\u7cd6");
                ZaoCanQianChartFragment zaoCanQianFragment = (ZaoCanQianChartFragment) fragmentPeriodList.get(1);
                zaoCanQianFragment.requestData(startDate, endDate);
            } else if (currIndex == 2) {
                tv_period.setText("\u65e9\u9910\u540e\u8840\u7cd6");
                ZaoCanHouChartFragment zaoCanHouFragment = (ZaoCanHouChartFragment) fragmentPeriodList.get(2);
                zaoCanHouFragment.requestData(startDate, endDate);
            } else if (currIndex == 3) {
                tv_period.setText("\u5348\u9910\u524d\u8840\u7cd6");
                WuCanQianChartFragment wuCanQianFrgament = (WuCanQianChartFragment) fragmentPeriodList.get(3);
                wuCanQianFrgament.requestData(startDate, endDate);
            } else if (currIndex == 4) {
                tv_period.setText("\u5348\u9910\u540e\u8840\u7cd6");
                WuCanHouChartFragment wuCanHouFragment = (WuCanHouChartFragment) fragmentPeriodList.get(4);
                wuCanHouFragment.requestData(startDate, endDate);
            } else if (currIndex == 5) {
                tv_period.setText("\u665a\u9910\u524d\u8840\u7cd6");
                WanCanQianChartFragment wanCanQianFragment = (WanCanQianChartFragment) fragmentPeriodList.get(5);
                wanCanQianFragment.requestData(startDate, endDate);
            } else if (currIndex == 6) {
                tv_period.setText("\u665a\u9910\u540e\u8840\u7cd6");
                WanCanHouChartFragment wanCanHouFragment = (WanCanHouChartFragment) fragmentPeriodList.get(6);
                wanCanHouFragment.requestData(startDate, endDate);
            } else if (currIndex == 7) {
                tv_period.setText("\u7761\u524d\u8840\u7cd6");
                ShuiQianChartFragment shuiQianFragment = (ShuiQianChartFragment) fragmentPeriodList.get(7);
                shuiQianFragment.requestData(startDate, endDate);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Sets endDate as a side effect and also returns the same string; the shown callers use only
     * the side effect. SimpleDateFormat formats in the device's default time zone.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
        String retStrFormatNowDate = sdFormatter.format(nowTime);
        endDate = retStrFormatNowDate;
        return retStrFormatNowDate;
    }

    //    通过反射清空 mChildFragmentManager
    @Override
    public void onDetach() {
        // super.onDetach() runs first. The reflection then sets the support Fragment's private
        // mChildFragmentManager field on this instance to null. If that field does not exist or
        // cannot be set, the checked exception is rethrown as a RuntimeException.
        super.onDetach();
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
