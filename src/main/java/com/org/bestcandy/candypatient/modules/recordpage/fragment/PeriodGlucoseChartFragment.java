/*
 * Draws one meal period's blood-glucose readings as a line chart, fed by a single request.
 * requestData posts a token and a date range, and onSuccess rebuilds the shared days and pointsNum
 * lists from the reply. Then either generateData and setViewport draw those lists, or emptyData
 * draws a flat placeholder. Subclasses decide only which field of a record is read and where the
 * band's upper edge lies. The chart view is bound in onCreateView, and every drawing step writes
 * into it, so drawing needs that view to exist.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucose;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucoseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

/**
 * The blood-glucose line chart of one meal period, as ZaoCanQianChartFragment and
 * WuCanQianChartFragment draw it: the period's value of each record in the range, with the band
 * from 3.9 to the period's upper limit coloured. Subclasses name the value and the limit.
 */
public abstract class PeriodGlucoseChartFragment extends Fragment {
    /**
     * Bound in onCreateView; every drawing method writes into it.
     */
    private LineChartView lineChart;
    /**
     * days and pointsNum are parallel: index j of each is the x label and the y value of the point
     * at x = j. They are cleared and refilled only when a reply holds records.
     */
    private List<String> days = new ArrayList<>();
    private List<Float> pointsNum = new ArrayList<>();

    /** 该时段的血糖值, 空串表示没有测 */
    protected abstract String periodValue(BloodGlucose record);

    /** 正常范围上限: 餐前 7.0, 餐后 10.0 */
    protected abstract float upperLimit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The period charts all use the same layout, a single line_chart.
        View view = inflater.inflate(R.layout.fragment_wucan_qian_chart, container, false);
        lineChart = (LineChartView) view.findViewById(R.id.line_chart);
        return view;
    }

    /**
     * Starts from the maximum viewport the chart derived from the data just set, so it must run
     * after generateData. With five points at x 0 to 4, the right edge becomes 4, which ends the x
     * range at the last point.
     */
    private void setViewport() {
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        int num = pointsNum.size();
        // A lone point gets a fixed y range of 0 to 35 and a right edge of 1, rather than bounds
        // taken from that one point.
        if (num == 1) {
            v.top = 35;
            v.bottom = 0;
            v.right = num;
        } else {
            v.right = num - 1;
        }
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    private void generateData() {
        List<PointValue> values = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        // The x coordinate is the list index, not a date, so readings are evenly spaced whatever
        // the gap between their dates.
        for (int j = 0; j < pointsNum.size(); j++) {
            values.add(new PointValue(j, pointsNum.get(j)));
            axisValues.add(new AxisValue(j).setLabel(days.get(j)));
        }
        Line line = newLine(values);
        // Lower edge first, then the subclass's limit, so a before-meal chart passes 3.9 and 7.0.
        List<Float> limitLevel = new ArrayList<>();
        limitLevel.add(3.9f);
        limitLevel.add(upperLimit());
        line.setRange(limitLevel);
        line.setSection(true);
        setChartData(line, axisValues);
    }

    /**
     * Six points at y = 0 and no x labels, drawn when there is nothing to plot.
     */
    private void emptyData() {
        List<PointValue> values = new ArrayList<PointValue>();
        for (int j = 0; j < 6; j++) {
            values.add(new PointValue(j, 0));
        }
        setChartData(newLine(values), new ArrayList<AxisValue>());
    }

    private Line newLine(List<PointValue> values) {
        Line line = new Line(values);
        // ARGB colour: black with alpha 0x33, so the line is faint.
        line.setColor(0x33000000);
        line.setCubic(false);
        line.setStrokeWidth(1);
        line.setPointRadius(4);
        line.setHasLabels(false);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        return line;
    }

    /**
     * Wraps the single line in chart data with grid lines on both axes; the bottom axis takes the
     * given labels, and the left axis is built without explicit values.
     */
    private void setChartData(Line line, List<AxisValue> axisValues) {
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);
        LineChartData data = new LineChartData(lines);
        data.setAxisXBottom(new Axis(axisValues).setHasLines(true));
        data.setAxisYLeft(new Axis().setHasLines(true));
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.BLACK);
        lineChart.setLineChartData(data);
    }

    /**
     * Loads the records from startDate to endDate (yyyy-MM-dd) and redraws. Records without a
     * value for this period are skipped; if all are, or no records come at all, six zero points
     * are drawn, as they are when parsing fails. Failure callbacks leave the chart as it was.
     */
    public void requestData(String startDate, String endDate) {
        String url = AiTangNeet.getBloodGlucoseData();
        // The TreeMap keeps the keys sorted, and JSONObject turns the three pairs into the request
        // body.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("token", AiTangNeet.getToken());
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A null result or any errcode other than "0" falls through, leaving both the
                    // chart and the lists unchanged.
                    if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                        BloodGlucoseBean data = JsonUtils.parseBean(result, BloodGlucoseBean.class);
                        // Reversed, as the other period charts do, so the last record returned
                        // is drawn at x = 0.
                        Collections.reverse(data.recordList);
                        if (!data.recordList.isEmpty()) {
                            pointsNum.clear();
                            days.clear();
                            for (int j = 0; j < data.recordList.size(); j++) {
                                BloodGlucose record = data.recordList.get(j);
                                // periodValue is called twice per record. A null value throws at
                                // isEmpty and a non-numeric one throws at parseFloat, and either
                                // lands in the catch, which draws the empty chart.
                                if (!periodValue(record).isEmpty()) {
                                    pointsNum.add(Float.parseFloat(periodValue(record)));
                                    // The label is the month and the day from TimeUtils, joined by
                                    // "-".
                                    days.add(TimeUtils.getDateMonth(record.date) + "-" + TimeUtils.getDateDay(record.date));
                                }
                            }
                            // Records came back, but none had a value for this period.
                            if (!pointsNum.isEmpty()) {
                                generateData();
                                setViewport();
                            } else {
                                emptyData();
                            }
                        } else {
                            emptyData();
                        }
                    }
                } catch (Exception e) {
                    // Catches any exception from parsing or drawing, including one from a null
                    // recordList.
                    emptyData();
                }
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onOverTime() {
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
