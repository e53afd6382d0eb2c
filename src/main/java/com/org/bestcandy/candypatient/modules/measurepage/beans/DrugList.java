/*
 * Serializable medication reminder record: drug name, dose, remarks, reminder type and display
 * string, a date range, and a list of reminder times, each with its own amount.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.List;

public class DrugList implements Serializable {
	public String id;// 	所添加的药物记录id
	public String name;//药物名称
	public String doseName;//剂量
	public String remarks;//备注
	public int type;// 	提醒方式
	public String showStr;// 	显示提醒
	public String startDate;
	public String endDate;
	public String unitValue;

	public class RemindTime implements Serializable {
		public String time;
		public String unitValue;
	}

	public List<RemindTime> remindTimeList;
}
