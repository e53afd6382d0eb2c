/*
 * Fetches hemoglobin records for a date range and shows them in two ways: as a list through the
 * DataAdapter, and as a pie chart of normal, low and high counts. The radio group sets startDate
 * and endDate, calls requestData, and may move the shared ll_header between ll_top1 and ll_top2.
 * The scroll listener moves the same header depending on how far the view has scrolled past
 * view_line0. The success callback appends the records to the adapter, counts them into the pie
 * fields and count labels, and then pieData draws the pie from those fields.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.widgets.scrollview.HoveringScrollView;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.TangHuaListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.TangHuaBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

public class TanghuaRecordFragment extends Fragment {
	@Injection
	private RadioGroup rg_times;
	@Injection
	private RadioButton rb_tody, rb_week, rb_month, rb_quarter;
	@Injection
	private MyListView lv_inoutcome;
	@Injection
	private HoveringScrollView hovering_scrollview;
	@Injection
	private LinearLayout ll_header, ll_top1, ll_top2, ll_chart;
	@Injection
	private RelativeLayout rl_content;
	/**
	 * Found by id rather than injected, and assigned before requestData is first called, because
	 * pieData draws into it.
	 */
	private PieChartView mPieChartView;
	private PieChartData data;
	@Injection
	private TextView tv_noraml_count, tv_low_count, tv_high_count;
	@Injection
	private View view_line0;
	private Context mContext;
	/**
	 * Bottom edge of view_line0 in pixels, refreshed on every global layout; it stays 0 until the
	 * first layout, so any scroll before then counts as past it.
	 */
	private int topTitle;

	private boolean hasLabels = false;
	private boolean hasLabelsOutside = false;
	private boolean hasCenterCircle = false;
	private boolean hasCenterText1 = false;
	private boolean hasCenterText2 = false;
	private boolean isExploded = false;
	private boolean hasLabelForSelected = false;
	/**
	 * Counts from the last successful response, written in the success callback and read only by
	 * pieData; all start at 0, which draws the full placeholder ring.
	 */
	private int pieNormal = 0;// 正常总数
	private int pieLow = 0;
	private int pieHigh = 0;
	private int pieTotal = 0;
	private String startDate;
	private String endDate;

	/**
	 * Created in initialize before addListeners and requestData, both of which depend on it.
	 */
	private DataAdapter da;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tanghua_record,
				container, false);
		InjecttionInit.init(this, view);
		mContext = getActivity();
		initialize();
		addListeners();
		// Default range: the last seven days up to today
		refFormatNowDate();
		// Format date
		SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c7 = Calendar.getInstance();

		// Six days back plus today gives a seven-date range ending today; month and quarter below
		// use -29 and -89 the same way.
		c7.add(Calendar.DATE, -6);
		Date d7 = c7.getTime();
		startDate = sdf7.format(d7);

		mPieChartView = (PieChartView) view.findViewById(R.id.pie_chart);
		requestData();

		return view;
	}

	private void initialize() {
		// Each list row is built by TangHuaListAdapter using the application context.
		da = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {

				return new TangHuaListAdapter(CandyApplication.getApplication());
			}
		});
		lv_inoutcome.setAdapter(da);

	}

	private void addListeners() {

		rg_times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				SimpleDateFormat sdf7;
				Calendar c7;
				Date d7;

				switch (checkedId) {
				case R.id.rb_tody:
					refFormatNowDate();
					startDate = endDate;
					requestData();
					// When the content is taller than the scroll view and the header is not
					// already in ll_top2, the header goes back into ll_top2 on a range change.
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}

					break;

				case R.id.rb_week:
					refFormatNowDate();
					// Format date
					sdf7 = new SimpleDateFormat("yyyy-MM-dd");
					c7 = Calendar.getInstance();

					c7.add(Calendar.DATE, -6);
					d7 = c7.getTime();

					startDate = sdf7.format(d7);
					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;

				case R.id.rb_month:
					refFormatNowDate();
					SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c30 = Calendar.getInstance();

					c30.add(Calendar.DATE, -29);
					Date d30 = c30.getTime();
					startDate = sdf30.format(d30);

					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}

					break;

				case R.id.rb_quarter:
					refFormatNowDate();
					SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c90 = Calendar.getInstance();

					c90.add(Calendar.DATE, -89);
					Date d90 = c90.getTime();
					startDate = sdf90.format(d90);

					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;

				default:
					break;
				}

			}
		});

		hovering_scrollview
				.setOnScrollListener(new HoveringScrollView.OnScrollListener() {

					@Override
					public void onScroll(int scrollY) {

						// At or past view_line0's bottom the header lives in ll_top1, and
						// otherwise in ll_top2; each move runs only when the header is not already
						// there.
						if (scrollY >= topTitle) {
							// The parent check matters because adding a view that still has a
							// parent throws IllegalStateException in Android.
							if (ll_header.getParent() != ll_top1) {
								ll_top2.removeView(ll_header);
								ll_top1.addView(ll_header);
							}
						} else {
							if (ll_header.getParent() != ll_top2) {
								ll_top1.removeView(ll_header);
								ll_top2.addView(ll_header);
							}
						}

					}
				});

		ViewTreeObserver vto = view_line0.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Read on every layout pass because view_line0's position can shift as the list
				// above it grows or shrinks.
				topTitle = view_line0.getBottom();
			}
		});

	}

	private void pieData() {

		List<SliceValue> values = new ArrayList<SliceValue>();
		SliceValue sliceValueGreen = new SliceValue(pieNormal,
				getResources().getColor(R.color.report_green));
		SliceValue sliceValueYellow = new SliceValue(pieLow,
				getResources().getColor(R.color.report_yellow));
		SliceValue sliceValueOrange = new SliceValue(pieHigh,
				getResources().getColor(R.color.report_orange));

		// With no counts at all, a single 100-valued green slice draws a full ring instead of an
		// empty chart.
		if (pieNormal == 0 && pieLow == 0 && pieHigh == 0) {
			sliceValueGreen = new SliceValue(100f, getResources().getColor(
					R.color.report_green));
			values.add(sliceValueGreen);
		} else if (pieNormal == 0 && pieLow != 0 && pieHigh != 0) {
			values.add(sliceValueYellow);
			values.add(sliceValueOrange);
		} else if (pieNormal != 0 && pieLow == 0 && pieHigh != 0) {
			values.add(sliceValueGreen);
			values.add(sliceValueOrange);
		} else if (pieNormal != 0 && pieLow != 0 && pieHigh == 0) {
			values.add(sliceValueGreen);
			values.add(sliceValueYellow);
		} else if (pieNormal == 0 && pieLow == 0 && pieHigh != 0) {
			values.add(sliceValueOrange);
		} else if (pieNormal == 0 && pieLow != 0 && pieHigh == 0) {
			values.add(sliceValueYellow);
		} else if (pieNormal != 0 && pieLow == 0 && pieHigh == 0) {
			values.add(sliceValueGreen);
		} else {
			values.add(sliceValueGreen);
			values.add(sliceValueYellow);
			values.add(sliceValueOrange);
		}

		data = new PieChartData(values);
		data.setHasLabels(hasLabels);
		data.setHasLabelsOnlyForSelected(hasLabelForSelected);
		data.setHasLabelsOutside(hasLabelsOutside);
		data.setHasCenterCircle(true);

		// The center shows pieTotal, which counts only the values that parsed; with "次" under it
		// as the count unit.
		data.setCenterText1(pieTotal + "");
		data.setCenterText1FontSize(32);

		data.setCenterText2("次");
		data.setCenterText2FontSize(14);

		data.setCenterText2Color(getResources().getColor(
				R.color.bottom_inactive_color));

		mPieChartView.setPieChartData(data);

	}

	private void requestData() {
		String url = AiTangNeet.getHemoglobinData();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("startDate", startDate);
		pairs.put("endDate", endDate);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						// There is no catch here: an exception from parsing still propagates, but
						// only after the finally block has refreshed the list and pie.
						try {
							if (result != null
									&& JsonUtils.parseJsonBykey(result,
											"errcode").equals("0")) {
								TangHuaBean data = JsonUtils.parseBean(result,
										TangHuaBean.class);
								// The reversed order is the order the rows appear in the list.
								Collections.reverse(data.recordList);

								// 饼图表数据
								da.appendData(data.recordList, true);
								int countNormal = 0;
								int countLow = 0;
								int countHigh = 0;

								// Each record is checked once. Only parsed values reach the
								// counts, so countTotal can be smaller than the number of rows.
								for (int i = 0; i < da.getCount(); i++) {
									String tang = data.recordList.get(i).hemoglobin;

									// Empty, missing or non-numeric values are skipped and not
									// counted. Above 7 counts as high and exactly 7 as normal;
									// countLow is never incremented.
									// For example, 6.5, 7 and 7.2 give normal 2 and high 1.
									if (tang != null && !tang.isEmpty()) {
										float tangFt;
										try {
											tangFt = Float.parseFloat(tang);
										} catch (NumberFormatException e) {
											continue;
										}
										if (tangFt > 7) {
											countHigh += 1;
										} else {
											countNormal += 1;
										}
									}

								}
								// For 6.5, 7 and 7.2 this gives total 3 with low 0, normal 2 and
								// high 1.
								int countTotal = countHigh + countLow
										+ countNormal;
								pieNormal = countNormal;
								pieHigh = countHigh;
								pieLow = countLow;
								pieTotal = countTotal;
								tv_low_count.setText("" + countLow);
								tv_high_count.setText("" + countHigh);
								tv_noraml_count.setText("" + countNormal);

							}
						} finally {
							// Runs on every success callback. When errcode is not "0" the pie
							// fields keep their previous values, so the old pie is redrawn. The
							// isAdded check guards pieData's getResources calls, which need an
							// attached fragment.
							da.notifyDataSetChanged();
							if (TanghuaRecordFragment.this.isAdded()) {
								pieData();
							}
						}
					}

					// Errors, failures and timeouts change nothing on screen.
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

	/**
	 * Updates the endDate field as today's yyyy-MM-dd and returns it; every range in this class
	 * ends on that date.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}

}
