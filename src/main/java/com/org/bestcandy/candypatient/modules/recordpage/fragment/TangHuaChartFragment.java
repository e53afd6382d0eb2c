/*
 * Fetches hemoglobin records for a date range and draws them as one line chart. onCreateView and
 * the radio-group listener both call refFormatNowDate to set endDate to today, then set startDate
 * and call requestData. The success callback refills the shared pointsNum and days lists and
 * numberOfPoints. It then calls generateData to build the chart from those fields and setViewport
 * to size it, in that order. An empty record list, or an exception while parsing, draws a flat
 * six-point placeholder through emptyData instead.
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
import com.org.bestcandy.candypatient.modules.recordpage.beans.TangHuaBean;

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
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;

public class TangHuaChartFragment extends Fragment {
	@Injection
	private RadioGroup rg_times_chart;
	@Injection
	private RadioButton rb_tody_chart, rb_week_chart, rb_month_chart,
			rb_quarter_chart;

	/**
	 * One x-axis label per plotted point, rebuilt on every draw; emptyData leaves it empty, so the
	 * placeholder's x axis has no labels.
	 */
	List<AxisValue> axisValues;
	private LineChartView lineChart;
	private LineChartData data;
	/**
	 * Number of entries generateData reads from pointsNum and days, so it must match the size of
	 * both lists when generateData runs.
	 */
	private int numberOfPoints = 0;
	/**
	 * Display switches read by generateData and emptyData; nothing in this class changes them, so
	 * every draw uses these values.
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
	 * Parallel lists indexed by x position: days holds the axis label and pointsNum the hemoglobin
	 * value for the same record.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsNum = new ArrayList<Float>();
	private String startDate;
	private String endDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tanghua_chart,
				container, false);
		InjecttionInit.init(this, view);

		lineChart = (LineChartView) view.findViewById(R.id.line_chart);
		addListener();
		// Default range: today only, startDate and endDate are both today
		refFormatNowDate();
		// Must follow refFormatNowDate, which is what sets endDate; in the reverse order startDate
		// would be null on the first request.
		startDate = endDate;
		requestData();

		return view;
	}

	private void addListener() {
		rg_times_chart.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Every case first refreshes endDate to today, so the range ends on the current
				// date at the time of the tap.
				switch (checkedId) {
				case R.id.rb_tody_chart:

					refFormatNowDate();
					startDate = endDate;
					requestData();

					break;

				case R.id.rb_week_chart:
					refFormatNowDate();
					// Format date
					SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c7 = Calendar.getInstance();

					// Counts back from now, so startDate is the date seven days before today,
					// while endDate stays today.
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

				default:
					break;
				}

			}
		});

	}

	private void setViewport() {
		// Fit the viewport width to the points; a single point gets a fixed 0..30 height
		final Viewport v = new Viewport(lineChart.getMaximumViewport());
		// A single point sits at x = 0, so right = 1 gives it some width, and the 0..30 height
		// keeps one value from collapsing the y range.
		if (numberOfPoints == 1) {
			v.top = 30f;
			v.bottom = 0;
			v.right = numberOfPoints;
		} else
			v.right = numberOfPoints - 1;
		// Setting both the maximum and the current viewport makes the chart open showing the whole
		// fitted range.
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	private void generateData() {

		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		List<Float> limitLevel = new ArrayList<Float>();
		axisValues = new ArrayList<AxisValue>();
		// Point j goes at x = j with label days[j]; for values 6.1 and 6.8 this gives points (0,
		// 6.1) and (1, 6.8).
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
		// Passes 0 and 7 to the line as its range with sectioning on; 7 is the same value
		// TanghuaRecordFragment uses as its high threshold.
		limitLevel.add(0f);
		limitLevel.add(7f);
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

	private void emptyData() {

		List<Line> lines = new ArrayList<Line>();
		List<PointValue> values = new ArrayList<PointValue>();
		axisValues = new ArrayList<AxisValue>();
		// Six zero points at x = 0..5, with no range or section set, unlike generateData.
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
	 * Updates the endDate field as yyyy-MM-dd and returns it; callers here ignore the return value
	 * and read the field.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}

	private void requestData() {
		String url = AiTangNeet.getHemoglobinData();
		// Request body holds token, startDate and endDate. TanghuaRecordFragment sends the same
		// request with its own dates.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("startDate", startDate);
		pairs.put("endDate", endDate);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// Any exception is swallowed here. A malformed reply, or a missing errcode
						// that makes equals throw, draws the placeholder.
						try {
							// When errcode is not "0" nothing is redrawn, so the chart keeps
							// whatever was drawn before.
							if (result != null
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								TangHuaBean data = JsonUtils.parseBean(result,
										TangHuaBean.class);
								Collections.reverse(data.recordList);// 时间顺序反转
								if (!data.recordList.isEmpty()) {
									numberOfPoints = data.recordList.size();
									pointsNum.clear();
									days.clear();
									for (int j = 0; j < numberOfPoints; j++) {
										// An empty or non-numeric hemoglobin value throws here.
										// That stops the loop with pointsNum and days partly
										// refilled, and the placeholder is drawn.
										pointsNum.add(Float
												.parseFloat(data.recordList
														.get(j).hemoglobin));
										String month = TimeUtils
												.getDateMonth(data.recordList
														.get(j).date);
										String day = TimeUtils
												.getDateDay(data.recordList
														.get(j).date);
										// The label joins the month and day parts that TimeUtils
										// extracts from the record's date, separated by a dash.
										String date = month + "-" + day;
										days.add(date);
									}
									// generateData must come first: setViewport reads the maximum
									// viewport the chart computes from the new data.
									generateData();
									setViewport();
								} else {
									emptyData();
								}

							}
						} catch (Exception e) {
							emptyData();
						}
					}

					// Errors, failures and timeouts change nothing, so the previous chart stays on
					// screen.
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
