/*
 * Binds a list of prescription entries to rows showing the entry's name, its update date, a
 * colored status label and a strip of tag chips built from the entry's module names. The list
 * comes from the constructor or from setList, which also triggers a redraw, and getView reads
 * entries by position from that same list. Rows are recycled through a ViewHolder kept in each
 * row's tag. dip2px converts the chip padding and margin from dp to pixels.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPrescriptionListResBean;

import java.util.List;

public class PrescriptionListAdapter extends BaseAdapter{
	// 上下文对象
	private Context mContext;
	// 存放数据
	private List<GetPrescriptionListResBean.PrescriptionList> list;
	// 使用动态加载
	private LayoutInflater mInflater = null;

	// 使用构造函数
	public PrescriptionListAdapter(Context context,
			List<GetPrescriptionListResBean.PrescriptionList> list) {
		this.mContext = context;
		this.list = list;
		// The inflater is created once here and reused for every new row in getView.
		mInflater = LayoutInflater.from(mContext);
	}

	public List<GetPrescriptionListResBean.PrescriptionList> getList() {
		return list;
	}

	/**
	 * Replaces the backing list reference and calls notifyDataSetChanged so the attached list view
	 * re-reads getCount and redraws. Edits made through getList's reference need their own notify
	 * call.
	 */
	public void setList(List<GetPrescriptionListResBean.PrescriptionList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows while it is null.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Caches the row's child views found once at inflation, so recycled rows skip repeated
	 * findViewById lookups.
	 */
	static class ViewHolder {
		TextView prescription_from_name_tv;
		TextView prescription_create_time_tv;
		TextView prescription_status_tv;

		LinearLayout prescription_tips_kind_layout;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means no recycled row is available, so a row is inflated and its
		// holder built; otherwise the holder saved in the tag is reused.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_prescription_listview_layout, null);

			viewHolder = new ViewHolder();

			viewHolder.prescription_create_time_tv = (TextView) convertView.findViewById(R.id.prescription_create_time_tv);
			viewHolder.prescription_from_name_tv = (TextView) convertView.findViewById(R.id.prescription_from_name_tv);
			viewHolder.prescription_status_tv = (TextView) convertView.findViewById(R.id.prescription_status_tv);
			viewHolder.prescription_tips_kind_layout = (LinearLayout) convertView.findViewById(R.id.prescription_tips_kind_layout);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GetPrescriptionListResBean.PrescriptionList prescriptionItem = list.get(position);
		viewHolder.prescription_from_name_tv.setText(prescriptionItem.getName());
		viewHolder.prescription_create_time_tv.setText(prescriptionItem.getUpdateDate());
		
		// The effective flag picks the status text and its color here, and the chip background
		// below, so all three agree for the row.
		boolean effectiveState = prescriptionItem.isEffectiveState();
		if(effectiveState) {
			viewHolder.prescription_status_tv.setText("执行中");
			viewHolder.prescription_status_tv.setTextColor(mContext.getResources().getColor(R.color.prescription_item_green_color));
		}
		else {
			viewHolder.prescription_status_tv.setText("失效");
			viewHolder.prescription_status_tv.setTextColor(mContext.getResources().getColor(R.color.prescription_item_red_color));
		}
		
		String[] moduleName = prescriptionItem.getModuleNames();
		// A recycled row still carries chips from the entry it showed before, so they are cleared
		// before this entry's module names are added; a null array leaves the strip empty.
		viewHolder.prescription_tips_kind_layout.removeAllViews();
		if(null != moduleName) {
			for(int i = 0, length = moduleName.length; i < length; i++) {
				TextView textview = new TextView(mContext);
				textview.setText(moduleName[i]);
				if(effectiveState) {
					textview.setBackgroundResource(R.color.shitj_blue);
				} else {
					textview.setBackgroundResource(R.color.common_inputdivider_color);
				}
				textview.setSelected(true);
				textview.setTextColor(mContext.getResources().getColor(R.color.white));
				// At density 2.0 the 10 dp side padding becomes 20 px, and the 15 dp right margin
				// becomes 30 px.
				textview.setPadding(dip2px(mContext, 10), 0, dip2px(mContext,10), 0);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins(0, 0, dip2px(mContext, 15), 0);
				
				textview.setLayoutParams(lp);
				viewHolder.prescription_tips_kind_layout.addView(textview);
			}
		} else {
			viewHolder.prescription_tips_kind_layout.removeAllViews();
		}
		
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 15 dp at density 1.5 gives 22.5
	 * + 0.5 = 23.0, so 23 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
