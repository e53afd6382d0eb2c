/*
 * Shows a line chart of before-breakfast blood glucose readings for a date range. requestData
 * posts the token and dates, reverses the returned record list, and refills two parallel lists:
 * pointsNum holds the readings and days holds "month-day" labels, one entry for each record that
 * has a non-empty reading. generateData turns those lists into a single line with x labels and a
 * range band at 3.9 and 7.0, and setViewport then fits the x range to the point count. emptyData
 * draws a flat placeholder instead. onCreateView must run before any drawing, because every
 * drawing method uses lineChart.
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

public class ZaoCanQianChartFragment extends Fragment {
    /** 图表的声明 */
    private LineChartView lineChart;
    /** 图表数据的声明 */
    private LineChartData data;
    /**
     * Count of records in the last accepted response, including records later skipped for an empty
     * reading, so it can be larger than pointsNum.size().
     */
    private int numberOfPoints = 0;

    /**
     * X-axis labels. Both drawing methods replace this list on every draw; emptyData leaves it
     * empty, so the placeholder has no x labels.
     */
    List<AxisValue> axisValues;

    // 默认折线有棱角
    private boolean hasAxes = true;
    private boolean hasAxesNames = false;
    private boolean hasPoints = true;
    private boolean hasLines = true;
    private boolean isCubic = false;
    private boolean hasLabels = false;
    private boolean hasLabelForSelected = false;
    /**
     * Passed to line.setSection in generateData, next to the range band; emptyData never sets it.
     */
    private boolean isSecion = true;

    /**
     * days and pointsNum are parallel: index j in each belongs to the same record. generateData
     * reads days.get(j) for every j of pointsNum, so the two lists must be filled and cleared
     * together.
     */
    private List<String> days = new ArrayList<>();
    private List<Float> pointsNum = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zaocan_qian_chart,
                container, false);
        InjecttionInit.init(this, view);
        // 获取刚才的图表组件
        lineChart = (LineChartView) view.findViewById(R.id.line_chart);
        return view;
    }

    /**
     * X 轴的显示
     * */
    private void setViewport() {
        // Works on a copy of the maximum viewport; only right, and for a single point top and
        // bottom, are changed, while left keeps its value.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        int num = pointsNum.size();
        // A single point gets a fixed y range of 0 to 35 and right = 1, so the lone point at x = 0
        // is not squeezed against the edge. With five readings at x = 0..4, right becomes 4 and
        // the last point sits on the right border.
        if (num == 1) {
            v.top = 35;
            v.bottom = 0;
            v.right = num; //让坐标轴根据点的多少动态改变最右侧的值，即x轴长度
        } else {
            v.right = num - 1; //让坐标轴根据点的多少动态改变最右侧的值，即x轴长度
        }
        // Setting both viewports to the same box shows the whole range at once.
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
    }

    /**
     * hasLabels是不是每个点都要显示坐标 hasLines是不是要显示直线 hasPoints是不是要显示圆点
     */
    private void generateData() {

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = null;
        List<Float> limitLevel = new ArrayList<>();

        axisValues = new ArrayList<AxisValue>();
        values = new ArrayList<PointValue>();
        int num = pointsNum.size();
        // X positions are list indexes 0..num-1, not dates. The date shows only as the label at
        // the same index, so gaps between days are drawn with equal spacing.
        for (int j = 0; j < num; j++) {
            values.add(new PointValue(j, pointsNum.get(j)));
            axisValues.add(new AxisValue(j).setLabel(days.get(j)));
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
        limitLevel.add(3.9f);
        limitLevel.add(7.0f);
        line.setRange(limitLevel); //设置有颜色区域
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
        data.setValueLabelBackgroundEnabled(false);//是否有矩形背景
        data.setValueLabelsTextColor(Color.BLACK);
        lineChart.setLineChartData(data);



    }

    /**
     * Draws six points at y = 0 with no range band and no x labels. The viewport is not reset, so
     * the range from an earlier setViewport call stays in place.
     */
    private void emptyData() {

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = null;

        axisValues = new ArrayList<AxisValue>();
        values = new ArrayList<PointValue>();
        for (int j = 0; j < 6; j++) {
            values.add(new PointValue(j, 0));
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
        data.setValueLabelBackgroundEnabled(false);//是否有矩形背景
        data.setValueLabelsTextColor(Color.BLACK);
        lineChart.setLineChartData(data);

    }


    /**
     * Loads asynchronously, sending token, startDate and endDate. Only errcode "0" changes the
     * chart. Failure, timeout and error callbacks do nothing. An exception while parsing is
     * caught, and the chart is then reset through emptyData.
     */
    public void requestData(String startDate, String endDate){
        // getActivity() supplies the context, so the fragment should be attached when this is
        // called. The callback runs later and writes to pointsNum and days.
        final String url = AiTangNeet.getBloodGlucoseData();
        TreeMap<String , String> map = new TreeMap<String,String>();
        map.put("token" , AiTangNeet.getToken());
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        JSONObject jsonObject = new JSONObject(map);
        JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result!=null && JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
                        BloodGlucoseBean data = JsonUtils.parseBean(result, BloodGlucoseBean.class);
                        // Reverses the list in place before the loop. The chart's left-to-right
                        // order is therefore the opposite of the order in the response.
                        Collections.reverse(data.recordList);
                        if(!data.recordList.isEmpty()){

                            // The lists are cleared only once a non-empty list arrives. An errcode
                            // other than "0" leaves the previous chart and lists unchanged.
                            numberOfPoints = data.recordList.size();
                            pointsNum.clear();
                            days.clear();
                            for (int j = 0; j < numberOfPoints; j++) {
                                // A record with an empty reading adds neither a point nor a label,
                                // so the lists stay aligned. For example, readings [5.6, "", 6.2]
                                // give pointsNum [5.6, 6.2], two labels, and x positions 0 and 1.
                                if(!data.recordList.get(j).beforeBreakfastValue.isEmpty()) {
                                    // Float.parseFloat throws NumberFormatException on non-numeric
                                    // text. The catch below handles that, discarding every reading
                                    // parsed so far.
                                    pointsNum.add(Float.parseFloat(data.recordList.get(j).beforeBreakfastValue));
                                    String month = TimeUtils.getDateMonth(data.recordList.get(j).date);
                                    String day = TimeUtils.getDateDay(data.recordList.get(j).date);
                                    String date = month + "-" + day;
                                    days.add(date);
                                }
                            }
                            // If every record was skipped, emptyData is shown.
                            if(!pointsNum.isEmpty()) {
                                generateData();
                                setViewport();
                            } else {
                                emptyData();
                            }
                        }else{
                            emptyData();
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Clears both lists so a later draw cannot use half-filled data. The reset is
                    // skipped when lineChart is still null because the view has not been created.
                    pointsNum.clear();
                    days.clear();
                    if (lineChart != null) {
                        emptyData();
                    }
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
