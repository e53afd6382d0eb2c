/*
 * Shows the points-shop goods list. Each row has a picture, name, points-plus-cash price and a
 * struck-through original price. The row shows an exchange or a cannot-exchange label, chosen by
 * comparing the user's points balance with the item's points cost. Tapping a row opens the goods
 * detail screen with the goods id and the same balance. Rows are added or replaced only through
 * appendData.
 */
package com.org.bestcandy.candypatient.modules.creditspage.adapters;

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
import com.org.bestcandy.candypatient.modules.creditspage.activitys.CreditsGoodsDetailActivity2;
import com.org.bestcandy.candypatient.modules.creditspage.beans.CreditsBean;

import java.util.ArrayList;
import java.util.List;

public class CreditsShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<CreditsBean.CreditsGoods> mList;
    protected Object lock = new Object();
    /**
     * The user's points balance is fixed when the adapter is built. It drives the exchange labels
     * and is passed on to the detail screen.
     */
    private int mUserCredits = 0;
	public CreditsShopAdapter(Context context, List<CreditsBean.CreditsGoods> list, int userCredits) {
		mContext = context;
		mList = list;
		mUserCredits = userCredits;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the adapter can be attached before any data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there is no list. A non-null list still throws for an out-of-range
		// position.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    /**
     * Appends to the current rows, creating the list if it is null, then refreshes the view. The
     * list from the constructor is the same object and is changed in place.
     */
    public synchronized void appendData(List<CreditsBean.CreditsGoods> data) {
        synchronized (lock) {
            if (mList == null) {
                mList = new ArrayList<CreditsBean.CreditsGoods>();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * With isClear true, the old rows are removed first, so the new data replaces them.
     */
    public synchronized void appendData(List<CreditsBean.CreditsGoods> data, boolean isClear) {
        synchronized (lock) {
            if (mList == null) {
                mList = new ArrayList<CreditsBean.CreditsGoods>();
            }
            if (isClear) {
                mList.clear();
            }
            mList.addAll(data);
            notifyDataSetChanged();
        }
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_credits_shop, null);
            holder.ll_credits_shop = (LinearLayout) convertView.findViewById(R.id.ll_credits_shop);
			holder.tv_detail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_credits = (TextView) convertView.findViewById(R.id.tv_credits);
            holder.tv_exchange = (TextView) convertView.findViewById(R.id.tv_exchange);
            holder.tv_unexchange = (TextView) convertView.findViewById(R.id.tv_unexchange);
            holder.original_price = (TextView) convertView.findViewById(R.id.original_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // With no data, the inflated row is returned without binding anything.
        if (mList == null || mList.isEmpty()) {
            return convertView;
        }
        final CreditsBean.CreditsGoods creditsItem = mList.get(position);
        ImageLoader.getInstance().displayImage(
                creditsItem.getLogo(), holder.iv_pic, ImageUtils.getDisplayImageOptions(R.mipmap.icon_empty));
        holder.tv_detail.setText(creditsItem.getName());
        // For example, integral count 300 and price count 20 give "300积分+20元".
        holder.tv_credits.setText( creditsItem.getIntegralCount()+"积分+"+creditsItem.getPriceCount()+"元");
        holder.original_price.setText("￥" + creditsItem.getOriginalPrice());
        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing. The
        // next line turns anti-aliasing back on.
        holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.original_price.getPaint().setAntiAlias(true);
        // The item counts as affordable when the balance covers its points cost. With 500 points,
        // a 300-point item shows the exchange label and a 600-point item shows the other one. Cash
        // is not part of this check.
        if (mUserCredits >= creditsItem.getIntegralCount()) {
            holder.tv_exchange.setVisibility(View.VISIBLE);
            holder.tv_unexchange.setVisibility(View.GONE);
        } else {
            holder.tv_exchange.setVisibility(View.GONE);
            holder.tv_unexchange.setVisibility(View.VISIBLE);
        }
        // The listener is set again on every bind, so a recycled row opens the goods it currently
        // shows.
        holder.ll_credits_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreditsGoodsDetailActivity2.class);
                intent.putExtra("goodsId", creditsItem.getId());
                intent.putExtra("userCredits", mUserCredits);
                mContext.startActivity(intent);
            }
        });
		return convertView;
	}

	static class ViewHolder {
        private LinearLayout ll_credits_shop;
		private ImageView iv_pic;
		private TextView tv_detail;
		private TextView tv_credits;
        private TextView tv_exchange;
        private TextView tv_unexchange;
        private TextView original_price;
	}
}
