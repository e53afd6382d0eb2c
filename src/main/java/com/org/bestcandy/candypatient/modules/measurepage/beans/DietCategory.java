/*
 * Serializable food category with its id, display name and image.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class DietCategory implements Serializable{
	public String id;//食物类别ID
	public String name;//食物列表名称
	public String image;//食物列表图片
}
