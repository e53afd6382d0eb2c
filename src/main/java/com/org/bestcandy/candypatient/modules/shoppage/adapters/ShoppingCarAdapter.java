/*
 * Feeds a list view one row per GoodHomeList entry, showing its image, detail text, price and a
 * quantity field. getCount, getItem and getItemId read straight from the list given to the
 * constructor, so that list object is shared with the caller. getView reuses each row's child
 * views through a holder kept in the view's tag, and rebinds every shown field on each call.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodHomeList;

import java.util.List;

public class ShoppingCarAdapter extends BaseAdapter{
    private Context mContext;
    private List<GoodHomeList> mList;
    /**
     * Written into every row's quantity text; nothing in this class changes it from 0.
     */
    private  int countNumber=0;
    public ShoppingCarAdapter(Context mContext,List<GoodHomeList> mList){
    this.mContext = mContext;
    this.mList =mList;
    }
    @Override
    public int getCount() {
        // The list passed in must not be null, or this throws.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        // A null view means there is no recycled row, so one is inflated and its children are
        // looked up once; otherwise the holder stored in the tag is reused.
        if (mView == null){
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_shoppingcar_content,null);
            holder.tv_goods_name = (TextView) mView.findViewById(R.id.tv_goods_name);
            holder.iv_goods = (ImageView) mView.findViewById(R.id.iv_goods);
            holder.tv_goods_price = (TextView) mView.findViewById(R.id.tv_goods_price);
            holder.cb_selected = (CheckBox) mView.findViewById(R.id.cb_selected);
            holder.tv_minus =(TextView) mView.findViewById(R.id.tv_minus);
            holder.tv_num = (TextView) mView.findViewById(R.id.tv_num);
            holder.tv_plus = (TextView) mView.findViewById(R.id.tv_plus);
            mView.setTag(holder);
        }else {
            holder = (ViewHolder) mView.getTag();
        }
        // Listeners are set again on every bind, replacing those from the row's earlier position.
        if(holder.tv_minus!=null&&holder.tv_num!=null&&holder.tv_plus!=null) {
            holder.tv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "减少一个", Toast.LENGTH_SHORT).show();
                }
            });
            holder.tv_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "增加一个", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The image, name and price views are used without a null check, so the layout must
        // contain them.
        GoodHomeList data = (GoodHomeList) getItem(position);
        holder.iv_goods.setImageResource(data.getImgeIcon());
        holder.tv_goods_name.setText(data.getDetail());
        holder.tv_goods_price.setText(data.getCurrent());
        // Appending "" turns the int into its decimal text, for example 0 becomes "0".
        holder.tv_num.setText(countNumber+"");
        return mView;
    }
    static class ViewHolder {
        private TextView tv_goods_name;
        private ImageView iv_goods;
        private TextView tv_goods_price;
        private CheckBox cb_selected;
        private TextView tv_minus;
        private TextView tv_num;
        private TextView tv_plus;
    }
}
