/*
 * Serializable logged sport entry: record id, sport id and name, image, duration in minutes, unit
 * amount, rating and kilocalories.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class Sport implements Serializable {
	public String recordId;		//运动记录ID
	public String sportId;
	public String sportName;
	public String image;
	public int minutes;	  //分钟
	public String unit; // 单位
	public String unitValue; // 单位数值
	public int star;
	public int energy;// 热量（千卡）

}
