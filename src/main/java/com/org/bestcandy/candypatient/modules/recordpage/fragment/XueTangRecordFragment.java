/*
 * Shows a patient's blood glucose records for a chosen date range, as a list plus low/normal/high
 * counts and a pie chart. A range is picked at creation (the last seven days) or by the radio
 * group; each pick sets the startDate and endDate fields and calls requestData, and onResume calls
 * it again. requestData posts token and dates to the server, loads the reversed record list into
 * the adapter, sorts every non-empty reading into a bucket, and stores the counts in the pie
 * fields that pieData reads. A scroll listener moves the header between two containers, comparing
 * scroll position with topTitle, which a layout listener keeps up to date.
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
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.widgets.scrollview.HoveringScrollView;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.XueTangListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucoseBean;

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

public class XueTangRecordFragment extends Fragment {

	@Injection
	private LinearLayout ll_header, ll_chart, ll_top1, ll_top2;
	@Injection
	private TextView tv_low_count, tv_high_count, tv_noraml_count;
	@Injection
	private RadioGroup rg_times;
	@Injection
	private RadioButton rb_tody, rb_week, rb_month, rb_quarter;
	@Injection
	private RelativeLayout rl_content;
	@Injection
	private HoveringScrollView hovering_scrollview;
	@Injection
	private View view_line0;
	@Injection
	private MyListView lv_inoutcome;

	/**
	 * Both dates are "yyyy-MM-dd" strings. endDate must be set by refFormatNowDate before
	 * requestData runs, or the request is sent with a null end.
	 */
	private String startDate;
	private String endDate;

	private DataAdapter da;

	// 饼状图的参数
	private PieChartView mPieChartView;
	private PieChartData data;
	/**
	 * Bottom edge of view_line0 in pixels. It is 0 until the first layout pass and is the scroll
	 * offset past which the header is pinned.
	 */
	private int topTitle;
	private boolean hasLabels = false; // 是否有标签
	private boolean hasLabelsOutside = false; // 数字是否在外面
	private boolean hasCenterCircle = false; // 是否有小圆圈点缀表面
	private boolean hasCenterText1 = false; // 是否显示文本1
	private boolean hasCenterText2 = false; // 是否显示文本2
	private boolean isExploded = false; // 是否分开显示
	private boolean hasLabelForSelected = false; // 是否选择标签

	/**
	 * Bucket counts written by a successful response and read by pieData. They keep their last
	 * values when a later request fails.
	 */
	private int pieNormal = 0, pieLow = 0, pieHigh = 0, pieTotal = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_xuetang_record,
				container, false);
		InjecttionInit.init(this, view);

		mPieChartView = (PieChartView) view.findViewById(R.id.pie_chart);
		initialize();
		addListeners();
		// Sets endDate to today. The default range below needs it before onResume sends the first
		// request.
		refFormatNowDate();

		// 默认一周
		SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c7 = Calendar.getInstance();
		// Going back six days gives seven days counting today. The month and quarter cases use -29
		// and -89 in the same way.
		c7.add(Calendar.DATE, -6);
		Date d7 = c7.getTime();
		startDate = sdf7.format(d7);

		// Each range change saves again, so the stored start date always matches the range
		// requested last.
		ShareprefectUtils.saveString(SP.BLOODGLUCOSE_STARTDATE, startDate);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume with the fields as they stand. endDate is not recomputed here, so
		// it stays at the day refFormatNowDate last ran.
		requestData();

	}

	private void initialize() {
		// The adapter builds each row view from an XueTangListAdapter made with the application
		// context, so rows do not keep this fragment's activity.
		da = new DataAdapter(new ViewHolderDelegate() {

			@Override
			public ViewHolder getItemView() {
				return new XueTangListAdapter(CandyApplication.getApplication());
			}
		});

		// Must be set before any response arrives, because requestData appends to and counts
		// through this adapter.
		lv_inoutcome.setAdapter(da);
	}

	@SuppressWarnings("deprecation")
	private void addListeners() {
		// 血糖记录时间
		rg_times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every case refreshes endDate to today and moves startDate back by 0, 6, 29 or 89
				// days. For today, startDate equals endDate, so only one day is requested.
				switch (checkedId) {
				case R.id.rb_tody:
					// 今日
					refFormatNowDate();
					startDate = endDate;
					ShareprefectUtils.saveString(SP.BLOODGLUCOSE_STARTDATE,
							startDate);
					requestData();

					// The header goes back to its place inside the content only if the content is
					// taller than the scroll view and the header is not already there. Otherwise
					// it is left where it is.
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						// A view can have only one parent, and addView throws if the header is
						// still attached. So it is always removed from the other container first.
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;

				case R.id.rb_week:
					// 一周
					refFormatNowDate();
					SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c7 = Calendar.getInstance();
					c7.add(Calendar.DATE, -6);
					Date d7 = c7.getTime();
					startDate = sdf7.format(d7);
					ShareprefectUtils.saveString(SP.BLOODGLUCOSE_STARTDATE,
							startDate);
					requestData();

					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;
				case R.id.rb_month:
					// 一个月
					refFormatNowDate();
					SimpleDateFormat sdf30 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c30 = Calendar.getInstance();
					c30.add(Calendar.DATE, -29);
					Date d30 = c30.getTime();
					startDate = sdf30.format(d30);
					ShareprefectUtils.saveString(SP.BLOODGLUCOSE_STARTDATE,
							startDate);
					requestData();

					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;
				case R.id.rb_quarter:
					// 三个月
					refFormatNowDate();
					SimpleDateFormat sdf90 = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c90 = Calendar.getInstance();
					c90.add(Calendar.DATE, -89);
					Date d90 = c90.getTime();
					startDate = sdf90.format(d90);
					ShareprefectUtils.saveString(SP.BLOODGLUCOSE_STARTDATE,
							startDate);
					requestData();
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight() && ll_header.getParent() != ll_top2) {
						ll_top1.removeView(ll_header);
						ll_top2.addView(ll_header);
					}
					break;

				}
			}
		});

		hovering_scrollview
				.setOnScrollListener(new HoveringScrollView.OnScrollListener() {

					@Override
					public void onScroll(int scrollY) {
						// At or past topTitle the header sits in ll_top1. Above it the header goes
						// back to ll_top2. The parent checks keep it from being re-added on every
						// scroll event.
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

		// getBottom returns 0 before layout, so topTitle is read in a global layout listener. The
		// listener is never removed, so topTitle is updated on every layout pass.
		ViewTreeObserver vto = view_line0.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				topTitle = view_line0.getBottom();
			}
		});

	}

	/**
	 * 饼状图的填充
	 */
	private void pieData() {
		List<SliceValue> values;

		values = new ArrayList<SliceValue>();
		SliceValue sliceValueGreen = new SliceValue(pieNormal,
				getResources().getColor(R.color.report_green));
		SliceValue sliceValueYellow = new SliceValue(pieLow, getResources()
				.getColor(R.color.report_yellow));
		SliceValue sliceValueOrange = new SliceValue(pieHigh, getResources()
				.getColor(R.color.report_orange));

		// When all three counts are zero, one green slice of 100 draws a full ring rather than an
		// empty chart. Otherwise only non-zero buckets get slices: for example, normal 3, low 0
		// and high 2 gives green then orange.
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

		// The chart data is built anew on each call and replaces what the view showed before.
		data = new PieChartData(values);
		data.setHasLabels(hasLabels);
		data.setHasLabelsOnlyForSelected(hasLabelForSelected);
		data.setHasLabelsOutside(hasLabelsOutside);

		data.setHasCenterCircle(true);
		// The centre shows the total number of readings counted, with a unit label below it in a
		// smaller, dimmer font.
		data.setCenterText1("" + pieTotal);
		data.setCenterText1FontSize(32);
		data.setCenterText2("次");
		data.setCenterText2FontSize(14);
		data.setCenterText2Color(getResources().getColor(
				R.color.bottom_inactive_color));

		mPieChartView.setPieChartData(data);
	}

	/**
	 * 血糖数据获取
	 */
	private void requestData() {
		String url = AiTangNeet.getBloodGlucoseData();
		// The request body holds the token and the current date range taken from the fields at
		// call time.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("startDate", startDate);
		pairs.put("endDate", endDate);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(getActivity(), url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String json) {
						try {
							if (json != null) {
								String errcode = JsonUtils.parseJsonBykey(json,
										"errcode");
								// Only errcode "0" is processed. Any other code skips straight to
								// finally, which still refreshes the list and redraws the chart
								// with the previous counts.
								if (errcode.equals("0")) {
									BloodGlucoseBean bean = JsonUtils
											.parseBean(json,
													BloodGlucoseBean.class);
									// 将获取到的数据翻转
									Collections.reverse(bean.recordList);
									// Reversing puts the records in the opposite order from the
									// server's before they go into the adapter.
									da.appendData(bean.recordList, true);

									String dawnValue = "", beforeBreakfastValue = "", afterBreakfastValue = "", beforeLunchValue = "", afterLunchValue = "", beforeDinnerValue = "", afterDinnerValue = "", bedtimeValue = "", randomValue = "";
									int countnormal = 0, countHigh = 0, countLow = 0, countTotal = 0;

									// Loops over the adapter's row count and reads bean.recordList
									// by that index. It relies on the two holding the same records
									// in the same order.
									for (int i = 0; i < da.getCount(); i++) {

										dawnValue = bean.recordList.get(i).dawnValue;
										beforeBreakfastValue = bean.recordList
												.get(i).beforeBreakfastValue;
										afterBreakfastValue = bean.recordList
												.get(i).afterBreakfastValue;
										beforeLunchValue = bean.recordList
												.get(i).beforeLunchValue;
										afterLunchValue = bean.recordList
												.get(i).afterLunchValue;
										beforeDinnerValue = bean.recordList
												.get(i).beforeDinnerValue;
										afterDinnerValue = bean.recordList
												.get(i).afterDinnerValue;
										bedtimeValue = bean.recordList.get(i).bedtimeValue;
										randomValue = bean.recordList.get(i).randomValue;

										// An empty string means no reading for that slot, and it
										// is counted in no bucket. Each non-empty value is parsed
										// as a float and lands in exactly one bucket.
										if (!dawnValue.isEmpty()) {
											// Below 3.9 is low in every slot. Above 10 is high
											// here, so 9.5 counts as normal.
											if (Float.parseFloat(dawnValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(dawnValue) > 10) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										// Before-meal slots (breakfast, lunch, dinner) use 7 as
										// the high bound. So 7.5 is high here but normal in an
										// after-meal slot.
										if (!beforeBreakfastValue.isEmpty()) {
											if (Float
													.parseFloat(beforeBreakfastValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(beforeBreakfastValue) > 7) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!afterBreakfastValue.isEmpty()) {
											if (Float
													.parseFloat(afterBreakfastValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(afterBreakfastValue) > 10) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!beforeLunchValue.isEmpty()) {

											if (Float
													.parseFloat(beforeLunchValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(beforeLunchValue) > 7) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!afterLunchValue.isEmpty()) {
											if (Float
													.parseFloat(afterLunchValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(afterLunchValue) > 10) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!beforeDinnerValue.isEmpty()) {
											if (Float
													.parseFloat(beforeDinnerValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(beforeDinnerValue) > 7) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!afterDinnerValue.isEmpty()) {
											if (Float
													.parseFloat(afterDinnerValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(afterDinnerValue) > 10) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!bedtimeValue.isEmpty()) {
											if (Float.parseFloat(bedtimeValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(bedtimeValue) > 10) {
												countHigh++;
											} else {
												countnormal++;
											}
										}

										if (!randomValue.isEmpty()) {
											if (Float
													.parseFloat(randomValue) < 3.9F) {
												countLow++;
											} else if (Float
													.parseFloat(randomValue) > 10) {
												countHigh++;
											} else {
												countnormal++;
											}
										}
									}
									// The total counts only non-empty readings, so it equals the
									// sum of the three slices shown in the chart.
									countTotal = countHigh + countLow
											+ countnormal;

									pieNormal = countnormal;
									pieHigh = countHigh;
									pieLow = countLow;
									pieTotal = countTotal;

									// The text views are updated only on a successful response.
									// The chart is redrawn later, in finally.
									tv_low_count.setText(countLow + "");
									tv_high_count.setText(countHigh + "");
									tv_noraml_count.setText(countnormal + "");

								}
							}

						} catch (Exception e) {

						} finally {

							// finally runs after success, a non-zero errcode, a null body, or an
							// exception. Any exception from parsing or a bad number is swallowed
							// by the empty catch. isAdded guards pieData, because getResources
							// throws on a fragment that is not attached to an activity.
							da.notifyDataSetChanged();
							if (isAdded()) {
								pieData();
							}

						}
					}

					// Timeout, failure and error do nothing, so the list, counts and chart keep
					// showing the previous result.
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
	 * 正确格式化当前日期
	 */
	public String refFormatNowDate() {
		// Sets the endDate field as a side effect and also returns it. Every caller in this class
		// uses only the side effect.
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}
}
