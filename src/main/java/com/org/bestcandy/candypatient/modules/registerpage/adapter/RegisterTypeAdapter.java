package com.org.bestcandy.candypatient.modules.registerpage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of type names in which at most one cell is highlighted, chosen by setSeclection.
 */
public class RegisterTypeAdapter extends BaseAdapter {

	private Context mContext;
	private String[] str = new String[0];
	/**
	 * -1 matches no position, so nothing is highlighted until a selection is set.
	 */
	private int clickTemp = -1;

	public RegisterTypeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setStr(String[] str) {
		this.str = str;
	}

	/**
	 * Only records the index; the caller refreshes the grid for the highlight to show.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		return str.length;
	}

	@Override
	public Object getItem(int position) {
		return str[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(mContext);
			int height = (int) (40 * mContext.getResources().getDisplayMetrics().density);
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			tv.setGravity(Gravity.CENTER);
		}
		tv.setText(str[position]);
		// Both branches set the colours, because a recycled cell keeps the look it last had.
		boolean selected = position == clickTemp;
		tv.setSelected(selected);
		tv.setBackgroundColor(Color.parseColor(selected ? "#41A3FC" : "#eeeeee"));
		tv.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#333333"));
		return tv;
	}
}
