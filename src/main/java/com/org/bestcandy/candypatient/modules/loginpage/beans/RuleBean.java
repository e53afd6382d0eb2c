/*
 * Serializable record of one rule's id, type, gold, dailyLimit and parameter1, all kept as
 * strings.
 */
package com.org.bestcandy.candypatient.modules.loginpage.beans;

import java.io.Serializable;

public class RuleBean implements Serializable {
	public String id;
	public String type;
	public String gold;
	public String dailyLimit;
	public String parameter1;
	/**
	 * Joins the five fields in declaration order with runs of spaces; an unset field prints as
	 * "null".
	 */
	@Override
	public String toString() {
		return this.id + "  " + this.type + "   " + this.gold + "   " + this.dailyLimit
				+ "  " + this.parameter1;
	}
}
