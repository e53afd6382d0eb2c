/*
 * Serializable daily energy summary: target and current kilocalories, per-meal totals, and tip
 * text with the color fields that go with it.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class DietTotal implements Serializable {
	public int targetEnergy;// 目标热量
	public int currentEnergy;// 当前热量
	public int breakfastEnergy;// 早餐热量
	public int lunchEnergy;// 中餐热量
	public int dinnerEnergy;// 晚餐热量
	public String variableColor;
	public String variable;
	public String textColor;
	public String totalTips;
	public String customerVariable1;
	public String customerVariable2;
	public String customerVariable3;
	
}
