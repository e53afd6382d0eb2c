/*
 * Draws a line chart of bedtime blood-glucose readings for a date range given by the caller.
 * Callers invoke requestData with start and end dates. Its success callback parses the response
 * and keeps only records that have a bedtime value. It fills the parallel lists pointsNum and
 * days, then calls generateData to build the line and axes and setViewport to fit the x range to
 * the points. A parse error, an empty record list or a list with no bedtime values draws
 * emptyData's flat placeholder instead.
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

public class ShuiQianChartFragment extends Fragment {

	/**
	 * Set to the count of records in the last successful response, including records later skipped
	 * for lacking a bedtime value; drawing uses pointsNum.size() instead.
	 */
	private int numberOfPoints = 0;
	private LineChartView lineChart;
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasPoints = true;
	private boolean hasLines = true;
	private boolean isCubic = false;
	private boolean hasLabels = false;
	private boolean hasLabelForSelected = false;
	private LineChartData data;
	private boolean isSecion = true;
	/**
	 * Axis labels, index-aligned with pointsNum: entry j labels the point at x = j, so both lists
	 * must grow and clear together.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsNum = new ArrayList<Float>();
	List<AxisValue> axisValues;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shuiqian_chart,
				container, false);
		InjecttionInit.init(this, view);
		lineChart = (LineChartView) view.findViewById(R.id.line_chart);
		return view;
	}

	/**
	 * Copies the chart's maximum viewport and changes only its extent, so it runs after
	 * generateData has installed the new data. With one point the y range is fixed to 0..35 and
	 * the right edge is 1, which gives the lone point at x = 0 some width; with five points the
	 * right edge is 4, matching x indexes 0..4.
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
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	/**
	 * Builds one line with a point per reading at x = j, y = pointsNum[j], and an x-axis value
	 * labeled days[j] at the same index; if the two lists differed in size this loop would throw.
	 */
	private void generateData() {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		List<Float> limitLevel = new ArrayList<Float>();
		axisValues = new ArrayList<AxisValue>();
		int num = pointsNum.size();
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
		// 血糖正常范围参考值 3.9~10
		limitLevel.add(3.9f);
		limitLevel.add(10.0f);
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
	 * Draws six points at y = 0 on x = 0..5 with an empty label list, so the chart keeps its grid
	 * when there is nothing to show; it does not touch pointsNum, days or the viewport.
	 */
	private void emptyData() {
		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		axisValues = new ArrayList<AxisValue>();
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
		data.setValueLabelBackgroundEnabled(false);
		data.setValueLabelsTextColor(Color.BLACK);
		lineChart.setLineChartData(data);
	}

	/**
	 * 请求血糖记录数据
	 */
	public void requestData(String startDate, String endDate) {
		// The request body is a JSON object of token, startDate and endDate; the dates are passed
		// through from the caller unchanged.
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
							// A response whose errcode is not "0" leaves the current chart
							// unchanged.
							if (result != null
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								BloodGlucoseBean data = JsonUtils
										.parseBean(result,
												BloodGlucoseBean.class);
								// Reversing before the loop puts the last record of the server's
								// list at x = 0 and its first record at the final point.
								Collections.reverse(data.recordList);
								if (!data.recordList.isEmpty()) {
									ShuiQianChartFragment.this.numberOfPoints = data.recordList
											.size();
									pointsNum.clear();
									days.clear();
									for (int j = 0; j < numberOfPoints; j++) {
										// A record with an empty bedtime value adds neither a
										// point nor a label, which keeps the two lists aligned; a
										// null value or a non-numeric string throws and lands in
										// the catch.
										if (!data.recordList.get(j).bedtimeValue.isEmpty()) {
											pointsNum
													.add(Float
															.parseFloat(data.recordList
																	.get(j).bedtimeValue));
											String month = TimeUtils
													.getDateMonth(data.recordList
															.get(j).date);
											String day = TimeUtils
													.getDateDay(data.recordList
															.get(j).date);
											String date = month + "-" + day;
											days.add(date);
										}
									}
									// If every record lacks a bedtime value, emptyData is shown
									// in place of the previous chart.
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
							// Any parse or data error swaps in the placeholder chart; pointsNum
							// and days are not reset here and are cleared on the next successful
							// load.
							emptyData();
						}
					}

					// Timeouts, errors and failures are ignored, so the previously drawn chart
					// stays on screen.
					@Override
					public void onOverTime() {

					}

					@Override
					public void onError(String error) {

					}

					@Override
					public void onFaile(String faile) {

					}
				});

	}
}
