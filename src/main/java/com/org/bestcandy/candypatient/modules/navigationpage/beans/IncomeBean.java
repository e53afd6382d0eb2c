package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

/**
 * Reply of getCurrentIncome: the income not yet withdrawn.
 */
public class IncomeBean implements Serializable {

	private double currentIncome;

	public double getCurrentIncome() {
		return currentIncome;
	}
}
