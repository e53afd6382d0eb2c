/*
 * Row holder for the diet list. The constructor inflates the item layout, binds the annotated
 * image, name, energy and rating views, and creates one image loader per holder. setData then
 * casts each list item to Diet and fills those views from it.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.measurepage.beans.Diet;

public class CookBookAdapter extends com.first.work.adapter.utils.ViewHolder {
	@Injection
	private ImageView iv_pic;
	@Injection
	private TextView tv_name;
	@Injection
	private TextView tv_unit;
	@Injection
	private RatingBar ratingBar;
	
	private BitmapUtils bitmapUtils;
	
	public CookBookAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_cookbook);
		// Binding has to follow setContentView, because the annotated views are looked up inside
		// the inflated row.
		InjecttionInit.init(this, holder);
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public void setData(int position, Object data) {
		Diet da = (Diet)data;
		bitmapUtils.display(iv_pic, da.image);
		tv_name.setText(da.name);
		// Energy is shown per 100 g; for example, an energy of 52 displays as "52kcal/100克".
		tv_unit.setText(da.energy+"kcal/100克");
		ratingBar.setRating(da.star);
	}
}
