/*
 * Shows BMI records for a chosen date range as a list, three category counts and a pie chart.
 * onCreateView injects the views, wires the adapter and listeners, sets endDate to today and
 * startDate to six days earlier, then calls requestData. Each radio choice resets the same two
 * fields and requests again. The request callback fills the list, tallies the records into the pie
 * fields and calls pieData to redraw. A scroll listener moves ll_header between ll_top2 and
 * ll_top1 once scrolling passes topTitle, which a layout listener keeps up to date.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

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
import com.org.bestcandy.candypatient.modules.recordpage.adapter.BMIListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BMIBean;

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

public class BmiRecordFragment extends Fragment {
	@Injection
	private MyListView lv_inoutcome;
	/**
	 * Shared by the list view and the request callback, which appends records to it and refreshes
	 * it.
	 */
	private DataAdapter da;
	@Injection
	private RadioGroup rg_times;
	@Injection
	private RadioButton rb_tody, rb_week, rb_month, rb_quarter;

	@Injection
	private RelativeLayout rl_content;
	@Injection
	private View view_line0;
	@Injection
	private LinearLayout ll_header;
	@Injection
	private LinearLayout ll_top2, ll_top1;
	@Injection
	private HoveringScrollView hovering_scrollview;
	/**
	 * Bottom edge of view_line0 in pixels, rewritten on each global layout pass. The scroll
	 * listener pins the header once scrollY reaches this value, and until the first layout pass it
	 * is 0.
	 */
	private int topTitle;
	@Injection
	private TextView tv_noraml_count, tv_high_count, tv_low_count;

	private PieChartView mPieChartView;

	private PieChartData data;

	private boolean hasLabels = false;
	private boolean hasLabelsOutside = false;
	private boolean hasCenterCircle = false;
	private boolean hasCenterText1 = false;
	private boolean hasCenterText2 = false;
	private boolean isExploded = false;
	private boolean hasLabelForSelected = false;

	@Injection
	private LinearLayout ll_chart;

	/**
	 * Category counts written by the request callback and read by pieData. A response with a
	 * non-zero errcode leaves them at their last values, and pieData still redraws from them.
	 */
	private int pieNormal = 0;
	private int pieLow = 0;
	private int pieHigh = 0;
	private int pieTotal = 0;
	private String startDate, endDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bmi_record, container,
				false);
		// Injection must run first, because initialize and addListeners dereference the injected
		// fields.
		InjecttionInit.init(BmiRecordFragment.this, view);
		initialize();
		addListeners();

		// endDate must be set before requestData. startDate is six days back, so the range covers
		// seven calendar dates including today; for example, today the 10th gives the 4th to the
		// 10th.
		refFormatNowDate();
		SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c7 = Calendar.getInstance();
		c7.add(Calendar.DATE, -6);
		Date d7 = c7.getTime();
		startDate = sdf7.format(d7);
		// Assigned before requestData because the response callback calls pieData, which draws
		// into this view.
		mPieChartView = (PieChartView) view.findViewById(R.id.pie_chart);

		requestData();

		return view;
	}

	private void initialize() {
		// Each list row holder is a new BMIListAdapter built on the application context.
		da = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				return new BMIListAdapter(CandyApplication.getApplication());
			}
		});

		lv_inoutcome.setAdapter(da);
	}

	private void addListeners() {
		rg_times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tody:
					refFormatNowDate();
					// A one-day range: startDate equals endDate.
					startDate = endDate;
					requestData();
					// 内容不足一屏时把浮动栏放回原位
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						// Runs only when the scroll view is shorter than rl_content and the header
						// is not already in ll_top2. The header is removed from ll_top1 first
						// because a view that still has a parent cannot be added to another.
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;
				case R.id.rb_week:
					refFormatNowDate();
					SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c7 = Calendar.getInstance();
					// Minus six days gives seven dates including today, the same range
					// onCreateView starts with.
					c7.add(Calendar.DATE, -6);
					Date d7 = c7.getTime();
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
					// Minus 29 days gives thirty dates including today.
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
					// Minus 89 days gives ninety dates including today.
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
						// With topTitle at 300, scrollY 300 moves the header into ll_top1 and
						// scrollY 299 moves it back into ll_top2. The parent checks limit this to
						// one move per crossing rather than one per scroll event.
						if (scrollY >= topTitle) {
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
		// 记录分隔线底部位置，用于判断浮动栏是否吸顶
		ViewTreeObserver vto = view_line0.getViewTreeObserver();
		// The listener is never removed, so topTitle follows every relayout, such as after the
		// list grows.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				topTitle = view_line0.getBottom();
			}
		});
	}

	/**
	 * Builds slices only for the non-zero counts, so no zero-size slice is drawn, and keeps the
	 * order green, yellow, orange. For example, normal 3, low 0 and high 2 give a green slice of 3
	 * and an orange slice of 2.
	 */
	private void pieData() {

		List<SliceValue> values = new ArrayList<SliceValue>();

		SliceValue sliceValueGreen = new SliceValue(pieNormal, getResources()
				.getColor(R.color.report_green));
		SliceValue sliceValueYellow = new SliceValue(pieLow, getResources()
				.getColor(R.color.report_yellow));
		SliceValue sliceValueOrange = new SliceValue(pieHigh, getResources()
				.getColor(R.color.report_orange));

		// 没有数据时显示一个完整的绿色饼
		if (pieNormal == 0 && pieLow == 0 && pieHigh == 0) {
			// With nothing classified, a single placeholder slice of 100 fills the circle, while
			// the centre text still shows pieTotal, which is 0.
			sliceValueGreen = new SliceValue(100, getResources().getColor(
					R.color.report_green));
			values.add(sliceValueGreen);
		}
		// ---过滤为0的项目
		else if (pieNormal == 0 && pieLow != 0 && pieHigh != 0) {
			values.add(sliceValueYellow);
			values.add(sliceValueOrange);
		} else if (pieNormal != 0 && pieLow == 0 && pieHigh != 0) {
			values.add(sliceValueGreen);
			values.add(sliceValueOrange);
		} else if (pieNormal != 0 && pieLow != 0 && pieHigh == 0) {
			values.add(sliceValueGreen);
			values.add(sliceValueYellow);
		}
		// ---只有一项不为0
		else if (pieNormal == 0 && pieLow == 0 && pieHigh != 0) {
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

		// Centre number is the count of classified records; pieTotal excludes records whose bmi is
		// empty or not a number.
		data.setCenterText1("" + pieTotal);
		data.setCenterText1FontSize(32);
		data.setCenterText2("次");
		data.setCenterText2FontSize(14);
		data.setCenterText2Color(getResources().getColor(
				R.color.bottom_inactive_color));
		mPieChartView.setPieChartData(data);
	}

	/**
	 * 请求list数据
	 */
	private void requestData() {
		String url = AiTangNeet.getBMIData();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		// The body carries the token and the inclusive range as yyyy-MM-dd strings, set by
		// refFormatNowDate and the radio handlers.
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
								if (errcode.equals("0")) {
									BMIBean data = JsonUtils.parseBean(result,
											BMIBean.class);
									// 翻转集合
									Collections.reverse(data.recordList);
									da.appendData(data.recordList, true);

									// 统计BMI
									int countNormal = 0;
									int countLow = 0;
									int countHigh = 0;
									for (int i = 0; i < da.getCount(); i++) {
										String bmi = data.recordList.get(i).bmi;
										// Blank or non-numeric bmi values are skipped and counted
										// in no category.
										if (bmi != null && !bmi.isEmpty()) {
											float BMI;
											try {
												BMI = Float.parseFloat(bmi);
											} catch (NumberFormatException e) {
												continue;
											}
											// Below 18.5 is low, above 24 is high, and 18.5
											// through 24 inclusive is normal; for example, 18.4 is
											// low, 24.0 normal and 24.1 high.
											if (BMI < 18.5) {
												countLow++;
											} else if (BMI > 24) {
												countHigh++;
											} else {
												countNormal++;
											}
										}
									}
									int countTotal = countHigh + countLow
											+ countNormal;
									pieNormal = countNormal;
									pieHigh = countHigh;
									pieLow = countLow;
									pieTotal = countTotal;
									tv_low_count.setText(countLow + "");
									tv_high_count.setText(countHigh + "");
									tv_noraml_count.setText(countNormal + "");
								}
							}
						} finally {
							// The finally block runs whether or not errcode was "0", so the list
							// is refreshed and the pie is redrawn from the current fields even
							// after an error response. The isAdded check guards pieData because it
							// calls getResources, which throws once the fragment is detached.
							da.notifyDataSetChanged();
							if (isAdded()) {
								pieData();
							}
						}

					}

					// The timeout, error and failure callbacks do nothing, so the previous list
					// and chart stay on screen.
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

	/**
	 * Sets endDate to today as yyyy-MM-dd in the default time zone and also returns it. Callers
	 * rely on the field, and the radio handlers call this before computing startDate.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}

}
