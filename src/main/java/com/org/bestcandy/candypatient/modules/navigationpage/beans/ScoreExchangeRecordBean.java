package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

/**
 * Gold-coin exchange records; only the row type is used (by ScoreExchangeRecordAdapter).
 */
public class ScoreExchangeRecordBean implements Serializable {

	public static class ScoreExchangeRecord implements Serializable {
		private String detail;
		private String date;
		private String goldCoins;

		public String getDetail() {
			return detail;
		}

		public String getDate() {
			return date;
		}

		public String getGoldCoins() {
			return goldCoins;
		}
	}
}
