/*
 * Serializable record for a tip: its text plus a type, variable, two colours and three extra
 * strings.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

public class Tip implements Serializable {

	public String tip;
	public String type;
	public String variable;
	public String textColor;
	public String variableColor;
	public String customerVariable1;
	public String customerVariable2;
	public String customerVariable3;

}
