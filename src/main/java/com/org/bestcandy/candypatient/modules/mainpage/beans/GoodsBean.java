/*
 * Serializable holder for an error code, a message and a list of goods. Each GoodsList entry keeps
 * its id, name, logo, original and promotion price and monthly sales as strings. It exposes them
 * through getters only, with no setters declared.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsBean implements Serializable{
	public int errcode;
	public String errmsg;
	public ArrayList<GoodsList> goodsList;
	public class GoodsList implements Serializable{
		private String id;
		
		private String name;
		private String logo;
		private String originalPrice;
		private String promotionPrice;
		private String monthlySales;
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getLogo() {
			return logo;
		}
		public String getOriginalPrice() {
			return originalPrice;
		}
		public String getPromotionPrice() {
			return promotionPrice;
		}
		public String getMonthlySales() {
			return monthlySales;
		}
	}
}
