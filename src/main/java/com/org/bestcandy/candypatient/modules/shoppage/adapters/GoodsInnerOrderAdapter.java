/*
 * Turns a list of inner-order items into rows. Each row shows the item's picture loaded from its
 * logo, its name, and "X" followed by its quantity. Views are recycled through a ViewHolder kept
 * in each row's tag.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.util.List;

/**
 * 订单中的商品列表
 */
public class GoodsInnerOrderAdapter extends BaseAdapter {

    /**
     * Kept by reference and must be non-null, because getCount reads its size directly.
     */
    private List<OrderListBean.Orders.InnerOrders> mList;
    private Context mContext;
    private BitmapUtils bitmapUtils;

    public GoodsInnerOrderAdapter(Context context, List<OrderListBean.Orders.InnerOrders> list) {
        this.mContext = context;
        this.mList = list;
        // A single BitmapUtils serves the images for every row of this adapter.
        bitmapUtils = new BitmapUtils(mContext);
    }


    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        if(mView == null) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_inner_order,null);
            holder.iv_pic = (ImageView) mView.findViewById(R.id.iv_pic);
            holder.tv_detail = (TextView) mView.findViewById(R.id.tv_detail);
            holder.tv_number = (TextView) mView.findViewById(R.id.tv_number);
            mView.setTag(holder);
        }else {
            // A recycled view already carries its holder, so no new lookups are made.
            holder = (ViewHolder) mView.getTag();
        }
        OrderListBean.Orders.InnerOrders data  = (OrderListBean.Orders.InnerOrders) getItem(position);
        bitmapUtils.display(holder.iv_pic,data.getLogo());
        holder.tv_detail.setText(data.getName());
        // The quantity follows a literal "X"; for example, a sum of 2 shows as X2.
        holder.tv_number.setText("X" + data.getSum());
        return mView;
    }

    static class ViewHolder{

        private ImageView iv_pic;//商品图片
        private TextView tv_detail;//商品名称
        private TextView tv_number;//商品数量


    }

}
