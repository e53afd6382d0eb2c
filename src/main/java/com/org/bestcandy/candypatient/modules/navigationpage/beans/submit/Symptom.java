/*
 * Plain getter and setter holder that pairs a symptom id with a type string. Neither setter checks
 * its argument.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.submit;

/**
 * 症状
 *
 */
public class Symptom {

	/**
	 * 症状id
	 */
	private String symptomId;
	/**
	 * 症状类型
	 */
	private String type;
	public String getSymptomId() {
		return symptomId;
	}
	public void setSymptomId(String symptomId) {
		this.symptomId = symptomId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
}
