/*
 * Holds an error code, a message and a list of MoreIncome entries, each with a numeric amount, a
 * description and a date string. MoreProfitAdapter displays these entries.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;
import java.util.List;

public class MoreIncomeBean implements Serializable {

	private int errcode;
	private String errmsg;
	private List<MoreIncome> incomeList;

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public List<MoreIncome> getIncomeList() {
		return incomeList;
	}


	/**
	 * A non-static inner class, so each entry refers back to its enclosing MoreIncomeBean and is
	 * serialized with it.
	 */
	public class MoreIncome implements Serializable {

		/**
		 * Kept as a double, so the adapter's text always shows a decimal part, such as "5.0".
		 */
		private double incomeAmount;
		private String content;
		private String happenDate;

		public String getContent() {
			return content;
		}

		public double getIncomeAmount() {
			return incomeAmount;
		}

		public String getHappenDate() {
			return happenDate;
		}
	}


}
