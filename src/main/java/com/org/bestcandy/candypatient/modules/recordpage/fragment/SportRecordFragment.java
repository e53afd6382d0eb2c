/*
 * Shows a user's exercise records for a chosen date window as a list, three counts and a
 * ring-shaped pie chart. The date range is held in startDate and endDate, and each radio-button
 * choice resets them and calls requestData. The success callback of requestData rebuilds the list
 * adapter and classifies each entry's energy against the response's target. It stores the counts
 * in shared fields, and pieData then draws the chart from them. A scroll listener and a layout
 * listener together move the header view between two containers as the scroll position crosses a
 * measured threshold.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.widgets.scrollview.HoveringScrollView;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.SportListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.SportBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

public class SportRecordFragment extends Fragment {
    @Injection
    private LinearLayout ll_header, ll_chart;
    @Injection
    private LinearLayout ll_top1;
    @Injection
    private LinearLayout ll_top2;
    @Injection
    private MyListView lv_inoutcome;
    @Injection
    private RelativeLayout rl_content;
    @Injection
    private HoveringScrollView hovering_scrollview;
    @Injection
    private View view_line0;
    /**
     * Scroll offset, in pixels, at which the header switches containers; it is set from the bottom
     * edge of view_line0 on each layout pass and stays 0 until the first one.
     */
    private int topTitle;
    //切换时间段
    @Injection
    private RadioGroup rg_times;
    @Injection
    private RadioButton rb_tody;
    @Injection
    private RadioButton rb_week;
    @Injection
    private RadioButton rb_month;
    @Injection
    private RadioButton rb_quarter;
    @Injection
    private TextView tv_low_count;
    @Injection
    private TextView tv_high_count;
    @Injection
    private TextView tv_noraml_count;
    private PieChartView mPieChartView;
    @Injection
    private TextView tv_tips;

    private DataAdapter dataAdapter;
    private Context mContext;
    private PieChartData data;

    /**
     * Label flags read by pieData; all three it uses are false, so slices are drawn without
     * labels.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = false;
    private boolean hasCenterText1 = false;
    private boolean hasCenterText2 = false;
    private boolean isExploded = false;
    private boolean hasLabelForSelected = false;

    /**
     * Both dates are yyyy-MM-dd strings sent as the request range; endDate is written by
     * refFormatNowDate as today, and startDate is counted back from it.
     */
    private String startDate;
    private String endDate;
    /**
     * Counts from the last successful response, shared between the network callback and pieData;
     * they keep their old values when a later request fails.
     */
    private int pieNormal = 0;
    private int pieLow = 0;
    private int pieHigh = 0;
    private int pieTotal = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_record, container, false);
        // addListeners uses rg_times and the other annotated fields, so it has to come after this
        // call.
        InjecttionInit.init(this, view);
        mContext = getActivity();
        addListeners();
        // Initial window: endDate is today and startDate is six days earlier, so the first load
        // covers seven days counting today, the same range the week button sets.
        refFormatNowDate();
        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c7 = Calendar.getInstance();
        c7.add(Calendar.DATE, -6);
        Date d7 = c7.getTime();
        startDate = sdf7.format(d7);
        // The chart view is looked up before requestData because the success callback ends in
        // pieData, which writes to mPieChartView.
        mPieChartView = (PieChartView) view.findViewById(R.id.pie_chart);
        requestData();
        return view;
    }

    private void addListeners() {

        rg_times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tody:
                        refFormatNowDate();
                        // Today: start and end are the same date, so the requested range is a
                        // single day.
                        startDate = endDate;
                        requestData();
                        // After switching range, when the content is taller than the scroll
                        // viewport, the header is put back into ll_top2 unless it is already
                        // there; removing it from ll_top1 first keeps it with a single parent.
                        if (hovering_scrollview.getHeight() < rl_content.getHeight()) {
                            if (ll_header.getParent() != ll_top2) {
                                ll_top1.removeView(ll_header);
                                ll_top2.addView(ll_header);
                            }
                        }
                        break;
                    case R.id.rb_week:
                        refFormatNowDate();
                        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c7 = Calendar.getInstance();
                        // Six days back plus today gives seven dates; if today is day 10, the
                        // range runs from day 4 to day 10.
                        c7.add(Calendar.DATE, -6);
                        Date d7 = c7.getTime();
                        startDate = sdf7.format(d7);
                        requestData();
                        if (hovering_scrollview.getHeight() < rl_content.getHeight()) {
                            if (ll_header.getParent() != ll_top2) {
                                ll_top1.removeView(ll_header);
                                ll_top2.addView(ll_header);
                            }
                        }
                        break;
                    case R.id.rb_month:
                        refFormatNowDate();
                        SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c30 = Calendar.getInstance();
                        // Going back 29 days gives a 30-day window including today, and the 89
                        // below gives 90 days.
                        c30.add(Calendar.DATE, -29);
                        Date d30 = c30.getTime();
                        startDate = sdf30.format(d30);
                        requestData();
                        if (hovering_scrollview.getHeight() < rl_content.getHeight()) {
                            if (ll_header.getParent() != ll_top2) {
                                ll_top1.removeView(ll_header);
                                ll_top2.addView(ll_header);
                            }
                        }
                        break;
                    case R.id.rb_quarter:
                        refFormatNowDate();
                        SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c90 = Calendar.getInstance();
                        c90.add(Calendar.DATE, -89);// 今天的时间减去89天
                        Date d90 = c90.getTime();
                        startDate = sdf90.format(d90);
                        requestData();
                        if (hovering_scrollview.getHeight() < rl_content.getHeight()) {
                            if (ll_header.getParent() != ll_top2) {
                                ll_top1.removeView(ll_header);
                                ll_top2.addView(ll_header);
                            }
                        }
                        break;
                }
            }
        });

        // 隐藏与显示头布局
        hovering_scrollview.setOnScrollListener(new HoveringScrollView.OnScrollListener() {

            @Override
            public void onScroll(int scrollY) {
                // Once the scroll passes the bottom of view_line0 the header moves into ll_top1,
                // and above that it returns to ll_top2; the parent checks keep each move from
                // repeating on every scroll event.
                if (scrollY >= topTitle) {
                    if (ll_header.getParent() != ll_top1) {
                        ll_top2.removeView(ll_header);
                        ll_top1.addView(ll_header);
                    }

                } else {
                    if (ll_header.getParent() != ll_top2) {
                        ll_top1.removeView(ll_header);
                        ll_top2.addView(ll_header);

                    }
                }
            }
        });

        ViewTreeObserver vto = view_line0.getViewTreeObserver();
        // The listener is never removed, so topTitle is refreshed after every layout pass and
        // follows any change in view_line0's position.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 得到悬浮栏的底部位置
                topTitle = view_line0.getBottom();
            }
        });
    }

    /**
     * 饼状数图
     */

    private void pieData() {
        // Only categories with a non-zero count get a slice, so the chart never shows an empty
        // wedge; the branches below cover each mix of zero and non-zero counts.
        List<SliceValue> values = new ArrayList<SliceValue>();
        SliceValue sliceValueGreen = new SliceValue(pieNormal, getResources().getColor(R.color.report_green));
        SliceValue sliceValueYellow = new SliceValue(pieLow, getResources().getColor(R.color.report_yellow));
        SliceValue sliceValueOrange = new SliceValue(pieHigh, getResources().getColor(R.color.report_orange));
        // With no counts at all, a single green slice of 100 fills the ring as a placeholder,
        // while the center text still reads 0.
        if (pieNormal == 0 && pieLow == 0 && pieHigh == 0) {
            sliceValueGreen = new SliceValue(100, getResources().getColor(R.color.report_green));
            values.add(sliceValueGreen);
        } else if (pieNormal == 0 && pieLow != 0 && pieHigh != 0) {
            values.add(sliceValueYellow);
            values.add(sliceValueOrange);
        } else if (pieNormal != 0 && pieLow == 0 && pieHigh != 0) {
            values.add(sliceValueGreen);
            values.add(sliceValueOrange);
        } else if (pieNormal != 0 && pieLow != 0 && pieHigh == 0) {
            values.add(sliceValueGreen);
            values.add(sliceValueYellow);
        } else if (pieNormal == 0 && pieLow == 0 && pieHigh != 0) {
            values.add(sliceValueOrange);
        } else if (pieNormal == 0 && pieLow != 0 && pieHigh == 0) {
            values.add(sliceValueYellow);
        } else if (pieNormal != 0 && pieLow == 0 && pieHigh == 0) {
            values.add(sliceValueGreen);
        } else {
            values.add(sliceValueGreen);
            values.add(sliceValueYellow);
            values.add(sliceValueOrange);
        }

        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        // The center circle turns the pie into a ring whose middle shows pieTotal above the unit
        // text.
        data.setHasCenterCircle(true);
        data.setCenterText1(pieTotal + "");
        data.setCenterText1FontSize(32);
        data.setCenterText2("次");
        data.setCenterText2FontSize(14);
        data.setCenterText2Color(getResources().getColor(R.color.bottom_inactive_color));
        mPieChartView.setPieChartData(data);
    }

    private void requestData() {
        String url = AiTangNeet.getSportEnergyByDay();
        // startDate and endDate must already be set when this runs; each caller sets them first.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("startDate", startDate);
        pairs.put("endDate", endDate);
        JSONObject jsonObject = new JSONObject(pairs);
        JsonHttpLoad.jsonObjectLoad(this.getActivity(), url, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {

                try {
                    if (result != null) {
                        // Only errcode "0" updates the list and counts; any other code falls
                        // through to the finally block, which redraws the chart from the previous
                        // counts.
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            SportBean data = JsonUtils.parseBean(result, SportBean.class);
                            // Copied into a final local so the anonymous delegate can capture it;
                            // every item view built by SportListAdapter gets the same target.
                            final double targetHeat = data.targetHeat;
                            // A new adapter is created and attached on each successful response,
                            // replacing the one from the previous range.
                            dataAdapter = new DataAdapter(new ViewHolderDelegate() {

                                @Override
                                public ViewHolder getItemView() {
                                    return new SportListAdapter(CandyApplication.getApplication(), targetHeat);
                                }
                            });
                            lv_inoutcome.setAdapter(dataAdapter);
                            dataAdapter.appendData(data.sportList, true);
                            int countNormal = 0, countLow = 0, countHigh = 0;
                            // Classification against target t: energy below t is low, above 1.2 ×
                            // t is high, and anything from t to 1.2 × t is normal. With t = 300,
                            // an energy of 250 is low, 330 and 360 are normal, and 361 is high.
                            for (int i = 0; i < dataAdapter.getCount(); i++) {
                                String perData = data.sportList.get(i).energy;
                                double tarData = data.targetHeat;
                                // Entries with an empty energy string are skipped and counted in
                                // no category, so pieTotal can be less than the number of list
                                // rows.
                                if (!perData.isEmpty()) {
                                    double per = Float.parseFloat(perData);
                                    if (per < tarData) {
                                        countLow++;
                                    } else if (per > tarData * 1.2f) {
                                        countHigh++;
                                    } else {
                                        countNormal++;
                                    }
                                }
                            }
                            int countTotal = countHigh + countLow + countNormal;
                            pieNormal = countNormal;
                            pieHigh = countHigh;
                            pieLow = countLow;
                            pieTotal = countTotal;
                            tv_low_count.setText(countLow + "");
                            tv_high_count.setText(countHigh + "");
                            tv_noraml_count.setText(countNormal + "");
                            tv_tips.setText("生命在于运动,控糖更要运动!循序渐进、量力而行、持之以恒的运动对您的血糖控制会大有帮助!");
                        }
                    }
                } catch (Exception e) {
                    // Parse or conversion errors end up here, and the finally block still runs.
                    e.printStackTrace();
                } finally {
                    if (dataAdapter != null)
                        dataAdapter.notifyDataSetChanged();
                    // pieData calls getResources, which needs the fragment to be attached, so a
                    // response that arrives after the fragment has been removed skips the chart.
                    if (isAdded())
                        pieData();
                }
            }

            // Timeouts, failures and errors change nothing, leaving the list, counts and chart
            // from the last successful response.
            @Override
            public void onOverTime() {
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Writes today's date into endDate as a side effect; every range switch calls it first, so the
     * window always ends on the current day.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
        endDate = sdFormatter.format(nowTime);
        return endDate;
    }


}
