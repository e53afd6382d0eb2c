/*
 * Inflates item_food as one row and fills it from a logged FoodList entry: the food name, the
 * amount with its unit, the energy, and an image loaded through BitmapUtils.
 */
package com.org.bestcandy.candypatient.modules.measurepage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.measurepage.beans.FoodList;

public class FoodListAdapter extends ViewHolder {
	@Injection
	TextView tv_category;
	@Injection
	TextView tv_quantity;
	@Injection
	TextView tv_kcal;
	@Injection
	ImageView iv_pic;

	private BitmapUtils bitmapUtils;

	public FoodListAdapter(Context application) {
		mContext = application;
		setContentView(R.layout.item_food);
		InjecttionInit.init(this, holder);
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public void setData(int position, Object data) {
		FoodList da = (FoodList) data;
		tv_category.setText(da.dietName);
		// Both fields are strings, so this concatenates them; for example "2" and "g" give "2g".
		tv_quantity.setText(da.unitValue + da.unit);
		// The prefix turns the int energy into text, since setText(int) would look up a resource
		// id.
		tv_kcal.setText("" + da.energy);
		bitmapUtils.display(iv_pic, da.image);
	}

}
