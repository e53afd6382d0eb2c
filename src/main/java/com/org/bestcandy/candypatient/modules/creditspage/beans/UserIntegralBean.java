/*
 * Holds a response with an error code, an error message and an integral count, readable only
 * through getters.
 */
package com.org.bestcandy.candypatient.modules.creditspage.beans;

import java.io.Serializable;

public class UserIntegralBean implements Serializable {
	private String errmsg;
	private int errcode;
	private int integral;

	public String getErrmsg() {
		return errmsg;
	}

	public int getErrcode() {
		return errcode;
	}

	public int getIntegral() {
		return integral;
	}
}
