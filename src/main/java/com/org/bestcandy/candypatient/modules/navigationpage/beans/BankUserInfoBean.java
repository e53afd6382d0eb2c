/*
 * Read-only model of one bank card in a reply. BankInfo carries the opening bank's name, the
 * cardholder's name and the card number, each exposed only through a getter.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

/**
 * Reply of getBankUserInfo: the bank card the income is paid to.
 */
public class BankUserInfoBean implements Serializable {

	private BankInfo bankInfo;

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	public static class BankInfo implements Serializable {
		private String openingBankName;
		private String cardholderName;
		private String openingBankCard;

		public String getOpeningBankName() {
			return openingBankName;
		}

		public String getCardholderName() {
			return cardholderName;
		}

		public String getOpeningBankCard() {
			return openingBankCard;
		}
	}
}
