package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

/**
 * Reply of getCurrentSettlementApply: the current withdrawal application. status is "0" pending,
 * "1" approved, "2" rejected, empty when there is none.
 */
public class CurrentApplyBean implements Serializable {

	private SettlementApply settlementApply;

	public SettlementApply getSettlementApply() {
		return settlementApply;
	}

	public static class SettlementApply implements Serializable {
		private String status;
		private String date;
		private double amount;

		public String getStatus() {
			return status;
		}

		public String getDate() {
			return date;
		}

		public double getAmount() {
			return amount;
		}
	}
}
