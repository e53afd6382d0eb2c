/*
 * Serializable record for one scoring item: its score and tip text, plus a type, id, variable, two
 * colours and three extra strings.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

public class ScoreDetail implements Serializable{
	
	public int score;
	public String tips;
	public String type;
	public String id;
	public String variable;
	public String textColor;
	public String variableColor;
	public String customerVariable1;
	public String customerVariable2;
	public String customerVariable3;

}
