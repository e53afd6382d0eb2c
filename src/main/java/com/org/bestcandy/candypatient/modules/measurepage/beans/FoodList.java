/*
 * Serializable logged food entry: record id, food id and name, image, weight, unit amount as text,
 * rating and kilocalories.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class FoodList implements Serializable {
	public String recordId;//饮食记录记录ID
	public String dietId;
	public String dietName;
	public String image;
	public double g;
	public String unit; // 单位
	public String unitValue; // 单位数值
	public int star;
	public int energy;// 热量（千卡）

}
