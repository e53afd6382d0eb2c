/*
 * Holds a goods-list response: an error code, an error message and a list of CreditsGoods, each
 * with id, name, logo, integral count, monthly sales and two prices. There are only getters and no
 * setters or constructor, so the fields can be filled only by reflection or deserialization.
 */
package com.org.bestcandy.candypatient.modules.creditspage.beans;

import java.io.Serializable;
import java.util.List;

public class CreditsBean implements Serializable {
	private String errmsg;
	private int errcode;
	private List<CreditsGoods> goodsList;

	public String getErrmsg() {
		return errmsg;
	}

	public int getErrcode() {
		return errcode;
	}

	public List<CreditsGoods> getGoodsList() {
		return goodsList;
	}

	/**
	 * CreditsGoods is a non-static inner class, so each instance keeps a hidden reference to an
	 * enclosing CreditsBean. Java serialization writes that reference too, and code outside this
	 * class needs an outer instance to create one.
	 */
	public class CreditsGoods implements Serializable {
		private String id;
		private String name;
		private String logo;
		private int integralCount;
		private int monthlySales;
		private double priceCount;
		private double originalPrice;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getLogo() {
			return logo;
		}

		public int getIntegralCount() {
			return integralCount;
		}

		public int getMonthlySales() {
			return monthlySales;
		}

		public double getPriceCount() {
			return priceCount;
		}

		public double getOriginalPrice() {
			return originalPrice;
		}
	}
}
