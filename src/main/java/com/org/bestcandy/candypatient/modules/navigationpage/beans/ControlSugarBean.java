/*
 * Carries a result code and a message together with a ControlSugar record of glycated, BMI, diet,
 * exercise, glucose, urine, blood pressure and lipid targets or reference ranges. Every value is
 * held as a String with only a getter, so outside code reads the values as text and never sets
 * them.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

public class ControlSugarBean implements Serializable {

	public int errcode;
	public String errmsg;

	/**
	 * Stays null unless it is set, so readers should check it before calling its getters.
	 */
	public ControlSugar controlSugar;

	/**
	 * As a non-static inner class, each ControlSugar keeps a reference to its enclosing
	 * ControlSugarBean. Java serialization writes that outer object as well, which works because
	 * the outer class is also Serializable.
	 */
	public class ControlSugar implements Serializable {
		private String saccharification;// 糖化参考范围
		private String bmi;// bmi目标范围
		private String targetDietHeat;// 饮食目标(热量)
		private String targetDietGlucose;// 饮食目标(淀粉、糖)
		private String walking;// 运动目标

		private String emptyBloodGlucose;// 空腹参考范围
		private String fullBloodGlucose;// 餐后参考范围
		private String lowBloodGlucose;// 夜间参考范围
		private String urineCreatinine;//尿肌酐
		private String urinaryAlbumin;//尿白蛋白

		/**
		 * 血压
		 */
		private String diastolicPressure;
		/**
		 * Read alongside diastolicPressure through its own getter. Both values are text, so any
		 * numeric comparison needs parsing first.
		 */
		private String systolicPressure;
		/**
		 * 血脂
		 */
		private String triglycerides;
		/**
		 * The four lipid values stay separate strings, each with its own getter.
		 */
		private String cholesterol;
		private String highDensityLipoprotein;
		private String lowDensityLipoprotein;

		public String getEmptyBloodGlucose() {
			return emptyBloodGlucose;
		}

		public String getFullBloodGlucose() {
			return fullBloodGlucose;
		}

		public String getLowBloodGlucose() {
			return lowBloodGlucose;
		}

		public String getSaccharification() {
			return saccharification;
		}

		public String getWalking() {
			return walking;
		}

		public String getBmi() {
			return bmi;
		}

		public String getTargetDietHeat() {
			return targetDietHeat;
		}

		public String getTargetDietGlucose() {
			return targetDietGlucose;
		}

		public String getDiastolicPressure() {
			return diastolicPressure;
		}

		public String getSystolicPressure() {
			return systolicPressure;
		}

		public String getTriglycerides() {
			return triglycerides;
		}

		public String getCholesterol() {
			return cholesterol;
		}

		public String getHighDensityLipoprotein() {
			return highDensityLipoprotein;
		}

		public String getLowDensityLipoprotein() {
			return lowDensityLipoprotein;
		}

		public String getUrineCreatinine() {
			return urineCreatinine;
		}

		public String getUrinaryAlbumin() {
			return urinaryAlbumin;
		}

	}

}
