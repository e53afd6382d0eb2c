/*
 * Carries a GoodsDetailBean that setGoodsData can replace, and type hands this to TypeFactory, so
 * the overload that takes Three supplies the returned int.
 */
package com.org.bestcandy.candypatient.modules.shoppage.models;

import com.org.bestcandy.candypatient.modules.shoppage.Type.TypeFactory;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailBean;

public class Three implements Visitable {
	
	private GoodsDetailBean goodsData;

	public Three(GoodsDetailBean mGoodsData) {
		this.goodsData = mGoodsData;
	}

	public GoodsDetailBean getGoodsData() {
		return goodsData;
	}

	public void setGoodsData(GoodsDetailBean goodsData) {
		this.goodsData = goodsData;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
