/*
 * Read-only model of a list of withdrawal records. Each record has a status string, a date string
 * and an amount stored as a double. The getter returns the held list itself.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getSettlementRecord: one page of withdrawal records.
 */
public class CashExchangeRecordBean implements Serializable {

	private List<CashExchangeRecord> settlementRecordList;

	public List<CashExchangeRecord> getSettlementRecordList() {
		return settlementRecordList;
	}

	public static class CashExchangeRecord implements Serializable {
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
