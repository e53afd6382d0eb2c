/*
 * Serializable exercise summary with target and current amounts, plus tip text and the colors for
 * it.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class SportTotal implements Serializable{
	public String textColor; //要显示的文字颜色
	public String totalTips;//动态提示
	public String variableColor;//变量颜色
	public String variable;//变量标识
	public int targetSport;// 	目标运动量
	public int currentSport;// 当前运动量
}
