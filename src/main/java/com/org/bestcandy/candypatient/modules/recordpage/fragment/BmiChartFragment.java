/*
 * Shows the user's BMI history as a line chart for a chosen period: today, or the last 7, 30 or 90
 * days. onCreateView and the radio group listener both set endDate to today and startDate to the
 * period start, then call requestData, which sends the token and the date range. On a reply with
 * errcode "0", the BMI values and their month-day labels fill pointsNum and days, numberOfPoints
 * records their count, and generateData then setViewport redraw the chart. An empty list or any
 * parse failure draws a flat six-point placeholder through emptyData.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BMIBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class BmiChartFragment extends Fragment {

    /**
     * Set by InjecttionInit.init, which onCreateView calls before addListener dereferences
     * rg_times_chart.
     */
    @Injection private RadioGroup rg_times_chart;
    @Injection private RadioButton rb_tody_chart;
    @Injection private RadioButton rb_week_chart;
    @Injection private RadioButton rb_month_chart;
    @Injection private RadioButton rb_quarter_chart;

    private LineChartView lineChart;
    /**
     * Count of records in the latest non-empty reply; generateData reads exactly this many entries
     * from pointsNum and days, and setViewport sizes the x range from it.
     */
    private int numberOfPoints = 0;
    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean isCubic = false;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    private boolean isSecion = true;
    /**
     * days and pointsNum are parallel: index j holds the label and the BMI of the same record, and
     * both are rebuilt together in requestData.
     */
    private List<String> days = new ArrayList<String>();
    private List<Float> pointsNum = new ArrayList<Float>();
    /**
     * Recreated on every draw; emptyData leaves it as an empty list for its axis.
     */
    List<AxisValue> axisValues;
    private LineChartData data;
    /**
     * Both are yyyy-MM-dd strings sent as the request range; for the today option startDate equals
     * endDate.
     */
    private String startDate;
    private String endDate;

    public BmiChartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bmi_chart, container, false);
        // Injection must come first, since addListener uses the injected radio group.
        InjecttionInit.init(this, view);
        lineChart = (LineChartView) view.findViewById(R.id.line_chart);
        addListener();
        // The initial load covers today only: endDate is today and startDate is copied from it,
        // the same as the today branch below.
        refFormatNowDate();
        startDate = endDate;
        requestData();
        return view;
    }

    private void addListener() {
        rg_times_chart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch resets endDate to today, then derives startDate by stepping a fresh
                // Calendar back; e.g. opened on day 10 of a month, the week option sends day 3 of
                // that month as startDate.
                switch ((checkedId)) {
                    case R.id.rb_tody_chart:
                        refFormatNowDate();
                        startDate = endDate;
                        requestData();
                        break;
                    case R.id.rb_week_chart:
                        refFormatNowDate();
                        SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c7 = Calendar.getInstance();
                        // Calendar.add carries over into month and year, so stepping back 30 or 90
                        // days crosses month and year ends.
                        c7.add(Calendar.DAY_OF_MONTH, -7);
                        Date d7 = c7.getTime();
                        startDate = sdf7.format(d7);
                        requestData();
                        break;
                    case R.id.rb_month_chart:
                        refFormatNowDate();
                        SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c30 = Calendar.getInstance();
                        c30.add(Calendar.DAY_OF_MONTH, -30);
                        Date d30 = c30.getTime();
                        startDate = sdf30.format(d30);
                        requestData();
                        break;
                    case R.id.rb_quarter_chart:
                        refFormatNowDate();
                        SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c90 = Calendar.getInstance();
                        c90.add(Calendar.DAY_OF_MONTH, -90);
                        Date d90 = c90.getTime();
                        startDate = sdf90.format(d90);
                        requestData();
                        break;
                }
            }
        });
    }

    /**
     * Builds one line whose point j sits at x=j with y=pointsNum[j] and x label days[j]; both
     * lists must hold at least numberOfPoints entries or get throws.
     */
    private void generateData() {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        List<Float> limitLevel = new ArrayList<Float>();
        axisValues = new ArrayList<AxisValue>();

        for (int j = 0; j < numberOfPoints; j++) {
            values.add(new PointValue(j, pointsNum.get(j)));
            axisValues.add(new AxisValue(j).setLabel(days.get(j)));
        }

        Line line = new Line(values);
        // 0x33000000 is black at alpha 0x33, about 20% opacity.
        line.setColor(0x33000000);
        line.setCubic(isCubic);
        line.setStrokeWidth(1);
        line.setPointRadius(4);
        line.setHasLabels(hasLabels);
        line.setHasLabelsOnlyForSelected(hasLabelForSelected);
        line.setHasLines(hasLines);
        line.setHasPoints(hasPoints);
        // normal BMI range bounds
        limitLevel.add(18.5f);
        limitLevel.add(24f);
        // limitLevel is a fresh local list, so the two bounds never accumulate across redraws.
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
     * Placeholder for when there is nothing to plot: six zero-valued points at x 0 to 5, with no
     * range or section set on the line. numberOfPoints, pointsNum and days are left untouched, and
     * setViewport is not run here.
     */
    private void emptyData() {
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        axisValues = new ArrayList<AxisValue>();
        for (int j = 0; j < 6; ++j) {
            values.add(new PointValue(j, 0f));
        }
        Line line = new Line(values);
        line.setColor(0x33000000);
        line.setCubic(isCubic);
        line.setStrokeWidth(1);
        line.setPointRadius(4);
        line.setHasLabels(hasLabels);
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
     * Starts from the chart's maximum viewport for the data just set, pins the right edge to the
     * last point index, and applies the result as both maximum and current viewport.
     */
    private void setViewport(){
        final Viewport v = new Viewport(lineChart.getMaximumViewport());
        // One point would give a zero-width x range at 0, so x is widened to 0..1 and y fixed to
        // 0..100 around it; with 5 points the right edge is index 4, the last point.
        if(numberOfPoints == 1){
            v.top = 100.0f;
            v.bottom = 0f;
            v.right = numberOfPoints;
        }else {
            v.right = numberOfPoints - 1;
        }
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }
    /**
     * Sets endDate to today's device-local date as yyyy-MM-dd and returns it; callers here ignore
     * the return value and rely on the field.
     */
    public String refFormatNowDate() {
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
        endDate = sdFormatter.format(nowTime);
        return endDate;
    }
    /**
     * Reads startDate and endDate as they stand, so callers set both first; nothing is drawn when
     * result is null or errcode is not "0", leaving the previous chart in place.
     */
    private void requestData() {
        String url = AiTangNeet.getBMIData();
        TreeMap<String, String> params = new TreeMap<>();
        params.put("token", AiTangNeet.getToken());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        JSONObject jsonObject = new JSONObject(params);
        JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        // Compares the errcode text with "0"; if parseJsonBykey gave null, equals
                        // would throw and the catch would draw the placeholder.
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            BMIBean data = JsonUtils.parseBean(result, BMIBean.class);
                            // An empty list draws the placeholder. A missing recordList throws
                            // into the catch below, which draws it too.
                            if (!data.recordList.isEmpty()) {
                                // numberOfPoints is set before the loop, so if parsing stops
                                // partway the lists hold fewer entries than this count until the
                                // next full reply; emptyData then draws without reading them.
                                numberOfPoints = data.recordList.size();
                                pointsNum.clear();
                                days.clear();
                                for (int j = 0; j < numberOfPoints; j++) {
                                    // A non-numeric bmi throws NumberFormatException. The catch
                                    // then drops the whole response and draws the placeholder.
                                    pointsNum.add(Float.parseFloat(data.recordList.get(j).bmi));
                                    // Labels are month, hyphen, day as returned by TimeUtils, with
                                    // no year.
                                    String month = TimeUtils.getDateMonth(data.recordList.get(j).date);
                                    String day = TimeUtils.getDateDay(data.recordList.get(j).date);
                                    String date = month + "-" + day;
                                    days.add(date);
                                }
                                // generateData must come before setViewport, which starts from the
                                // viewport the newly set data produces.
                                generateData();
                                setViewport();
                            } else {
                                emptyData();
                            }
                        }
                    }
                } catch (Exception e) {
                    emptyData();
                }
            }
            // Errors, failures and timeouts are ignored: the chart keeps whatever it last showed
            // and no placeholder is drawn.
            @Override
            public void onError(String error) {
            }

            @Override
            public void onFaile(String faile) {
            }

            @Override
            public void onOverTime() {
            }
        });
    }
}
