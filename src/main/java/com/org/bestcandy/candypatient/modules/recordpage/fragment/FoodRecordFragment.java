/*
 * Shows how the user's daily diet energy compares with a target over a chosen period, as a list
 * and a pie chart. The radio buttons and the initial setup set the date range, then call
 * requestData. That request posts the range and fills the list. It counts each day as below,
 * within or above the target and stores those counts in the pie fields, which pieData draws. A
 * separate scroll listener moves ll_header between ll_top1 and ll_top2, using topTitle, which
 * layout keeps up to date.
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
import com.org.bestcandy.candypatient.modules.recordpage.adapter.FoodListAdapter;
import com.org.bestcandy.candypatient.modules.recordpage.beans.FoodBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONObject;

/**
 * 饮食页面
 * 
 */
public class FoodRecordFragment extends Fragment {

	@Injection
	private RadioGroup rg_times;

	@Injection
	private RadioButton rb_tody, rb_week, rb_month, rb_quarter;

	@Injection
    private TextView tv_tips, tv_noraml_count, tv_low_count, tv_high_count;

	@Injection
	private MyListView lv_inoutcome;

	@Injection
	private LinearLayout ll_header, ll_chart, ll_top1, ll_top2;

	@Injection
	private HoveringScrollView hovering_scrollview;

	@Injection
	private View view_line0;

	@Injection
	private RelativeLayout rl_content;

	/**
	 * Bottom edge of view_line0, refreshed on every layout pass; scroll offsets at or past it put
	 * the header in ll_top1.
	 */
	private int topTitle;

	private Context mContext;

	/**
	 * Both are yyyy-MM-dd strings sent as the request bounds; endDate is reset to today before
	 * each range is built.
	 */
	private String startDate;
	private String endDate;

	private PieChartView mPieChartView;
	private PieChartData data;

	private boolean hasLabels = false;
	private boolean hasLabelsOutside = false;
	private boolean hasCenterCircle = false;
	private boolean hasCenterText1 = false;
	private boolean hasCenterText2 = false;
	private boolean isExploded = false;
	private boolean hasLabelForSelected = false;

	/**
	 * A new adapter is created and attached on every successful response, replacing the previous
	 * one.
	 */
	private DataAdapter da;

	/**
	 * Counts from the last successful response; pieData reads them, and they keep their old values
	 * when a response is rejected.
	 */
	private int pieNormal = 0;
	private int pieLow = 0;
	private int pieHigh = 0;
	private int pieTotal = 0;
	
	/**
	 * Injection must run before addListeners, because the listeners are attached to injected
	 * views.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sport_record,
				container, false);
		// 依赖注入
		InjecttionInit.init(this, view);
		mContext = getActivity();

		addListeners();

		// endDate becomes today and startDate six days earlier, so the first load covers seven
		// days including today, the same range as the week button.
		refFormatNowDate();
		SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c7 = Calendar.getInstance();
		c7.add(Calendar.DATE, -6);
		Date d7 = c7.getTime();
		startDate = sdf7.format(d7);
		
		// Looked up directly rather than injected; pieData draws into it once the response
		// arrives.
		mPieChartView = (PieChartView) view.findViewById(R.id.pie_chart);

		requestData();

		return view;
	}

	private void addListeners() {

		rg_times.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tody:
					refFormatNowDate();
					// A one-day range: start and end are both today.
					startDate =endDate;
					requestData();
					// When the content is taller than the scroll view, the header goes back into
					// ll_top2. The parent check avoids adding a view that already has a parent,
					// which Android rejects.
					if (hovering_scrollview.getHeight() < rl_content
							.getHeight()) {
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
					// Going back 6 days makes a 7-day inclusive range; the month and quarter cases
					// use -29 and -89 for 30 and 90 days.
					c7.add(Calendar.DATE, -6);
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
					c30.add(Calendar.DATE, -29);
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
					c90.add(Calendar.DATE, -89);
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
				}
			}

		});

		hovering_scrollview.setOnScrollListener(new HoveringScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// At or past topTitle the header lives in ll_top1, otherwise in ll_top2. Each
				// branch first checks the current parent, so repeated scroll events do not move it
				// again.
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

		final ViewTreeObserver vto = view_line0.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Re-read after every layout, so topTitle follows size changes rather than being
				// measured once.
				topTitle = view_line0.getBottom();
			}
		});
	}

	/**
	 * Adds a slice only for each non-zero count, always in the order green (normal), yellow (low),
	 * orange (high). For example, normal 3, low 0, high 2 gives green 3 and orange 2. When all
	 * three are zero, one green slice of 100 fills the ring as a placeholder.
	 */
	private void pieData() {

		List<SliceValue> values = new ArrayList<SliceValue>();

		SliceValue sliceValueGreen = new SliceValue(pieNormal,getResources().getColor(R.color.report_green));
		SliceValue sliceValueYellow = new SliceValue(pieLow,getResources().getColor(R.color.report_yellow));
		SliceValue sliceValueOrange = new SliceValue(pieHigh,getResources().getColor(R.color.report_orange));

		if (pieNormal == 0 && pieLow == 0 && pieHigh == 0) {
			sliceValueGreen = new SliceValue(100,
					getResources().getColor(R.color.report_green));
			values.add(sliceValueGreen);
		} else {
			if (pieNormal == 0) {
				if (pieLow != 0 && pieHigh == 0) {
					values.add(sliceValueYellow);
				} else if (pieLow == 0 && pieHigh != 0) {
					values.add(sliceValueOrange);
				} else if (pieLow != 0 && pieHigh != 0) {
					values.add(sliceValueYellow);
					values.add(sliceValueOrange);
				}
			} else {
				if (pieLow == 0 && pieHigh == 0) {
					values.add(sliceValueGreen);
				} else if (pieLow != 0 && pieHigh == 0) {
					values.add(sliceValueGreen);
					values.add(sliceValueYellow);
				} else if (pieLow == 0 && pieHigh != 0) {
					values.add(sliceValueGreen);
					values.add(sliceValueOrange);
				} else if (pieLow != 0 && pieHigh != 0) {
					values.add(sliceValueGreen);
					values.add(sliceValueYellow);
					values.add(sliceValueOrange);
				}
			}
		}

		data = new PieChartData(values);
		data.setHasLabels(hasLabels);
		data.setHasLabelsOnlyForSelected(hasLabelForSelected);
		data.setHasLabelsOutside(hasLabelsOutside);
		data.setHasCenterCircle(true);
		// The centre shows the number of counted days over the unit text; pieTotal leaves out days
		// whose energy was empty or unparsable.
		data.setCenterText1(pieTotal + "");
		data.setCenterText1FontSize(32);
		data.setCenterText2("次");
		data.setCenterText2FontSize(14);
		data.setCenterText2Color(getResources().getColor(R.color.bottom_inactive_color));

		mPieChartView.setPieChartData(data);
	}

	/**
	 * Posts the token and the current startDate and endDate as a JSON object to the diet-energy
	 * endpoint; the callback updates the list, counters and pie.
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
							// A null result or a non-zero errcode returns early, but the finally
							// block still runs, so the pie is redrawn with the previous counts.
							if (result == null
									|| !JsonUtils.parseJsonBykey(result,"errcode").equals("0")) {
								return;
							}

							FoodBean data = JsonUtils.parseBean(result,
									FoodBean.class);
							
							// Copied into a final local so each row view created by the adapter
							// can compare its entry with the same target.
							final double targetHeat = data.targetHeat;

							da = new DataAdapter(new ViewHolderDelegate() {

								@Override
								public ViewHolder getItemView() {
									return new FoodListAdapter(CandyApplication
											.getApplication(), targetHeat);
								}
							});

							lv_inoutcome.setAdapter(da);
							da.appendData(data.dietList, true);
							
							int countNormal = 0;
							int countLow = 0;
							int countHigh = 0;
							
							// Each entry is classified against the target with a ±10% band; for a
							// target of 2000, below 1800 is low, above 2200 is high, and 1800 to
							// 2200 inclusive is normal.
							for (int i = 0; i < da.getCount(); i++) {
								
								String perData = data.dietList.get(i).energy;
								double tarData = data.targetHeat;
								
								if (perData != null && !perData.isEmpty()) {
									double per;
									try {
										// An unparsable energy value skips the entry, like an
										// empty or null one, so it is counted in no bucket.
										per = Float.parseFloat(perData);
									} catch (NumberFormatException e) {
										continue;
									}
									if (per < tarData * 0.9f) {
										countLow++;
									} else if (per > tarData * 1.1f) {
										countHigh++;
									} else {
										countNormal++;
									}
								}
								
							}
							int countTotal = (countHigh + countLow + countNormal);
							
							pieNormal=countNormal;
							pieHigh=countHigh;
							pieLow=countLow;
							pieTotal=countTotal;
							
							 tv_low_count.setText(countLow + "");
							 tv_high_count.setText(countHigh + "");
							 tv_noraml_count.setText(countNormal + "");
							 
							 tv_tips.setText("合理饮食是控糖的前提,智糖为您计算出了热量目标,请在目标范围内科学分配、合理饮食,保证营养物质的均衡摄入!");
							
						} finally {
							// Runs on every success callback, including early returns, so any
							// existing adapter is refreshed and the chart redrawn.
							if (da != null) {
								da.notifyDataSetChanged();
							}
							
							// getResources inside pieData throws IllegalStateException when the
							// fragment is detached, which can happen before the response arrives.
							if (isAdded()) {
								pieData();
							}
							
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
	 * Formats the current time with the device's default time zone and stores it in endDate as
	 * well as returning it.
	 */
	public String refFormatNowDate() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		endDate = sdFormatter.format(nowTime);
		return endDate;
	}
}
