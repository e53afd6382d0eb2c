/*
 * Builds a list of category rows, each with a title, a more button and a non-scrolling grid of
 * that category's items. One row position indexes both the title list and the nested item list, so
 * the title list needs at least as many entries as the item list. Each bind gives the grid a new
 * MediaGridViewAdapter with the same media type. The more button opens MediaMoreActivity for that
 * category.
 */
package com.org.bestcandy.candypatient.modules.radiopage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.widgets.gridview.NoScrollGridView;
import com.org.bestcandy.candypatient.modules.radiopage.MediaMoreActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaListAdapter extends BaseAdapter {

	private int mType = 0;
	private ArrayList<HashMap<String, Object>> mTitleList;
	/**
	 * One inner list per row; the size of the outer list sets the row count.
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> mList;
	private Context mContext;

	public MediaListAdapter(ArrayList<HashMap<String, Object>> titlemList,
			ArrayList<ArrayList<HashMap<String, Object>>> mlist, Context context, int type) {
		this.mTitleList = titlemList;
		this.mList = mlist;
		this.mContext = context;
		this.mType = type;

	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size());
	}

	@Override
	public Object getItem(int position) {
		return (mList == null ? null : mList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	};

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_media, null, false);
			viewHolder.tv_title_text = (TextView) convertView.findViewById(R.id.tv_title_text);
			viewHolder.iv_title_more = (ImageView) convertView.findViewById(R.id.iv_title_more);
			viewHolder.gv_media = (NoScrollGridView) convertView.findViewById(R.id.gv_media);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (null != mTitleList) {
			// Title maps use the lowercase keys categoryname and categoryid, unlike the categoryId
			// key of the item maps.
			final HashMap<String, Object> titleInfo = mTitleList.get(position);
			viewHolder.tv_title_text.setText("" + titleInfo.get("categoryname") + "");
			viewHolder.iv_title_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MediaMoreActivity.class);
					// mediaType is sent as an int, while the category fields are sent as strings
					// built by concatenation.
					intent.putExtra("mediaType", mType);
					intent.putExtra("categoryid", "" + titleInfo.get("categoryid"));
					intent.putExtra("categoryname", "" + titleInfo.get("categoryname"));
					mContext.startActivity(intent);
				}
			});
		}

		// A null title list only skips the header, but a null item list or a missing grid view
		// leaves the grid unbound.
		if (null != mList && null != viewHolder.gv_media) {
			ArrayList<HashMap<String, Object>> arrayListForEveryGridView = mList.get(position);
			// A new adapter on every bind replaces whatever content a recycled row's grid showed.
			MediaGridViewAdapter gridViewAdapter = new MediaGridViewAdapter(mContext, arrayListForEveryGridView, mType);
			viewHolder.gv_media.setAdapter(gridViewAdapter);
		}
		return convertView;
	}

	/**
	 * Caches the row's title, more icon and grid so that binding skips the lookups.
	 */
	public final class ViewHolder {
		public TextView tv_title_text;
		public ImageView iv_title_more;

		public NoScrollGridView gv_media;
	}
}
