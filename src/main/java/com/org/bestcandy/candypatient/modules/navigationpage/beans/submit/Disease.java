/*
 * Plain getter and setter holder that pairs a disease id with a time string. Neither value is
 * checked on set.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.submit;

/**
 * 疾病
 *
 */
public class Disease {

	/**
	 * id
	 */
	private String diseaseId;
	/**
	 * 时间
	 */
	private String time;
	
	public String getDiseaseId() {
		return diseaseId;
	}
	public void setDiseaseId(String diseaseId) {
		this.diseaseId = diseaseId;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
