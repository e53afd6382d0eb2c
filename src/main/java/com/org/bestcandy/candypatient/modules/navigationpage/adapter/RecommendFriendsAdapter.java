/*
 * Supplies the cells of a grid of share targets from a list of RecommendFriendList. Each new cell
 * is built in code as a vertical LinearLayout with 12dp padding, holding a 48dp square icon above
 * a centred name. Recycled cells keep their structure and have only their icon and text rebound.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.RecommendFriendList;

import java.util.List;

/**
 * Grid of share targets: each cell is the target's icon with its name under it.
 */
public class RecommendFriendsAdapter extends BaseAdapter {
	private Context mContext;
	private List<RecommendFriendList> list;

	public RecommendFriendsAdapter(Context context, List<RecommendFriendList> list) {
		this.mContext = context;
		// The list is kept by reference and must not be null, since getCount reads its size.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes any recycled view is a cell made by this adapter. Child 0 is the icon
		// and child 1 is the name, and the binding below relies on that order.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			int padding = SizeConvert.dip2px(mContext, 12);
			cell.setPadding(padding, padding, padding, padding);
			int size = SizeConvert.dip2px(mContext, 48);
			cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(mContext);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
		}
		// Bound on every call, so a recycled cell never shows a previous item's icon or name.
		RecommendFriendList item = list.get(position);
		((ImageView) cell.getChildAt(0)).setImageResource(item.getImgeIcon());
		((TextView) cell.getChildAt(1)).setText(item.getName());
		return cell;
	}
}
