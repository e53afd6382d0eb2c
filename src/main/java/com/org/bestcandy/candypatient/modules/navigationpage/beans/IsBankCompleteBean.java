package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

/**
 * Reply of getCustomerBankInfoIsComplete: whether the user has filled in a bank card.
 */
public class IsBankCompleteBean implements Serializable {

	private BankInfoState bankInfoState;

	public BankInfoState getBankInfoState() {
		return bankInfoState;
	}

	public static class BankInfoState implements Serializable {
		private boolean complete;

		public boolean isComplete() {
			return complete;
		}
	}
}
