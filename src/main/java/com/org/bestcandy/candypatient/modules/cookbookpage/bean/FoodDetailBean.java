/*
 * Serializable response model for one food's details: an error code and message, plus a nested
 * FoodDetail. FoodDetail holds the food's identity, its nutrient and glycemic values, an image, a
 * unit and a star rating. Every nutrient value is kept as a String. The fields are private and
 * expose only getters, so they are filled without any setter.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.bean;

import java.io.Serializable;

public class FoodDetailBean implements Serializable {
	public int errcode;
	public String errmsg;
	public FoodDetail diet;
	
	/**
	 * This is a non-static inner class, so each instance belongs to an enclosing FoodDetailBean.
	 * It is also Serializable, so it can travel together with the outer bean.
	 */
	public class FoodDetail implements Serializable{
		private String id;
		private String categoryId;
		private String code;
		private String name;
		private String g;
		private String energy;
		private String moisture;
		private String protein;
		private String fat;
		
		private String dietaryFiber;
		private String carbohydrates;
		private String vitaminA;
		private String vitaminB1;
		private String vitaminB2;
		
		private String niacin;
		private String vitaminE;
		private String sodium;
		private String calcium;
		private String iron;
		
		private String vitaminC;
		private String cholesterol;
		private String glycemicIndex;
		private String glycemicLevels;
		private String nutritionistsRecommend;
		
		private String image;
		private String unit;
		private String unitValue;
		/**
		 * The star rating is the only int field; every other detail value is a String.
		 */
		private int star;
		/**
		 * The class declares only getters and no setters, so code outside it can only read these
		 * values.
		 */
		public String getId() {
			return id;
		}
		public String getCategoryId() {
			return categoryId;
		}
		public String getCode() {
			return code;
		}
		public String getName() {
			return name;
		}
		public String getG() {
			return g;
		}
		public String getEnergy() {
			return energy;
		}
		public String getMoisture() {
			return moisture;
		}
		public String getProtein() {
			return protein;
		}
		public String getFat() {
			return fat;
		}
		public String getDietaryFiber() {
			return dietaryFiber;
		}
		public String getCarbohydrates() {
			return carbohydrates;
		}
		public String getVitaminA() {
			return vitaminA;
		}
		public String getVitaminB1() {
			return vitaminB1;
		}
		public String getVitaminB2() {
			return vitaminB2;
		}
		public String getNiacin() {
			return niacin;
		}
		public String getVitaminE() {
			return vitaminE;
		}
		public String getSodium() {
			return sodium;
		}
		public String getCalcium() {
			return calcium;
		}
		public String getIron() {
			return iron;
		}
		public String getVitaminC() {
			return vitaminC;
		}
		public String getCholesterol() {
			return cholesterol;
		}
		public String getGlycemicIndex() {
			return glycemicIndex;
		}
		public String getGlycemicLevels() {
			return glycemicLevels;
		}
		public String getNutritionistsRecommend() {
			return nutritionistsRecommend;
		}
		public String getImage() {
			return image;
		}
		public String getUnit() {
			return unit;
		}
		public String getUnitValue() {
			return unitValue;
		}
		public int getStar() {
			return star;
		}
	}
}
