/*
 * Shows a patient's blood pressure readings for a chosen period as a list of records and a pie
 * chart of low, normal and high counts. onCreateView injects the views, sets up the list adapter
 * and listeners, and sets the range to today plus the six days before it. It then calls
 * requestData. Each period button recomputes startDate and endDate the same way and requests
 * again. The success callback fills the list, classifies each reading, stores the counts in the
 * pie fields and redraws the pie through pieData in its finally block. A scroll listener moves the
 * single ll_header view between ll_top2 and ll_top1 around the topTitle offset, which a layout
 * listener keeps up to date.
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
import com.org.bestcandy.candypatient.modules.recordpage.adapter.XueYaListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodPressureBean;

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

public class XueyaRecordFragment extends Fragment {
	@Injection
	private RadioButton rb_tody;
	@Injection
	private RadioButton rb_week;
	@Injection
	private RadioButton rb_month;
	@Injection
	private RadioButton rb_quarter;
	@Injection
	private RadioGroup rg_times;
	@Injection
	private MyListView lv_inoutcome;
	/**
	 * Backs lv_inoutcome; each successful response passes its reversed record list to it, and the
	 * finally block of the callback notifies it.
	 */
	private DataAdapter da;
	/**
	 * Both dates use the yyyy-MM-dd pattern and are sent as-is in the request body; endDate is
	 * always set by refFormatNowDate before startDate is derived from it.
	 */
	private String startDate;
	private String endDate;
	@Injection
	private RelativeLayout rl_content;
	@Injection
	private View view_line0;
	/**
	 * Bottom edge of view_line0 in pixels within its parent, refreshed on every layout pass;
	 * scroll offsets at or beyond it make the header hover.
	 */
	private int topTitle;
	@Injection
	private LinearLayout ll_header;
	@Injection
	private LinearLayout ll_top1;
	@Injection
	private LinearLayout ll_top2;
	@Injection
	private HoveringScrollView hovering_scrollview;

	// 血压分布的饼状图相关:
	private PieChartView mPieChartView;
	private PieChartData data;

	/**
	 * Of these flags, only hasLabels, hasLabelsOutside and hasLabelForSelected are read, and
	 * pieData passes them to the pie data.
	 */
	private boolean hasLabels = false;
	private boolean hasLabelsOutside = false;
	private boolean hasCenterCircle = false;
	private boolean hasCenterText1 = false;
	private boolean hasCenterText2 = false;
	private boolean isExploded = false;
	private boolean hasLabelForSelected = false;

	@Injection
	private LinearLayout ll_chart;

	@Injection
	private TextView tv_low_count;
	@Injection
	private TextView tv_high_count;
	@Injection
	private TextView tv_noraml_count;

	/**
	 * Written only by the request success path and read by pieData; pieTotal is the sum of the
	 * other three, so readings skipped as invalid are in none of them.
	 */
	private int pieNormal = 0;
	private int pieLow = 0;
	private int pieHigh = 0;
	private int pieTotal = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_xueya_record, container,
				false);
		InjecttionInit.init(this, view);
		initialize();
		addListeners();
		// endDate must be set first because the default range ends today; the week offset below
		// then gives the same range as the week button.
		refFormatNowDate();
		SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c7 = Calendar.getInstance();
		// 过去一周
		c7.add(Calendar.DAY_OF_MONTH, -(7 - 1));
		Date d7 = c7.getTime();
		startDate = sdf7.format(d7);

		// Looked up by id rather than injected, and assigned before requestData, whose success
		// path draws into it through pieData.
		mPieChartView = (PieChartView) view.findViewById(R.id.pie_chart);

		requestData();
		return view;
	}

	private void initialize() {
		da = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				// Each list row is built by XueYaListAdapter with the application context rather
				// than the activity.
				return new XueYaListAdapter(CandyApplication.getApplication());
			}
		});
		lv_inoutcome.setAdapter(da);

	}

	private void addListeners() {

		rg_times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Every case resets endDate to today, sets startDate and requests again. When the
				// content is taller than the scroll view, it also returns the header to ll_top2,
				// its original place.
				switch (checkedId) {
				case R.id.rb_tody:
					refFormatNowDate();
					// Today only: start equals end, so the range is a single day.
					startDate = endDate;
					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight()) {
						// The parent check keeps addView from receiving a view that already has a
						// parent, which Android rejects with an exception.
						if (ll_header.getParent() != ll_top2) {
							ll_top1.removeView(ll_header);
							ll_top2.addView(ll_header);
						}
					}
					break;
				case R.id.rb_week:

					refFormatNowDate();
					SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c7 = Calendar.getInstance();
					// 过去一周
					c7.add(Calendar.DAY_OF_MONTH, -(7 - 1));
					Date d7 = c7.getTime();
					startDate = sdf7.format(d7);
					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight()) {
						if (ll_header.getParent() != ll_top2) {
							ll_top1.removeView(ll_header);
							ll_top2.addView(ll_header);
						}
					}
					break;
				case R.id.rb_month:

					refFormatNowDate();
					SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c30 = Calendar.getInstance();
					// 过去一月
					c30.add(Calendar.DAY_OF_MONTH, -(30 - 1));
					Date d30 = c30.getTime();
					startDate = sdf30.format(d30);
					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight()) {
						if (ll_header.getParent() != ll_top2) {
							ll_top1.removeView(ll_header);
							ll_top2.addView(ll_header);
						}
					}
					break;
				case R.id.rb_quarter:
					refFormatNowDate();
					SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c90 = Calendar.getInstance();
					// 过去一季度
					c90.add(Calendar.DAY_OF_MONTH, -(90 - 1));
					Date d90 = c90.getTime();
					startDate = sdf90.format(d90);
					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight()) {
						if (ll_header.getParent() != ll_top2) {
							ll_top1.removeView(ll_header);
							ll_top2.addView(ll_header);
						}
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
						// 自定义的ScrollView监听器
						if (scrollY >= topTitle) {
						//滚过原始位置，标题悬停在顶部
							if (ll_header.getParent() != ll_top1) {
								// The header must be detached from its old parent before addView,
								// or Android throws because a view can have only one parent.
								ll_top2.removeView(ll_header);
								ll_top1.addView(ll_header);
							}
						} else {
						//未滚过原始位置，标题回到原处
							if (ll_header.getParent() != ll_top2) {
								ll_top1.removeView(ll_header);
								ll_top2.addView(ll_header);
							}
						}
					}
				});
		ViewTreeObserver vto = view_line0.getViewTreeObserver();
		// The listener is never removed, so topTitle follows every relayout, for example after the
		// list grows and the header line moves.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				topTitle = view_line0.getBottom();
			}
		});
	}

	/**
	 * Adds a slice only for each non-zero count, in the order green (normal), yellow (low), orange
	 * (high). For example, normal 3, low 0 and high 2 gives a green and an orange slice. If all
	 * three counts are 0, a single green slice of value 100 fills the ring while the centre still
	 * shows the total 0.
	 */
	private void pieData() {

		List<SliceValue> values = new ArrayList<SliceValue>();
		
		SliceValue sliceValueGreen = new SliceValue(pieNormal, getResources()
				.getColor(R.color.report_green));
		SliceValue sliceValueYellow = new SliceValue(pieLow, getResources()
				.getColor(R.color.report_yellow));
		SliceValue sliceValueOrange = new SliceValue(pieHigh, getResources()
				.getColor(R.color.report_orange));
		
		if (pieNormal == 0 && pieLow == 0 && pieHigh == 0) {
			sliceValueGreen = new SliceValue(100, getResources().getColor(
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
		// The centre circle is always on here, and the centre text shows pieTotal above a fixed
		// unit label.
		data.setHasCenterCircle(true);
		data.setCenterText1(pieTotal + "");
		data.setCenterText1FontSize(32);
		data.setCenterText2("次");
		data.setCenterText2FontSize(14);
		data.setCenterText2Color(getResources().getColor(
				R.color.bottom_inactive_color));

		mPieChartView.setPieChartData(data);

	}

	/**
	 * 请求血压数据
	 */
	private void requestData() {
		// Sends the token and both range dates as a JSON body; the timeout, failure and error
		// callbacks do nothing, so the list and chart keep their previous contents.
		String url = AiTangNeet.getBloodPressureData();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("startDate", startDate);
		pairs.put("endDate", endDate);

		JSONObject jsonObject = new JSONObject(pairs); 
		JsonHttpLoad.jsonObjectLoad(getActivity(),
				url, jsonObject, new HttpCallBack() {

					@Override
					public void onOverTime() {

					}

					@Override
					public void onFaile(String faile) {

					}

					@Override
					public void onError(String error) {

					}

					@Override
					public void onSuccess(String result) {
						// There is no catch here. The finally block still notifies the list and
						// redraws the pie with the stored counts, and then any exception
						// propagates; a non-zero errcode redraws the old counts.
						try {
							if (result != null) {
								String errcode = JsonUtils.parseJsonBykey(
										result, "errcode");
								if (errcode.equals("0")) {
									BloodPressureBean data = JsonUtils
											.parseBean(result,
													BloodPressureBean.class);
									// Reverses the parsed list in place before it reaches the
									// adapter, so rows appear in the opposite of the server's
									// order.
									Collections.reverse(data.recordList);
									da.appendData(data.recordList, true);
									
									int countNormal = 0;
									int countLow = 0;
									int countHigh = 0;


									for (int i = 0; i < da.getCount(); i++) {

										String shouSuoStr = data.recordList
												.get(i).systolicPressure; // 收缩压
										String shuZhangStr = data.recordList
												.get(i).diastolicPressure; // 舒张压

										// Readings with an empty, missing or non-numeric value
										// are not counted.
										if (shouSuoStr == null || shuZhangStr == null
												|| shouSuoStr.isEmpty()
												|| shuZhangStr.isEmpty()) {
											continue;
										}
										
										int shousuoInt, shuZhangInt;
										try {
											shousuoInt = Integer.parseInt(shouSuoStr);
											shuZhangInt = Integer.parseInt(shuZhangStr);
										} catch (NumberFormatException e) {
											continue;
										}

										// A reading whose systolic value is not above its
										// diastolic value is skipped and counted nowhere.
										if (shousuoInt <= shuZhangInt) {
											continue;
										}
										
										// Low needs both values low (under 90 and under 60),
										// normal needs both at or under 140 and 80, and anything
										// else is high. For example, 120/85 is not low because 85
										// ≥ 60 and not normal because 85 > 80, so it counts as
										// high; 85/65 counts as normal.
										if(shousuoInt<90 && shuZhangInt<60){
											
											countLow ++;
											
										}else if (shousuoInt<=140 && shuZhangInt<=80) {
											
											countNormal ++;
											
										}else {
											
											countHigh ++;
										}
									}
									
									int countTotal = countHigh+countLow+countNormal;
									pieNormal = countNormal;
									pieHigh = countHigh;
									pieLow = countLow;
									pieTotal = countTotal;
									
									
									tv_low_count.setText(countLow + "");
									tv_high_count.setText(countHigh + "");
									tv_noraml_count.setText(countNormal+"");
								}
							}
						} finally {

							da.notifyDataSetChanged();
							
							
							// pieData reads colours through getResources, which fails on a
							// fragment that is no longer attached, so the pie is redrawn only
							// while the fragment is added.
							if (isAdded()) {
								pieData();
							}
						}
					}
				});
	}

	/**
	 * 格式化当前日期，作为结束日期
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}

}
