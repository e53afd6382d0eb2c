/*
 * Draws a line chart of the user's dawn blood-glucose readings for a date range that the caller
 * passes to requestData. A successful response is reversed and filtered down to entries that have
 * a dawn value. The values and their month-day labels are kept in two parallel lists, which
 * generateData plots with fixed limits at 3.9 and 10; setViewport then fits the x range. An empty
 * list, no usable values or any exception while parsing draw a flat placeholder line through
 * emptyData instead.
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
 * 凌晨血糖趋势
 * 
 */
public class LingChenChartFragment extends Fragment {

	private LineChartView lineChart;

	/**
	 * Size of the response list, including entries later skipped for an empty dawn value.
	 */
	private int numberOfPoints = 0;
	
	List<AxisValue> axisValues;

	private LineChartData data;

	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasPoints = true;
	private boolean hasLines = true;
	private boolean isCubic = false;
	private boolean hasLabels = false;
	private boolean hasLabelForSelected = false;
	private boolean isSecion = true;

	/**
	 * Parallel lists: days.get(i) labels the x position of pointsNum.get(i), so they are only ever
	 * filled together.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsNum = new ArrayList<Float>();	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lingchen_chart,
				container, false);
		// 依赖注入
		InjecttionInit.init(this, view);

		lineChart = (LineChartView) view.findViewById(R.id.line_chart);

		return view;
	}

	/**
	 * Starts from the chart's computed maximum viewport. With one point it fixes the y range to
	 * 0–35 and x right edge to 1. Otherwise the right edge is the last index, so 5 points span x 0
	 * to 4.
	 */
	private void setViewport() {
		final Viewport v = new Viewport(lineChart.getMaximumViewport());
		int num = pointsNum.size();
		if (num == 1) {
			v.top = 35;
			v.bottom = 0;
			v.right = num;
		} else {
			v.right = num-1;
		}

		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	/**
	 * Plots each value at x equal to its index and labels that x with the matching day string;
	 * setViewport must follow, because it uses the same point count.
	 */
	private void generateData() {

		List<Line> lines = new ArrayList<Line>();

		List<PointValue> values = new ArrayList<PointValue>();
		List<Float> limitLevel = new ArrayList<Float>();

		axisValues = new ArrayList<AxisValue>();

		int num = pointsNum.size();

		for (int j = 0; j < num; ++j) {
			values.add(new PointValue(j, pointsNum.get(j).floatValue()));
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

		// 这里设置了两个固定值 血糖上下限
		limitLevel.add(3.9f);
		limitLevel.add(10f);

		// The two limits go to the line's range, and isSecion is passed through setSection.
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

	/*
	 * 血糖趋势数据
	 */
	public void requestData(final String startDate, final String endDate) {

		// Posts the token and the given dates as JSON to the blood-glucose endpoint. A null result
		// or non-zero errcode returns without drawing anything, leaving the previous chart in
		// place.
		String url = AiTangNeet.getBloodGlucoseData();

		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("startDate", startDate);
		pairs.put("endDate", endDate);

		JSONObject jsonObject = new JSONObject(pairs);

		JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {

						try {
							if (result == null
									|| !JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
								return;
							}

							BloodGlucoseBean data = JsonUtils.parseBean(result,
									BloodGlucoseBean.class);
							
							// The list is reversed in place before plotting, so index 0 on the x
							// axis is the last entry of the server's list.
							Collections.reverse(data.recordList);
							
							if(!data.recordList.isEmpty()){

							numberOfPoints = data.recordList.size();
							pointsNum.clear();
							days.clear();
							
							for (int i = 0; i < numberOfPoints; i++) {
								
								// Entries with an empty dawn value are skipped. A null value, or
								// one that does not parse as a float, throws and falls to the
								// catch, which draws the placeholder.
								if(!data.recordList.get(i).dawnValue.isEmpty()){
									
									pointsNum.add(Float
											.parseFloat(data.recordList.get(i).dawnValue));
									
									String month = TimeUtils
											.getDateMonth(data.recordList.get(i).date);
									String day = TimeUtils
											.getDateDay(data.recordList.get(i).date);
									
									String date = month + "-" + day;
									days.add(date);
								}
							}
							
							// If every dawnValue is empty, the flat placeholder line is drawn.
							if (!pointsNum.isEmpty()) {

								generateData();

								// 配置最大X轴显示
								setViewport();
							} else {
								emptyData();
							}
							
							}else{
								emptyData();
		                    }

						} catch (Exception e) {
							emptyData();
						}
					}

					@Override
					public void onFaile(String faile) {
					}

					@Override
					public void onError(String error) {
					}

					@Override
					public void onOverTime() {
					}
				});
	}
	
	/**
	 * Six points at y 0 with x 0 to 5. axisValues is reset to empty, so the x axis has no day
	 * labels, and no limit range is set.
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

}
