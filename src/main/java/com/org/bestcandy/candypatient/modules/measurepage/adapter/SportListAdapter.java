/*
 * Inflates item_sport_list as one row for a sport catalogue entry, showing its name, an
 * energy-per-time rate and its image loaded through BitmapUtils.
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
import com.org.bestcandy.candypatient.modules.measurepage.beans.SportList;

public class SportListAdapter extends ViewHolder {
	@Injection
	TextView tv_type;
	@Injection
	TextView tv_unit;
	private BitmapUtils bitmapUtils;
	@Injection
	ImageView iv_pic;
	
	public SportListAdapter(Context application) {
		mContext = application;
		setContentView(R.layout.item_sport_list);
		InjecttionInit.init(this, holder);
		// Built from mContext, so it must follow that assignment.
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public void setData(int position, Object data) {
		SportList da = (SportList) data;
		tv_type.setText(da.name);
		// 千卡 is kilocalories and 分钟 is minutes; energy 90 and minutes 30 give "90千卡/30分钟".
		tv_unit.setText(da.energy +"千卡"+"/"+da.minutes+"分钟");
		bitmapUtils.display(iv_pic, da.image);
	}

}
