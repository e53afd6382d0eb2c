/*
 * Shows a line chart of fifteen fixed sample readings. onCreate inflates the layout and finds the
 * LineChartView, then initDataPageView builds the data and gives the chart its points, three range
 * values and eight colours in one pass. The chart view must be found first because
 * initDataPageView uses it.
 */
package com.org.bestcandy.candypatient.modules.xuetangpage;

import android.graphics.Color;
import android.os.Bundle;

import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.utils.PageViewData;
import com.org.bestcandy.candypatient.common.widgets.chartview.LineChartView;

import java.util.HashMap;

public class XueTangChartActivity extends BActivity {
	private LineChartView mLineChartView;
	private HashMap<Integer, PageViewData> mDataPageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuetang_chart);
		InjecttionInit.init(this);

		mLineChartView = (LineChartView) findViewById(R.id.line_chart_view_item);
		
		// Must run after findViewById above; otherwise mLineChartView is still null and the
		// setters below throw NullPointerException.
		initDataPageView();
	}
	/**
	 * 模拟数据
	 */
	private void initDataPageView(){
		// Keys run from 1 to 15 and match each PageViewData's first argument, so key 7 holds the
		// "5/7" point with value 10.4.
		mDataPageView = new HashMap<Integer, PageViewData>();
		PageViewData data1 = new PageViewData(1, "5/1",4.0f);
		PageViewData data2 = new PageViewData(2, "5/2",8.5f);
		PageViewData data3 = new PageViewData(3, "5/3",5.4f);
		PageViewData data4 = new PageViewData(4, "5/4",4.6f);
		PageViewData data5 = new PageViewData(5, "5/5",6.2f);
		PageViewData data6 = new PageViewData(6, "5/6",4.2f);
		PageViewData data7 = new PageViewData(7, "5/7",10.4f);
		PageViewData data8 = new PageViewData(8, "5/8",4.4f);
		PageViewData data9 = new PageViewData(9, "5/9",5.5f);
		PageViewData data10 = new PageViewData(10, "5/10",6.0f);
		PageViewData data11 = new PageViewData(11, "5/11",5.4f);
		PageViewData data12 = new PageViewData(12, "5/12",3.9f);
		PageViewData data13 = new PageViewData(13, "5/13",4.2f);
		PageViewData data14 = new PageViewData(14, "5/14",8.0f);
		PageViewData data15 = new PageViewData(15, "5/15",11.4f);
		
		mDataPageView.put(1, data1);
		mDataPageView.put(2, data2);
		mDataPageView.put(3, data3);
		mDataPageView.put(4, data4);
		mDataPageView.put(5, data5);
		mDataPageView.put(6, data6);
		mDataPageView.put(7, data7);
		mDataPageView.put(8, data8);
		mDataPageView.put(9, data9);
		mDataPageView.put(10, data10);
		mDataPageView.put(11, data11);
		mDataPageView.put(12, data12);
		mDataPageView.put(13, data13);
		mDataPageView.put(14, data14);
		mDataPageView.put(15, data15);


		mLineChartView.setDataTotal(mDataPageView);
		// Exactly three ascending values, 4.4, 7.0 and 10.0, go to setRange in that order.
		float[] range = new float[3];
		range[0] = 4.4f;
		range[1] = 7.0f;
		range[2] = 10.0f;
		mLineChartView.setRange(range);

		// Eight colours, each with alpha 0xff and so fully opaque, are matched to setPaints
		// parameters by position; the fourth, seventh and eighth are the same value, so
		// recolouring one of those parts means editing only its own slot.
		mLineChartView.setPaints(Color.argb(0xff, 0xe1, 0xfa, 0xfa),
					Color.argb(0xff, 0xea, 0xea, 0xfa),
					Color.argb(0xff, 0x4a, 0xd0, 0xcc),
					Color.argb(0xff, 0x69, 0xd2, 0xf9),
					Color.argb(0xff, 0xcb, 0xcb, 0xcb),
					Color.argb(0xff, 0xff, 0xff, 0xff),
					Color.argb(0xff, 0x69, 0xd2, 0xf9),
					Color.argb(0xff, 0x69, 0xd2, 0xf9)
			);

	}
}
