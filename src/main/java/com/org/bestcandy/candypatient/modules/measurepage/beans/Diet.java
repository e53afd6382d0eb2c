/*
 * Serializable food catalogue item carrying name, image, category, unit amount, rating and energy
 * in kilocalories.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class Diet implements Serializable {
	public String id;
	public String code;
	public String name;
	public String image;
	public String categoryId;
	public double g;
	public String unit; // 单位
	public double unitValue; // 单位数值
	public int star;
	public int energy;// 热量（千卡）

}
