/*
 * Backs the goods list of one category: each row shows a product's name, logo image, promotion
 * price, original price with a strike-through and monthly sales. Tapping a row opens
 * GoodsDetailActivity2 with that product's id. A null list yields no rows. Views are cached in a
 * ViewHolder stored in each row's tag.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;

import java.util.List;

//商品类型详情
public class GoodsTypeListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsBean.GoodsList> mList;

    public GoodsTypeListAdapter(Context context, List<GoodsBean.GoodsList> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no getView call happens for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated only when no recycled view is offered, and its found views are kept
        // in the tag.
        if (mView == null) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_type_layout, null);
            holder.ll_goods = (LinearLayout) mView.findViewById(R.id.ll_goods);
            holder.tv_detail = (TextView) mView.findViewById(R.id.tv_detail);
            holder.iv_pic = (ImageView) mView.findViewById(R.id.iv_pic);
            holder.tv_current = (TextView) mView.findViewById(R.id.tv_current);
            holder.tv_original = (TextView) mView.findViewById(R.id.tv_original);
            holder.tv_xiaoliang = (TextView) mView.findViewById(R.id.tv_xiaoliang);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // The row's fields are filled only when a list exists. A recycled view keeps its old text
        // otherwise.
        if (mList != null) {
            final GoodsBean.GoodsList bean = mList.get(position);
            if (holder.ll_goods != null) {
                // The listener is set again on each bind, so a recycled row opens the product it
                // now shows.
                holder.ll_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
                        intent.putExtra("goodsId", bean.getId());
                        mContext.startActivity(intent);
                    }
                });
            }
            // Each optional view is filled only if the layout contains it.
            if (holder.tv_detail != null) {
                holder.tv_detail.setText(bean.getName());
            }
            if (holder.iv_pic != null) {
                // The image loads asynchronously into this ImageView using options built for the
                // article default drawable.
                ImageLoader.getInstance().displayImage(bean.getLogo(), holder.iv_pic, ImageUtils.getDisplayImageOptions(R.drawable.article_item_default));
            }
            if (holder.tv_original != null) {
                // For example, an original price of 99 shows as "￥99".
                holder.tv_original.setText("￥" + bean.getOriginalPrice());
                // Strike-through is added to the existing paint flags, so flags such as
                // anti-aliasing are kept. It runs on every bind, so recycled rows
                // keep the line.
                holder.tv_original.setPaintFlags(holder.tv_original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (holder.tv_current != null) {
                // The promotion price is shown as the current price, for example 79 shows "￥79".
                holder.tv_current.setText("￥" + bean.getPromotionPrice());
            }
            // For example, monthly sales of 120 show "月销量120".
            holder.tv_xiaoliang.setText("月销量" + bean.getMonthlySales());
        }
        return mView;
    }

    static class ViewHolder {
        private LinearLayout ll_goods;
        private TextView tv_detail;
        private ImageView iv_pic;
        private TextView tv_current;
        private TextView tv_original;
        private TextView tv_xiaoliang;
    }
}
