package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of getOpeningBankList: the banks a card can be opened at; selected marks the chosen one.
 */
public class OpeningBankBean implements Serializable {

	private List<OpeningBank> openingBankList;

	public List<OpeningBank> getOpeningBankList() {
		return openingBankList;
	}

	public static class OpeningBank implements Serializable {
		private String openingBankId;
		private String name;
		private boolean selected;

		public String getOpeningBankId() {
			return openingBankId;
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
