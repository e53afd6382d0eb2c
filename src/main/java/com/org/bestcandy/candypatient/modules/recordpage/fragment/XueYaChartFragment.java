/*
 * Fetches blood pressure records for a chosen date range and plots systolic and diastolic values
 * as two lines on a chart. onCreateView injects the views, registers the range listener and loads
 * today's records. Each range choice sets endDate to today through refFormatNowDate and startDate
 * to 0, 7, 30 or 90 days earlier, then calls requestData. A successful response refills the shared
 * lists days, pointsHigh, pointsLow and numberOfPoints. generateData and setViewport then read
 * those fields, so they only run after the lists are filled.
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
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodPressureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

public class XueYaChartFragment extends Fragment {

	private LineChartView lineChart;
	private LineChartData data;
	/**
	 * Count of entries in days, pointsHigh and pointsLow; generateData indexes all three up to
	 * this value, so it must match their sizes.
	 */
	private int numberOfPoints = 0;

	/**
	 * Display flags copied onto both lines and the axes in generateData; none is changed anywhere
	 * in the fragment.
	 */
	private boolean hasAxes = true;
	private boolean hasAxesNames = false;
	private boolean hasPoints = true;
	private boolean hasLines = true;
	private boolean isCubic = false;
	private boolean hasLabels = false;
	private boolean hasLabelForSelected = false;
	private boolean isSecion = false;
	@Injection
	private RadioGroup rg_times_chart;
	@Injection
	private RadioButton rb_tody_chart; // 今日
	@Injection
	private RadioButton rb_week_chart;
	@Injection
	private RadioButton rb_month_chart;
	@Injection
	private RadioButton rb_quarter_chart;

	private List<AxisValue> axisValues;

	/**
	 * Parallel lists where one index is one record: a "month-day hour:minute" label, its systolic
	 * value and its diastolic value.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsHigh = new ArrayList<Float>();
	private List<Float> pointsLow = new ArrayList<Float>();
	/**
	 * Both are yyyy-MM-dd strings sent as request parameters; for today's range they are equal.
	 */
	private String endDate;
	private String startDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_xueya_chart, container,
				false);
		InjecttionInit.init(this, view);
		lineChart = (LineChartView) view.findViewById(R.id.line_chart);

		addListener();

		refFormatNowDate();
		// refFormatNowDate sets endDate as a side effect, so copying it makes the first load cover
		// only today.
		startDate = endDate;
		
		requestData();
		return view;
	}

	private void addListener() {
		rg_times_chart
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each case recomputes endDate first, so the range ends on the current day
						// even if the fragment stays open past midnight.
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
							// Calendar.add rolls over months and years, so subtracting 7, 30 or 90
							// days from the current time gives a valid earlier date.
							c7.add(Calendar.DATE, - 7); 
							Date d7 = c7.getTime();
							startDate = sdf7.format(d7);
							requestData();
							
							break;
						case R.id.rb_month_chart:
							refFormatNowDate();
							SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
							Calendar c30 = Calendar.getInstance();    
							c30.add(Calendar.DATE, - 30); 
							Date d30 = c30.getTime();
							startDate = sdf30.format(d30);
							requestData();
							
							break;
						case R.id.rb_quarter_chart:
							refFormatNowDate();
							SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
							Calendar c90 = Calendar.getInstance();    
							c90.add(Calendar.DATE, - 90); 
							Date d90 = c90.getTime();
							startDate = sdf90.format(d90);
							requestData();
							break;

						default:
							break;
						}

					}
				});
	}

	private void generateData() {

		List<Line> lines = new ArrayList<Line>();

		List<PointValue> valuesHigh = new ArrayList<PointValue>();
		List<PointValue> valuesLow = new ArrayList<PointValue>();
		axisValues = new ArrayList<AxisValue>();
		// With fewer than five points, every point gets an x-axis label; otherwise only the first,
		// middle and last get one, to keep labels apart.
		if (numberOfPoints - 5 < 0) {
			for (int j = 0; j < numberOfPoints; j++) {
				valuesHigh.add(new PointValue(j, pointsHigh
						.get(j)));
				valuesLow.add(new PointValue(j, pointsLow.get(j)));
				axisValues.add(new AxisValue(j)
						.setLabel(days.get(j)));
			}
		} else {
			for (int j = 0; j < numberOfPoints; j++) {
				valuesHigh.add(new PointValue(j, pointsHigh
						.get(j)));
				valuesLow.add(new PointValue(j, pointsLow.get(j)));
			}
			axisValues.add(new AxisValue(0).setLabel(days.get(0)));
			// For an even count, for example 6, the labels go at indices 0, 2, 4 and 5. For an odd
			// count, for example 7, they go at 0, 3 and 6.
			if (numberOfPoints % 2 == 0) {
				axisValues.add(new AxisValue(numberOfPoints / 2 - 1)
						.setLabel(days.get(numberOfPoints / 2 - 1)));
				axisValues.add(new AxisValue(numberOfPoints / 2 + 1)
						.setLabel(days.get(numberOfPoints / 2 + 1)));
			} else {
				axisValues.add(new AxisValue((numberOfPoints - 1) / 2)
						.setLabel(days.get((numberOfPoints - 1) / 2)));
			}
			axisValues.add(new AxisValue(numberOfPoints - 1)
					.setLabel(days.get(numberOfPoints - 1)));
		}

		// Red line is systolic (pointsHigh) and orange line is diastolic (pointsLow), both sharing
		// x positions 0 to numberOfPoints-1.
		Line lineHigh = new Line(valuesHigh);
		lineHigh.setColor(ChartUtils.COLOR_RED);
		lineHigh.setCubic(isCubic);
		lineHigh.setStrokeWidth(1);
		lineHigh.setPointRadius(4);
		lineHigh.setHasLabels(hasLabels);
		lineHigh.setHasLabelsOnlyForSelected(hasLabelForSelected);
		lineHigh.setHasLines(hasLines);
		lineHigh.setHasPoints(hasPoints);
		lineHigh.setSection(isSecion);

		Line lineLow = new Line(valuesLow);
		lineLow.setColor(ChartUtils.COLOR_ORANGE);
		lineLow.setCubic(isCubic);
		lineLow.setStrokeWidth(1);
		lineLow.setPointRadius(4);
		lineLow.setHasLabels(hasLabels);
		lineLow.setHasLabelsOnlyForSelected(hasLabelForSelected);
		lineLow.setHasLines(hasLines);
		lineLow.setHasPoints(hasPoints);
		lineLow.setSection(isSecion);

		lines.add(lineHigh);
		lines.add(lineLow);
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
		// Replaces the whole chart content, so the previous range's lines disappear.
		lineChart.setLineChartData(data);

	}

	private void setViewport() {

		// Starts from the maximum viewport the chart computed from the new data and narrows it.
		Viewport v = new Viewport(lineChart.getMaximumViewport());

		// A single point at x=0 would give a zero-width range, so the view is pinned to 0–200
		// vertically and to 0–1 horizontally. With 6 points the right edge is 5.
		if (numberOfPoints == 1) {
			v.top = 200;
			v.bottom = 0;
			v.right = numberOfPoints;
		} else {
			v.right = numberOfPoints - 1;
		}
		// Setting both the maximum and current viewport shows the full range, zoomed out.
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	private void requestData() {
		// 服务器取数据
		String url = AiTangNeet.getBloodPressureData();
		// Token and the current startDate/endDate fields become the JSON request body.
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
							// errcode is compared as the string "0"; any other code leaves the
							// lists and chart unchanged.
							if (result != null
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								BloodPressureBean data = JsonUtils.parseBean(
										result, BloodPressureBean.class);
								// The server's list order is reversed before filling, so index 0
								// on the chart is the server's last record.
								Collections.reverse(data.recordList);
								// An empty result keeps the previous points and chart on screen.
								if (!data.recordList.isEmpty()) {
									// 集合需要重新添加数据先清空
									pointsLow.clear();
									pointsHigh.clear();
									days.clear();
									numberOfPoints = data.recordList.size();
									for (int i = 0; i < numberOfPoints; i++) {
										pointsHigh.add(Float
												.parseFloat(data.recordList
														.get(i).systolicPressure));
										pointsLow.add(Float
												.parseFloat(data.recordList
														.get(i).diastolicPressure));
										String month = TimeUtils
												.getDateMonth(data.recordList
														.get(i).date);
										String day = TimeUtils
												.getDateDay(data.recordList
														.get(i).date);
										String date = month + "-" + day;
										// Expects date as "date time" separated by a space. A
										// value such as "… 08:05:30" becomes "08:05". A date
										// without a space or colon throws and falls into the
										// catch.
										String timeDetail = data.recordList
												.get(i).date.split(" ")[1];
										final String time2Detail = timeDetail
												.split(":")[0]
												+ ":"
												+ timeDetail.split(":")[1];
										days.add(date + " " + time2Detail);
									}
									generateData();
									setViewport();
								}
							}
						} catch (Exception e) {
							// Any parse failure sets the count to 0 and redraws, which gives empty
							// lines; the lists keep their stale contents but are not read past
							// zero.
							numberOfPoints = 0;
							generateData();
						}
					}

					// Timeouts, failures and errors leave the current chart as it is.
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
	 * Stores today's date, in the device's default time zone, into endDate and also returns it.
	 */
	public String refFormatNowDate() {  
        Date nowTime = new Date(System.currentTimeMillis());  
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");  
        endDate = sdFormatter.format(nowTime);  
        return endDate;  
    }  

}
