/*
 * Lists food category names with one row drawn as selected: setSeclection stores an index and
 * getView compares each row's position to it to choose colors. Rows reuse their views through an
 * inner holder kept in the view tag.
 */
package com.org.bestcandy.candypatient.modules.measurepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;

import java.util.List;

public class FoodCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	/**
	 * -1 matches no row, so nothing is highlighted until a selection is set.
	 */
	private int lastPosition = -1;

	public FoodCategoryAdapter(Context mContext, List<String> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	/**
	 * Only stores the index; rows show it when the list next redraws them.
	 */
	public void setSeclection(int position) {
		this.lastPosition = position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		ViewHolder holder;
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.item_food_category, null);
			holder.tv_category = (TextView) mView.findViewById(R.id.tv_category);
			holder.rl_bg = (RelativeLayout) mView.findViewById(R.id.rl_bg);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		holder.tv_category.setText("" + mList.get(position));
		// Both branches set both colors, so a recycled row drops an old highlight. After
		// setSeclection(2), row 2 is white with #41A3FC text, and the others are #eceff1 with
		// #333333.
		if (lastPosition == position) {
			holder.rl_bg.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
			holder.tv_category.setTextColor(Color.parseColor("#41A3FC"));
		} else {
			holder.rl_bg.setBackgroundColor(Color.parseColor("#eceff1"));
			holder.tv_category.setTextColor(Color.parseColor("#333333"));
		}
		return mView;
	}

	class ViewHolder {
		private TextView tv_category;
		private RelativeLayout rl_bg;
	}
}
