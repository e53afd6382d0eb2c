package com.org.bestcandy.candypatient.modules.guidpage.beans;

import java.io.Serializable;

/**
 * Reply of basisInfoIsComplete: whether the user's basic profile (the registration steps) is
 * complete.
 */
public class InfoCompleteBean implements Serializable {

	private BasicInfoState basicInfoState;

	public BasicInfoState getBasicInfoState() {
		return basicInfoState;
	}

	public static class BasicInfoState implements Serializable {
		private boolean complete;

		public boolean isComplete() {
			return complete;
		}
	}
}
