/*
 * Shows local images in a grid whose cells are built in code. Selection lives in the caller's
 * selectedDataList, and each bind reads membership from it to set the toggle and the check icon. A
 * tap only reports to the OnItemClickListener, which must update that list and the icon itself.
 */
package com.org.bestcandy.candypatient.modules.measurepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.measurepage.utils.ImageItem;

import java.util.ArrayList;

/**
 * 相册网格: 每格一张图片, 上面盖一个透明的 ToggleButton 用来选中, 选中时显示勾选图标
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * Shared with the caller; getView only reads it, with contains, so matching uses ImageItem's
	 * equals.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		this.mContext = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			FrameLayout frame = new FrameLayout(mContext);
			frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					SizeConvert.dip2px(mContext, 100)));
			holder = new ViewHolder();
			holder.imageView = new ImageView(mContext);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			frame.addView(holder.imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			holder.toggleButton = new ToggleButton(mContext);
			holder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			holder.toggleButton.setTextOn("");
			holder.toggleButton.setTextOff("");
			holder.toggleButton.setText("");
			// Added after the image, so it is drawn over the image and receives the taps.
			frame.addView(holder.toggleButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			holder.chooseBt = new ImageView(mContext);
			holder.chooseBt.setImageResource(android.R.drawable.checkbox_on_background);
			// Added last, so the icon sits on top, in the top-right corner.
			frame.addView(holder.chooseBt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
			// Each built cell gets one listener tied to its icon. The position is read from the
			// tag at click time, so a recycled cell reports the row it now shows.
			holder.toggleButton.setOnClickListener(new ToggleClickListener(holder.chooseBt));
			convertView = frame;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, holder.imageView);
		holder.toggleButton.setTag(position);
		boolean selected = selectedDataList.contains(item);
		// setChecked does not call the click listener, so restoring the state on a recycled cell
		// fires no callback.
		holder.toggleButton.setChecked(selected);
		holder.chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ToggleClickListener implements View.OnClickListener {
		private ImageView chooseBt;

		ToggleClickListener(ImageView chooseBt) {
			this.chooseBt = chooseBt;
		}

		@Override
		public void onClick(View view) {
			// ToggleButton flips its checked state before calling click listeners, so isChecked
			// already holds the new state. Without a listener only the button flips, and the next
			// bind resets it from selectedDataList.
			ToggleButton toggleButton = (ToggleButton) view;
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(toggleButton, (Integer) toggleButton.getTag(),
						toggleButton.isChecked(), chooseBt);
			}
		}
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		ImageView chooseBt;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, ImageView chooseBt);
	}
}
