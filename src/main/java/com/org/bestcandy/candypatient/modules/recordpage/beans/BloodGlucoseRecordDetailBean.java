/*
 * Carries one blood glucose reading together with an error code and message, readable from outside
 * only through getters since no setters exist. The nested BloodGlucoseRecordDetail holds the
 * reading's value, creation time, period, remarks and meter serial and type, all as strings.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;

public class BloodGlucoseRecordDetailBean implements Serializable {
	private String errmsg;
	private int errcode;
	private BloodGlucoseRecordDetail record;
	public String getErrmsg() {
		return errmsg;
	}
	public int getErrcode() {
		return errcode;
	}
	public BloodGlucoseRecordDetail getRecord() {
		return record;
	}


	/**
	 * Declared non-static, so creating one in Java code requires an enclosing
	 * BloodGlucoseRecordDetailBean instance.
	 */
	public class BloodGlucoseRecordDetail implements Serializable{
		private String bloodGlucose;
		private String createDate;
		private String period;
		private String remarks;
		private String glucoseMeterSn;
		private String glucoseMeterType;

		public String getBloodGlucose() {
			return bloodGlucose;
		}
		/**
		 * Returns createDate, although the getter name drops the Date suffix.
		 */
		public String getCreate() {
			return createDate;
		}
		public String getPeriod() {
			return period;
		}
		public String getRemarks() {
			return remarks;
		}
		public String getGlucoseMeterSn() {
			return glucoseMeterSn;
		}
		public String getGlucoseMeterType() {
			return glucoseMeterType;
		}
	}
}
