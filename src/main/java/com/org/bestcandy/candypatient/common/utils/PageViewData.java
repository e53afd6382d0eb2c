package com.org.bestcandy.candypatient.common.utils;

/**
 * One point of LineChartView: its place on the x axis (from 1), the label under it and its value.
 */
public class PageViewData {
	public int position;
	public String label;
	public float value;

	public PageViewData(int position, String label, float value) {
		this.position = position;
		this.label = label;
		this.value = value;
	}
}
