/*
 * Binds a list of media items, each a map, to grid cells that show a name, a play count and a
 * cover image. Tapping a cell opens VideoPlayActivity when the type is 1, or AudioPlayActivity
 * when it is 2, and passes url, name, categoryId and id as string extras. Any other type ignores
 * taps. MediaListAdapter creates one of these for each category row.
 */
package com.org.bestcandy.candypatient.modules.radiopage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.http.utils.ImageHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.radiopage.AudioPlayActivity;
import com.org.bestcandy.candypatient.modules.radiopage.VideoPlayActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> mList;
	/**
	 * 1 selects video and 2 selects audio; the value is handed down from the parent list adapter.
	 */
	private int mType = 0;

	/* 构造函数 */

	public MediaGridViewAdapter(Context context, ArrayList<HashMap<String, Object>> mlist, int type) {
		this.mContext = context;
		this.mList = mlist;
		this.mType = type;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are inflated and looked up only for a new cell; a recycled cell reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tv, null, false);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_name_info = (TextView) convertView.findViewById(R.id.tv_name_info);
			holder.tv_play_times = (TextView) convertView.findViewById(R.id.tv_play_times);
			holder.ll_content_video_item = (LinearLayout) convertView.findViewById(R.id.ll_content_video_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (null != mList) {
			final HashMap<String, Object> item = mList.get(position);
			if (holder.ll_content_video_item != null) {
				// A fresh listener is set on every bind because a recycled cell still holds the
				// previous item's listener.
				holder.ll_content_video_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mType == 1) {
							Intent intent = new Intent(mContext, VideoPlayActivity.class);
							// Concatenating with "" turns a missing key into the text "null", so
							// the target activity always receives a non-null string.
							intent.putExtra("url", "" + item.get("url"));
							intent.putExtra("name", "" + item.get("name"));
							intent.putExtra("categoryId", "" + item.get("categoryId"));
							intent.putExtra("id", "" + item.get("id"));
							mContext.startActivity(intent);

						} else if (mType == 2) {
							Intent intent = new Intent(mContext, AudioPlayActivity.class);
							intent.putExtra("url", "" + item.get("url"));
							intent.putExtra("name", "" + item.get("name"));
							intent.putExtra("categoryId", "" + item.get("categoryId"));
							intent.putExtra("id", "" + item.get("id"));
							mContext.startActivity(intent);
						}

					}
				});
			}

			if (holder.tv_name_info != null) {
				// The same concatenation shows "null" for a missing name or times value.
				holder.tv_name_info.setText("" + item.get("name") + "");
			}

			if (holder.tv_play_times != null) {
				holder.tv_play_times.setText("" + item.get("times") + "");
			}
			if (holder.iv_pic != null) {
				ImageHttpLoad.imageLoad(mContext, "" + item.get("cover"), holder.iv_pic, R.mipmap.icon_empty);
			}

			return convertView;
		}

		return convertView;
	}

	/**
	 * Holds a cell's child views so that binding skips repeated findViewById lookups.
	 */
	public final class ViewHolder {

		public ImageView iv_pic;
		public TextView tv_name_info;
		public TextView tv_play_times;
		public LinearLayout ll_content_video_item;
	}

}
