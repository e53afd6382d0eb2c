/*
 * Shows a line chart of daily sport energy for today or for the last 7, 30 or 90 days, chosen with
 * a radio group. onCreateView sets both dates to today and loads at once. Each radio change
 * recomputes endDate as today and startDate as an offset back from it, then reloads. requestData's
 * success callback fills the parallel lists pointsNum and days plus numberOfPoints and target,
 * then generateData builds the line and axes and setViewport fits the x range. Empty lists and
 * parse errors draw emptyData's flat placeholder, while network failures change nothing.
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
import com.org.bestcandy.candypatient.modules.recordpage.beans.SportBean;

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

public class SportChartFragment extends Fragment {
	@Injection
	private RadioGroup rg_times_chart;
	@Injection
	private RadioButton rb_tody_chart;
	@Injection
	private RadioButton rb_week_chart;
	@Injection
	private RadioButton rb_month_chart;
	@Injection
	private RadioButton rb_quarter_chart;
	
	/**
	 * Number of entries in the last loaded list; generateData and setViewport iterate up to it, so
	 * it must equal the sizes of pointsNum and days.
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
	 * Axis labels, index-aligned with pointsNum: days[j] labels the point at x = j.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsNum = new ArrayList<Float>();
	List<AxisValue> axisValues;
	/**
	 * Both are yyyy-MM-dd strings; refFormatNowDate writes endDate, and startDate is copied from
	 * it or formatted from a back-dated calendar.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Target taken from the response's targetHeat; generateData derives the line's range from it.
	 */
	private float target;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sport_chart,
				container, false);
		InjecttionInit.init(this, view);
		lineChart = (LineChartView) view.findViewById(R.id.line_chart);
		addListener();
		// refFormatNowDate must run first because it is what sets endDate; copying that into
		// startDate then requests a single-day range.
		refFormatNowDate();
		startDate = endDate;
		requestData();
		return view;
	}

	private void addListener() {
		rg_times_chart
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
							SimpleDateFormat sdf7 = new SimpleDateFormat(
									"yyyy-MM-dd");
							Calendar c7 = Calendar.getInstance();
							// Calendar.add with a negative day count rolls across month and year
							// boundaries, so the start is seven days before now in the default
							// time zone, which SimpleDateFormat also uses.
							c7.add(Calendar.DATE, -7);
							Date d7 = c7.getTime();
							String start7 = sdf7.format(d7);
							startDate = start7;
							requestData();
							break;
						// Same calculation as the week case, reaching 30 days back; the quarter
						// case below goes 90 days back.
						case R.id.rb_month_chart:
							refFormatNowDate();
							SimpleDateFormat sdf30 = new SimpleDateFormat(
									"yyyy-MM-dd");
							Calendar c30 = Calendar.getInstance();
							c30.add(Calendar.DATE, -30);
							Date d30 = c30.getTime();
							String start30 = sdf30.format(d30);
							startDate = start30;
							requestData();
							break;
						case R.id.rb_quarter_chart:
							refFormatNowDate();
							SimpleDateFormat sdf90 = new SimpleDateFormat(
									"yyyy-MM-dd");
							Calendar c90 = Calendar.getInstance();
							c90.add(Calendar.DATE, -90);
							Date d90 = c90.getTime();
							String start90 = sdf90.format(d90);
							startDate = start90;
							requestData();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Copies the chart's maximum viewport and overrides its extent, so it runs after generateData
	 * has set the new data. One point gets a fixed 0..30 y range and right edge 1; otherwise the
	 * right edge is numberOfPoints - 1, so 8 entries span x = 0..7.
	 */
	private void setViewport() {
		final Viewport v = new Viewport(lineChart.getMaximumViewport());

		if (numberOfPoints == 1) {
			v.top = 30;
			v.bottom = 0;
			v.right = numberOfPoints;
		} else {
			v.right = numberOfPoints - 1;
		}
		lineChart.setMaximumViewport(v);
		lineChart.setCurrentViewport(v);
	}

	/**
	 * Plots entry j at x = j with y = pointsNum[j] and labels it days[j]; every entry is plotted,
	 * since the callback skips none.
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
		line.setColor(0x33000000);
		line.setCubic(isCubic);
		line.setStrokeWidth(1);
		line.setPointRadius(4);
		line.setHasLabels(hasLabels);
		line.setHasLabelsOnlyForSelected(hasLabelForSelected);
		line.setHasLines(hasLines);
		line.setHasPoints(hasPoints);
		// The range list is [target, 1.2 × target]: a target of 500 gives 500 and 600, and a
		// target of 0 gives two zero bounds.
		limitLevel.add(target);
		limitLevel.add(target * 1.2f);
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
	 * Placeholder chart of six zero points at x = 0..5 with no axis labels; numberOfPoints, the
	 * lists and the viewport are left untouched.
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
	 * Stores today's date in endDate as well as returning it; every caller in this class uses the
	 * side effect and ignores the return value.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}

	private void requestData() {
		// Posts token, startDate and endDate as a JSON body to the sport-energy endpoint.
		String url = AiTangNeet.getSportEnergyByDay();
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
							// A response whose errcode is not "0" leaves the chart as it was.
							if (result != null
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								SportBean data = JsonUtils
										.parseBean(result, SportBean.class);
								// A null sportList throws here and is handled by the catch.
								if (!data.sportList.isEmpty()) {
									SportChartFragment.this.numberOfPoints = data.sportList
											.size();
									// Both lists are cleared before refilling; if parsing fails
									// partway, the state is reset and the placeholder is drawn.
									pointsNum.clear();
									days.clear();
									for (int j = 0; j < numberOfPoints; j++) {
										// A non-numeric energy string throws NumberFormatException
										// partway through the loop, after earlier entries were
										// already added.
										pointsNum.add(Float
												.parseFloat(data.sportList
														.get(j).energy));
										String month = TimeUtils
												.getDateMonth(data.sportList
														.get(j).date);
										String day = TimeUtils
												.getDateDay(data.sportList
														.get(j).date);
										String date = month + "-" + day;
										days.add("" + date);
										// targetHeat is one value per response, so reassigning it
										// on each pass keeps the same target; with an empty list
										// it is not updated, and emptyData does not read it.
										target = (float) data.targetHeat;
									}
									generateData();
									setViewport();
								} else {
									emptyData();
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

					// Timeouts, errors and failures are ignored; the previous chart remains on
					// screen.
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
