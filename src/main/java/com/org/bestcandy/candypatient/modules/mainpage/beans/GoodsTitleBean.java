/*
 * Serializable holder for an error code, a message and a list of goods types. The list has a
 * getter and a setter. Each GoodsTypeList entry exposes only its id and name through getters.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsTitleBean implements Serializable {

	public int errcode;
	public String errmsg;
	private ArrayList<GoodsTypeList> goodsTypeList;

	public ArrayList<GoodsTypeList> getGoodsTypeList() {
		return goodsTypeList;
	}

	public void setGoodsTypeList(ArrayList<GoodsTypeList> goodsTypeList) {
		this.goodsTypeList = goodsTypeList;
	}

	public class GoodsTypeList implements Serializable {
		private String goodsTypeId;
		private String name;

		public String getName() {
			return name;
		}

		public String getGoodsTypeId() {
			return goodsTypeId;
		}
	}

}
