/*
 * Fetches blood glucose records for a date range and draws their before-lunch values as one line
 * chart. requestData posts the token and both dates. On an errcode of "0" it reverses the record
 * list and copies each non-empty value into pointsNum, with its month-day label into days. It then
 * calls generateData and after it setViewport; when no value survives, emptyData draws a flat
 * placeholder instead. These steps share the lists, axisValues and data as fields, and lineChart
 * is assigned only in onCreateView, so drawing depends on that method having run.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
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
 * @descripe :午餐前血糖
 */
public class WuCanQianChartFragment extends Fragment {
    /**
     * Chart view taken from the inflated layout; generateData, emptyData and setViewport all write
     * to it.
     */
    private LineChartView lineChart;
    private LineChartData data;
    /**
     * Record count of the last non-empty response, skipped records included, so it can be larger
     * than pointsNum.size().
     */
    private int numberOfPoints = 0;

    /**
     * These flags are only read in the shown code; with hasAxesNames false the placeholder names
     * "Axis X" and "Axis Y" are never set.
     */
    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean isCubic = false;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    private boolean isSecion = true;
    /**
     * days and pointsNum are parallel lists: index j of each comes from the same record, and both
     * are cleared and refilled together in requestData.
     */
    private List<String> days = new ArrayList<>();
    private List<Float> pointsNum = new ArrayList<>();
    /**
     * Rebuilt on every draw; generateData puts one label per point into it, while emptyData leaves
     * it empty so the x axis shows no labels.
     */
    List<AxisValue> axisValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View wuCanQianChartView = inflater.inflate(R.layout.fragment_wucan_qian_chart, container, false);
        InjecttionInit.init(this, wuCanQianChartView);
        lineChart = (LineChartView) wuCanQianChartView.findViewById(R.id.line_chart);
        return wuCanQianChartView;
    }

    /**
     * Starts from the maximum viewport the chart computed for the current data and only adjusts
     * its edges. With 5 points at x = 0..4, right becomes 4, so the last point sits on the edge.
     * With a single point at x = 0, right becomes 1 and the vertical span is fixed to 0..35
     * instead of the computed bounds.
     */
    private void setViewport() {
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        int num = pointsNum.size();
        if (num == 1) {
            v.top = 35;
            v.bottom = 0;
            v.right = num;
        } else {
            v.right = num - 1;
        }
        // Setting both the maximum and the current viewport to the same box makes the chart open
        // showing the whole range.
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }


    /**
     * Each value becomes a point at x = its index, labelled on the x axis by the entry of days at
     * that index. For example, pointsNum [5.2, 6.8] gives points (0, 5.2) and (1, 6.8), labelled
     * days[0] and days[1].
     */
    private void generateData() {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        List<Float> limitLevel = new ArrayList<>();
        axisValues = new ArrayList<AxisValue>();

        int num = pointsNum.size();
        for (int j = 0; j < num; j++) {
            values.add(new PointValue(j, pointsNum.get(j)));
            // This needs days to be at least as long as pointsNum, which holds because requestData
            // appends to both lists in the same step.
            axisValues.add(new AxisValue(j).setLabel(days.get(j)));
        }
        Line line = new Line(values);
        line.setColor(855638016);
        line.setCubic(isCubic);
        line.setStrokeWidth(1);
        line.setPointRadius(4); // 点的大小
        line.setHasLabels(hasLabels); // 点的值
        line.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line.setHasLines(hasLines);
        line.setHasPoints(hasPoints);

        // Only this real-data line gets the two-value range list and section mode; the placeholder
        // line in emptyData gets neither.
        limitLevel.add(3.9f);
        limitLevel.add(7.0f);
        line.setRange(limitLevel);
        line.setSection(isSecion);

        lines.add(line);

        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues).setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);

            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.BLACK);

        lineChart.setLineChartData(data);
    }


    /**
     * Builds six points at y = 0 for x = 0..5, with no labels and no range, and leaves pointsNum
     * and days untouched. No setViewport call follows it.
     */
    private void emptyData() {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        axisValues = new ArrayList<AxisValue>();

        for (int j = 0; j < 6; j++) {
            values.add(new PointValue(j, 0));
        }
        Line line = new Line(values);
        line.setColor(855638016);
        line.setCubic(isCubic);
        line.setStrokeWidth(1);
        line.setPointRadius(4); // 点的大小
        line.setHasLabels(hasLabels); // 点的值
        line.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line.setHasLines(hasLines);
        line.setHasPoints(hasPoints);
        lines.add(line);

        data = new LineChartData(lines);

        if (hasAxes) {
            Axis axisX = new Axis(axisValues).setHasLines(true);
            Axis axisY = new Axis().setHasLines(true);

            if (hasAxesNames) {
                axisX.setName("Axis X");
                axisY.setName("Axis Y");
            }
            data.setAxisXBottom(axisX);
            data.setAxisYLeft(axisY);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }
        data.setBaseValue(Float.NEGATIVE_INFINITY);
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.BLACK);

        lineChart.setLineChartData(data);
    }

    /**
     * Dates are passed through as given, and the caller formats them as yyyy-MM-dd. A failure
     * callback or an errcode other than "0" leaves the previous chart on screen; an exception
     * while parsing draws the empty chart.
     */
    public void requestData(String startDate,String endDate) {
        String url = AiTangNeet.getBloodGlucoseData();
        // The token and the two dates are gathered in a map and turned into the JSON request body.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("token", AiTangNeet.getToken());
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        JSONObject jsonObject = new JSONObject(map);


        JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A null response body draws nothing and leaves the current chart.
                    if (json != null) {
                        String errcode = JsonUtils.parseJsonBykey(json, "errcode");
                        if (errcode.equals("0")) {
                            BloodGlucoseBean data = JsonUtils.parseBean(json, BloodGlucoseBean.class);

                            // Reverses the list in place, so the last record in the response is
                            // plotted at x = 0.
                            Collections.reverse(data.recordList);

                            if (!data.recordList.isEmpty()) {
                                numberOfPoints = data.recordList.size();
                                // Both lists are cleared before refilling, so values from an
                                // earlier request cannot mix with the new ones.
                                pointsNum.clear();
                                days.clear();
                                for (int j = 0; j < numberOfPoints; j++) {
                                    // A record without a value is skipped together with its date,
                                    // which keeps pointsNum and days aligned. A non-numeric value
                                    // makes parseFloat throw, and the catch below draws the empty
                                    // chart.
                                    if (!data.recordList.get(j).beforeLunchValue.isEmpty()) {
                                        pointsNum.add(Float.parseFloat(data.recordList.get(j).beforeLunchValue));
                                        // The x label is the month and the day returned by
                                        // TimeUtils, joined with "-".
                                        String month = TimeUtils.getDateMonth(data.recordList.get(j).date);
                                        String day = TimeUtils.getDateDay(data.recordList.get(j).date);
                                        String date = month + "-" + day;
                                        days.add(date);
                                    }
                                }
                                // If every record was skipped, the empty placeholder chart is
                                // shown, as for a response with no records.
                                if(!pointsNum.isEmpty()){
                                    // setViewport must run after generateData, because it reads
                                    // the maximum viewport that setLineChartData has just
                                    // recalculated for the new points.
                                    generateData();
                                    setViewport();
                                } else {
                                    emptyData();
                                }
                            } else {
                                emptyData();
                            }
                        }
                    }
                } catch (Exception e) {
                    emptyData();
                }
            }

            @Override
            public void onFaile(String error) {

            }

            // Errors and timeouts, like failures, change nothing on screen.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

}
