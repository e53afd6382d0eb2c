/*
 * Plots daily diet energy for a chosen date range as a line chart with a target band. onCreateView
 * starts with a range of today only and calls requestData; each radio choice resets startDate and
 * endDate and requests again. On success the response fills the parallel lists pointsNum and days
 * and sets numberOfPoints and target. Then generateData builds the chart and setViewport fits the
 * view to those points. An empty list or any exception draws the six-point placeholder from
 * emptyData.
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
import com.org.bestcandy.candypatient.modules.recordpage.beans.FoodBean;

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

public class FoodChartFragment extends Fragment {
	private LineChartView lineChart;

	private LineChartData data;
	/**
	 * Count of entries in pointsNum and days. Both generateData and setViewport assume the lists
	 * hold at least this many.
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
	 * days holds the axis labels and pointsNum the energy values at the same index; index j
	 * becomes x = j on the chart.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsNum = new ArrayList<Float>();

	@Injection
	private RadioGroup rg_times_chart;
	@Injection
	private RadioButton rb_tody_chart, rb_week_chart, rb_month_chart,
			rb_quarter_chart;

	private String startDate;
	private String endDate;
	/**
	 * Daily target from the response, used by generateData to draw a band from 90% to 110% of it.
	 */
	private float target;
	List<AxisValue> axisValues;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_food_chart, container,
				false);

		InjecttionInit.init(FoodChartFragment.this, view);
		lineChart = (LineChartView) view.findViewById(R.id.line_chart);
		addListener();
		refFormatNowDate();
		// The initial range is one day: startDate equals endDate.
		startDate = endDate;
		requestData();
		return view;
	}

	/**
	 * 添加listener
	 * */
	private void addListener() {
		rg_times_chart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tody_chart:
					refFormatNowDate();
					startDate = endDate;
					requestData();
					break;
				case R.id.rb_week_chart:
					refFormatNowDate();
					SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c7 = Calendar.getInstance();
					// Start is seven days before today, so the inclusive range spans eight dates.
					// The month and quarter cases use -30 and -90, spanning 31 and 91 dates.
					c7.add(Calendar.DATE, -7);
					Date d7 = c7.getTime();
					startDate = sdf7.format(d7);
					requestData();
					break;
				case R.id.rb_month_chart:
					refFormatNowDate();
					SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c30 = Calendar.getInstance();
					c30.add(Calendar.DATE, -30);
					Date d30 = c30.getTime();
					startDate = sdf30.format(d30);
					requestData();
					break;
				case R.id.rb_quarter_chart:
					refFormatNowDate();
					SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c90 = Calendar.getInstance();
					c90.add(Calendar.DATE, -90);
					Date d90 = c90.getTime();
					startDate = sdf90.format(d90);
					requestData();
					break;
				}
			}
		});
	}

	/**
	 * Copies the chart's maximum viewport, so it must run after generateData has set the new data.
	 * With one point, x is widened to 0..1 and y is fixed to 0..30 so the single point has room.
	 * Otherwise right is numberOfPoints - 1; for example, five points at x 0..4 give right 4.
	 * Setting both the maximum and current viewport shows the whole series unzoomed.
	 */
	private void setViewport() {
		Viewport v = new Viewport(lineChart.getMaximumViewport());
		if (numberOfPoints == 1) {
			// 一个点的时候
			v.top = 30;
			v.bottom = 0;
			v.right = numberOfPoints;
		} else {
			// 正常的情况
			v.right = numberOfPoints - 1;
		}
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	private void generateData() {

		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		List<Float> limitLevel = new ArrayList<Float>();
		axisValues = new ArrayList<AxisValue>();

		// Reads pointsNum and days by index, so both lists must already hold numberOfPoints
		// entries.
		for (int j = 0; j < numberOfPoints; ++j) {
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

		// 目标范围：上下浮动10%
		limitLevel.add(target * 0.9f);
		limitLevel.add(target * (1 + 0.1f));
		// Lower bound first, then upper: a target of 2000 gives 1800 and 2200, and a target of 0
		// collapses both to 0.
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
	 * Draws six points at y 0, from x 0 to 5, with no x-axis labels because axisValues stays
	 * empty, and with no target range. It leaves numberOfPoints, pointsNum and days as they are
	 * and does not call setViewport.
	 */
	private void emptyData() {

		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		axisValues = new ArrayList<AxisValue>();

		// 默认6个
		for (int j = 0; j < 6; ++j) {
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
	 * Sets endDate to today as yyyy-MM-dd in the default time zone and returns it; the handlers
	 * call it before deriving startDate.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}

	/**
	 * 请求list数据
	 */
	private void requestData() {
		String url = AiTangNeet.getDietEnergyByDay();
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
							if (result != null) {
								String errcode = JsonUtils.parseJsonBykey(
										result, "errcode");
								// Only a response with errcode "0" changes the chart. Other codes
								// leave it as it was, and the timeout, error and failure callbacks
								// do nothing.
								if (errcode.equals("0")) {
									FoodBean data = JsonUtils.parseBean(result,
											FoodBean.class);
									if (!data.dietList.isEmpty()) {
										numberOfPoints = data.dietList.size();
										pointsNum.clear();
										days.clear();
										// The lists are cleared before refilling. If parseFloat or
										// date parsing throws partway, the exception is caught
										// below, the state is reset and the placeholder is drawn.
										for (int j = 0; j < numberOfPoints; ++j) {
											pointsNum.add(Float
													.parseFloat(data.dietList
															.get(j).energy));
											// Each label joins the month and day strings from
											// TimeUtils with a hyphen.
											String month = TimeUtils
													.getDateMonth(data.dietList
															.get(j).date);
											String day = TimeUtils
													.getDateDay(data.dietList
															.get(j).date);
											String date = month + "-" + day;
											days.add(date + "");
										}
										// Set before generateData, which reads it to build the
										// band.
										target = (float) data.targetHeat;
										generateData();
										setViewport();
									} else {
										emptyData();
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							numberOfPoints = 0;
							pointsNum.clear();
							days.clear();
							emptyData();
						}
					}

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
