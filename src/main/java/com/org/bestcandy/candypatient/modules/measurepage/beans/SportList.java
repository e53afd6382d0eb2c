/*
 * Serializable sport catalogue entry with id, code, name, image, unit amount, rating, and the
 * energy burned over its minutes.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class SportList implements Serializable {
	public String id;
	public String code;
	public String name;
	public String image;
	public String unit; // 单位
	public String unitValue; // 单位数值
	public int star;
	public int energy;// 热量（千卡）
	public int minutes;//运动时间（分钟）

}
