/*
 * Inflates item_editable as one row and shows each Diet item's name as text and its image through
 * xUtils BitmapUtils, which loads it into the picture view.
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
import com.org.bestcandy.candypatient.modules.measurepage.beans.Diet;

public class EdibleAdapter extends ViewHolder {
	@Injection
	private ImageView iv_pic;
	@Injection
	private TextView tv_text;

	private BitmapUtils bitmapUtils;

	public EdibleAdapter(Context application) {
		mContext = application;
		setContentView(R.layout.item_editable);
		InjecttionInit.init(this, holder);
		// Created after mContext is assigned, since it is built from that context.
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public void setData(int position, Object data) {
		Diet da = (Diet) data;
		// The empty-string prefix turns a null name into "null" text.
		tv_text.setText("" + da.                                                                             name);
		bitmapUtils.display(iv_pic, da.image);
	}

}
