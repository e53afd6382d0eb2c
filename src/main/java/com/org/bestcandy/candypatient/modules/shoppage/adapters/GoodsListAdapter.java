/*
 * Shows a growable list of goods. Each row has a picture, name, struck-through original price,
 * promotion price, monthly sales and an add-to-cart control. Pages of goods are added through
 * appendData, which can clear the list first and then refreshes the view. The adapter is the one
 * click listener for every row's cart control: it finds the tapped row's item from the position
 * stored in the control's tag and hands the item's id to the Callback, unless NoDoubleClickUtils
 * reports a repeated tap.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表视图
 */
public class GoodsListAdapter extends BaseAdapter implements View.OnClickListener{

    private List<GoodsBean.GoodsList> mList;
    private Context mContext;
    private Callback mCallback;
    /**
     * Guards changes to mList inside appendData, which also holds the adapter's own monitor
     * through synchronized.
     */
    protected Object lock = new Object();
    private BitmapUtils bitmapUtils;


    public GoodsListAdapter(Context context, List<GoodsBean.GoodsList> list, Callback callback) {
        this.mContext = context;
        this.mList = list;
        mCallback = callback;
        bitmapUtils = new BitmapUtils(mContext);
    }

    /**
     * Creates the list if none exists, appends the new goods in order (duplicates are kept), then
     * refreshes the view.
     */
    public synchronized void appendData(List<GoodsBean.GoodsList> data) {
        synchronized (lock) {
            if(mList == null){
                mList = new ArrayList<GoodsBean.GoodsList>();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }

    }

    /**
     * With isClear true the current rows are dropped first. For example, 10 existing rows plus 5
     * new goods leave 5 rows, where isClear false would leave 15.
     */
    public synchronized void appendData(List<GoodsBean.GoodsList> data, boolean isClear) {
        synchronized (lock) {
            if(mList == null){
                mList = new ArrayList<GoodsBean.GoodsList>();
            }
            if(isClear){
                mList.clear();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }

    }

    /**
     * mList must be non-null here. A null list given to the constructor is replaced only when
     * appendData runs.
     */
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
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list,null);
            holder.tv_detail = (TextView) mView.findViewById(R.id.tv_detail);
            holder.iv_pic = (ImageView) mView.findViewById(R.id.iv_pic);
            holder.tv_current = (TextView) mView.findViewById(R.id.tv_current);
            holder.tv_original = (TextView) mView.findViewById(R.id.tv_original);
            holder.tv_sales_number = (TextView) mView.findViewById(R.id.tv_sales_number);
            holder.tv_shop_cart = (TextView) mView.findViewById(R.id.tv_shop_cart);
            mView.setTag(holder);
        }else {
            holder = (ViewHolder) mView.getTag();
        }
        GoodsBean.GoodsList data = (GoodsBean.GoodsList) getItem(position);
        bitmapUtils.display(holder.iv_pic,data.getLogo());
        holder.tv_detail.setText(data.getName());
        //添加删除线
        holder.tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_original.getPaint().setAntiAlias(true);
        holder.tv_original.setText("￥"+data.getOriginalPrice());
        holder.tv_current.setText("￥"+data.getPromotionPrice());
        holder.tv_sales_number.setText(data.getMonthlySales());
        holder.tv_shop_cart.setOnClickListener(this);
        // The tag is rewritten on each bind because a recycled view can move to another position;
        // the shared onClick reads it to find the tapped row.
        holder.tv_shop_cart.setTag(position);
        return mView;
    }

    @Override
    public void onClick(View v) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            // Unboxes the Integer position that getView stored in the tag and looks up that row's
            // goods.
            GoodsBean.GoodsList data= (GoodsBean.GoodsList) getItem((Integer)v.getTag());
            mCallback.click(v, data.getId());
        }
    }

    static class ViewHolder{

        private ImageView iv_pic;//商品图片
        private TextView tv_detail;//商品名称
        private TextView tv_original;//商品原价
        private TextView tv_current;//现价
        private TextView tv_sales_number;//月售
        private TextView tv_shop_cart;//加入购物车

    }

    // 提供给Activity的接口
    public interface Callback {
        void click(View v, String id);

    }
}
