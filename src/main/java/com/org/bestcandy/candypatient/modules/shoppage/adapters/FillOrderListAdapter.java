/*
 * Binds one goods line of an order form as a library ViewHolder subclass: it inflates
 * item_fill_orderlist, gets its views injected, and fills them from an OrderGoodsInfo in setData.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;

public class FillOrderListAdapter extends ViewHolder {
	@Injection
	private ImageView iv_pic;
	@Injection
	private TextView tv_detail,tv_price,tv_num;
    private BitmapUtils bitmapUtils;
	
	public FillOrderListAdapter(Context application) {
		super();
		mContext = application;
		setContentView(R.layout.item_fill_orderlist);
		// Runs after setContentView; the @Injection fields are assigned nowhere else in this
		// class, and setData relies on them.
		InjecttionInit.init(this,holder);
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public void setData(int position, Object data) {
		OrderGoodsInfo da = (OrderGoodsInfo) data;
		bitmapUtils.display(iv_pic, da.goodsLogo);
		tv_detail.setText(da.goodsName);
		// The price gets a ￥ prefix and the count an X prefix, e.g. goodsNum 2 shows as X2.
		tv_price.setText("￥"+da.goodsPrice);
		tv_num.setText("X" + da.goodsNum);
	}

}
