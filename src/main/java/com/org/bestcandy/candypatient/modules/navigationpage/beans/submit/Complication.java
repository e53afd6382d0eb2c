/*
 * Plain getter and setter holder that pairs a complication id with a time string. Neither field is
 * checked, so nulls pass through unchanged.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.submit;

/**
 * 并发症
 *
 */
public class Complication {

	/**
	 * 并发症id
	 */
	private String complicationsId;
	/**
	 * 时间
	 */
	private String time;
	
	public String getComplicationsId() {
		return complicationsId;
	}
	public void setComplicationsId(String complicationsId) {
		this.complicationsId = complicationsId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
