/*
 * Binds one order-detail goods line through the library ViewHolder base: the constructor sets the
 * layout and fills the @Injection views, and setData shows the product logo, name, price and
 * quantity. For example, a price of 12.5 shows "12.5元", and a count of 3 shows "X3".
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
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderDetailBean;

public class OrderDetailListAdapter extends ViewHolder {
    @Injection
    private ImageView iv_pic;
    @Injection
    private TextView tv_detail;
    @Injection
    private TextView tv_num;
    @Injection
    private TextView tv_price;
    private BitmapUtils bitmapUtils;
    public OrderDetailListAdapter(Context application) {
        mContext = application;
        setContentView(R.layout.item_fill_orderlist);
        InjecttionInit.init(this, holder);
        bitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public void setData(int position, Object data) {
        // The data object must be a GoodsDetailList, or this cast throws ClassCastException.
        OrderDetailBean.OrderDetail.GoodsDetailList da = (OrderDetailBean.OrderDetail.GoodsDetailList) data;
        bitmapUtils.display(iv_pic,da.getLogo());
        tv_detail.setText(da.getName());
        tv_price.setText(da.getPrice()+"元");
        tv_num.setText("X"+da.getSum());

    }



}
