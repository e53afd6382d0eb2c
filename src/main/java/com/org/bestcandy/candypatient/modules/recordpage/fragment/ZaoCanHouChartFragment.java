/*
 * Draws a line chart of after-breakfast blood glucose values for a date range that the caller
 * passes to the public requestData; onCreateView only finds the chart view and draws nothing. A
 * successful response is reversed and walked. Each record with a non-empty value adds one y value
 * to pointsNum and a month-day label to days at the same index. That index becomes the point's x
 * position. generateData then builds the line from these two lists and setViewport fits the x
 * range to them. When no value is collected, or any exception occurs, emptyData draws a flat
 * placeholder instead.
 */
package com.org.bestcandy.candypatient.modules.recordpage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.TimeUtils;
import com.org.bestcandy.candypatient.modules.recordpage.beans.BloodGlucoseBean;

import java.util.ArrayList;
import java.util.Collections;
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

public class ZaoCanHouChartFragment extends Fragment {
	   
	   /**
	    * X-axis labels, rebuilt by generateData and left empty by emptyData, so the placeholder
	    * has no date labels.
	    */
	   List<AxisValue> axisValues;
	   
	    private LineChartView lineChart;
	    private LineChartData data;
	    /**
	     * Counts records, including those later skipped for an empty value, so it bounds the loop
	     * but can exceed pointsNum.size().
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
	 * Parallel to pointsNum: both are cleared together and appended together, so index j of each
	 * describes the same point.
	 */
	private List<String> days = new ArrayList<String>();
	private List<Float> pointsNum = new ArrayList<Float>();
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zaocan_hou_chart, container,false);
		InjecttionInit.init(this, view);
		
		// *** LineChart ***
        lineChart = (LineChartView)view.findViewById(R.id.line_chart);
		
		return view;
	}
	
	
	/**
	 * Copies the maximum viewport of the data already set, so it must run after generateData. With
	 * several points, right becomes num-1 so the last point sits on the right edge; for example, 5
	 * points give x from 0 to 4. A single point instead gets right 1 and a fixed y range of 0 to
	 * 35, so it is not drawn in a zero-width view.
	 */
	private void setViewport() {
		  // 根据数据点数量设置视口范围
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        int num = pointsNum.size();
        
        if (num==1) {
        	v.top = 35.0f;
            v.bottom = 0;
            v.right = num;
		}else {
			v.right = num-1; 
		}
        
        // Sets the viewport of the chart
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
		
	}

	/**
	 * Builds one line in which point j has x j and y pointsNum[j] and is labelled days[j]; it
	 * expects both lists to have the same size.
	 */
	private void generateData() {
		
        List<Line> lines = new ArrayList<Line>();
        
        List<PointValue> values = new ArrayList<PointValue>();
        List<Float> limitLevel = new ArrayList<Float>(); //高低值之间的非限定区域。
        
        axisValues = new ArrayList<AxisValue>();
        int num = pointsNum.size();
        
        
        for (int j = 0; j < num; j++) {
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
        
        // Bounds handed to setRange, lower value first.
        limitLevel.add(3.9f);
        limitLevel.add(10.0f);
        line.setRange(limitLevel); //限制范围
        line.setSection(isSecion);   //隐藏非限定范围， true：隐藏
	    
	        
        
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
	 * Six points at y 0 on x 0 to 5; it leaves pointsNum, days and the current viewport as they
	 * were.
	 */
	private void emptyData() {

        List<Line> lines = new ArrayList<Line>();
        List<PointValue> values = new ArrayList<PointValue>();
        
        axisValues = new ArrayList<AxisValue>();
        int num = 6;
        for (int j = 0; j < num; j++) {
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
	 * 
	 * 请求 血糖－－早餐后
	 */
public void requestData(String startDate,String endDate) {
	String url = AiTangNeet.getBloodGlucoseData();
	TreeMap<String, String> pairs = new TreeMap<String, String>();
	pairs.put("token", AiTangNeet.getToken());
	pairs.put("startDate", startDate);
	pairs.put("endDate", endDate);
	
	JSONObject jsonObject = new JSONObject(pairs); 
		JsonHttpLoad.jsonObjectLoad(getActivity(),
				url,jsonObject,new HttpCallBack() {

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
						// Any exception in here, including a non-numeric value in parseFloat,
						// clears the chart to the placeholder.
						try {
							if (result != null) {
								String errcode = JsonUtils
										.parseJsonBykey(result,
												"errcode");
								// A non-zero errcode leaves the chart and both lists untouched.
								if (errcode.equals("0")) {
									
									BloodGlucoseBean data = JsonUtils.parseBean(result, BloodGlucoseBean.class);
									
									// Reverses in place before the walk, so x order follows the
									// reversed record order.
									Collections.reverse(data.recordList); 
									// An empty record list, or one with no after-breakfast
									// values, draws the placeholder.
									if (!data.recordList.isEmpty()) {
										numberOfPoints = data.recordList.size();
										
									pointsNum.clear();
									days.clear();
									
									for (int j = 0; j < numberOfPoints; j++) {
										// Skipping the value also skips its date, which keeps the
										// two lists aligned; a null value throws here and ends in
										// the placeholder.
										if(!data.recordList.get(j).afterBreakfastValue.isEmpty()){
											
											pointsNum.add(Float.parseFloat(data.recordList.get(j).afterBreakfastValue));
											
											String month = TimeUtils.getDateMonth(data.recordList.get(j).date);
											String day = TimeUtils.getDateDay(data.recordList.get(j).date);
											String date = month+"-"+day;
											
											days.add(date); 
										} 
			                        } 
									
									 // Records may exist with none carrying an after-breakfast
									 // value, which also falls back to the placeholder.
									 if (!pointsNum.isEmpty()) {
							            	generateData();
											setViewport(); 
									 } else {
										emptyData();
									 }
									}else {
										
										emptyData();
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Clears both lists so a failed response leaves no partial points, and
							// redraws only when the chart view has been created.
							pointsNum.clear();
							days.clear();
							if (lineChart != null) {
								emptyData();
							}
						}
					}

				});
	}
}
