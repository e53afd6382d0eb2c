/*
 * Fills rows of goods on the shop page from a list of maps keyed by goodsId, name, logo,
 * originalPrice and promotionPrice. Each row shows the name, the image, a struck-through original
 * price and the promotion price. Tapping the row opens GoodsDetailActivity2 with the goods id.
 * getView reuses rows through a ViewHolder in the view tag and rebinds every field on each call.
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

import com.first.work.http.utils.ImageHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsDetailActivity2;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsHomeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mList;

	public GoodsHomeAdapter(Context mContext,
			ArrayList<HashMap<String, Object>> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list is allowed and yields no rows; getItem also returns null for it.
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
		ViewHolder holder = null;
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(mContext).inflate(R.layout.item_goods,
					null);
			holder.ll_goods = (LinearLayout) mView.findViewById(R.id.ll_goods);
			holder.tv_detail = (TextView) mView.findViewById(R.id.tv_detail);
			holder.iv_pic = (ImageView) mView.findViewById(R.id.iv_pic);
			holder.tv_current = (TextView) mView.findViewById(R.id.tv_current);
			holder.tv_original = (TextView) mView.findViewById(R.id.tv_original);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		
		// Each child view is null-checked before use, so a row layout without one of these ids
		// still binds the rest.
		if (mList != null) {
			final HashMap<String, Object> hashMap = mList.get(position);
			if (holder.ll_goods != null) {
				holder.ll_goods.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
						// The id is sent as a string, so a missing key arrives as "null".
						intent.putExtra("goodsId", ""+hashMap.get("goodsId"));
						mContext.startActivity(intent);
					}
				});
			}
			if (holder.tv_detail != null) {
				holder.tv_detail.setText(""+hashMap.get("name"));
			}
			if (holder.iv_pic != null) {
				ImageHttpLoad.imageLoad(mContext, ""+hashMap.get("logo"), holder.iv_pic, R.mipmap.icon_empty);
			}
			if (holder.tv_original != null) {
				// Prices get a ￥ prefix, e.g. an originalPrice of 59 shows as ￥59.
				holder.tv_original.setText("￥"+hashMap.get("originalPrice"));
				// setFlags replaces all paint flags rather than adding one, so anti-aliasing is
				// switched back on in the next line after the strike-through is set.
				holder.tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		        holder.tv_original.getPaint().setAntiAlias(true);
			}
			if (holder.tv_current != null) {
				holder.tv_current.setText("￥"+hashMap.get("promotionPrice"));
			}
		}
		return mView;
	}

	static class ViewHolder {
		private LinearLayout ll_goods;
		private ImageView iv_pic;
		private TextView tv_detail;
		private TextView tv_current;
		private TextView tv_original;
	}
}
