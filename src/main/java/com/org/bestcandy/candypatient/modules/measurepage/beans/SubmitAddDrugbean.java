/*
 * Holds the fields of a request to add a medication reminder, together with its list of reminder
 * times. Every field is private and has only a setter, so nothing in this class reads the values
 * back.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.util.List;

/**
 * 添加用药提醒的请求体
 */
public class SubmitAddDrugbean {
	private String token;
	private int type;
	private String name;
	private String doseName;
	private String unitName;
	private List<RemindTime> remindTimeList;

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDoseName(String doseName) {
		this.doseName = doseName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setRemindTimeList(List<RemindTime> remindTimeList) {
		this.remindTimeList = remindTimeList;
	}

	/**
	 * RemindTime is an inner class, not a static one, so it is created as bean.new RemindTime()
	 * and keeps a reference to its enclosing bean.
	 */
	public class RemindTime {
		private String time;
		private String unitValue;

		public void setTime(String time) {
			this.time = time;
		}

		public void setUnitValue(String unitValue) {
			this.unitValue = unitValue;
		}
	}
}
