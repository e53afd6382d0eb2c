package com.org.bestcandy.candypatient.modules.cookbookpage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of searchDiet: the foods whose names match the key.
 */
public class SearchFoodBean implements Serializable {
	private List<Diet> dietList;

	public List<Diet> getDietList() {
		return dietList;
	}

	/**
	 * energy is in kcal per g grams; unitValue is the grams of one unit.
	 */
	public static class Diet implements Serializable {
		private String id;
		private String name;
		private String image;
		private int energy;
		private double g;
		private int star;
		private String unit;
		private double unitValue;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public int getEnergy() {
			return energy;
		}

		public double getG() {
			return g;
		}

		public int getStar() {
			return star;
		}

		public String getUnit() {
			return unit;
		}

		public double getUnitValue() {
			return unitValue;
		}
	}
}
