/*
 * Binds one goods line of an order being filled in to a row of item_fill_orderlist: logo, name,
 * points-plus-cash price and quantity. The views come from the base ViewHolder's injection.
 */
package com.org.bestcandy.candypatient.modules.creditspage.adapters;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;

public class FillCreditsOrderAdapter extends ViewHolder {
    @Injection
    private ImageView iv_pic;
    @Injection
    private TextView tv_detail;
    @Injection
    private TextView tv_price;
    @Injection
    private TextView tv_num;
    private BitmapUtils bitmapUtils;

    public FillCreditsOrderAdapter(Context application) {
        mContext = application;
        setContentView(R.layout.item_fill_orderlist);
        // setContentView must run before InjecttionInit.init gets holder. The annotated views are
        // assigned nowhere else in this class.
        InjecttionInit.init(this, holder);
        bitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public void setData(int position, Object data) {
        OrderGoodsInfo da = (OrderGoodsInfo) data;
        bitmapUtils.display(iv_pic, da.goodsLogo);
        tv_detail.setText(da.goodsName);
        // Data must be an OrderGoodsInfo. For goodsCredit 100 and goodsPrice 5, this shows
        // "100积分+5元", and a goodsNum of 2 shows "X2".
        tv_price.setText(da.goodsCredit + "积分+" + da.goodsPrice + "元");
        tv_num.setText("X" + da.goodsNum);
    }
}
