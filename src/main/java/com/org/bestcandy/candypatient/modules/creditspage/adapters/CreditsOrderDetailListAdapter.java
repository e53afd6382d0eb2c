/*
 * Binds one goods line of a points order's detail to a row of item_fill_orderlist: picture, name,
 * points-plus-cash price and quantity. The base ViewHolder supplies mContext, holder and
 * setContentView.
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
import com.org.bestcandy.candypatient.modules.creditspage.beans.CreditsOrderDetailBean;

public class CreditsOrderDetailListAdapter extends ViewHolder {

    @Injection
    private ImageView iv_pic;
    @Injection
    private TextView tv_detail;
    @Injection
    private TextView tv_price;
    @Injection
    private TextView tv_num;
    private BitmapUtils bitmapUtils;

    public CreditsOrderDetailListAdapter(Context application) {
        mContext = application;
        setContentView(R.layout.item_fill_orderlist);
        InjecttionInit.init(this, holder);
        bitmapUtils = new BitmapUtils(mContext);
    }

    @Override
    public void setData(int position, Object data) {
        // Data must be a GoodsDetailList, or the cast throws ClassCastException. For integral 200,
        // money 9.9 and sum 3, the price reads "200积分+9.9元" and the count reads "X3".
        CreditsOrderDetailBean.OrderDetail.GoodsDetailList da = (CreditsOrderDetailBean.OrderDetail.GoodsDetailList) data;
        bitmapUtils.display(iv_pic, da.getLogo());
        tv_detail.setText(da.getName());
        tv_price.setText(da.getIntegral() + "积分+" + da.getGoodsMoney() + "元");
        tv_num.setText("X" + da.getSum());
    }

}
