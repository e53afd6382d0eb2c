/*
 * Lists named options, each with a checkbox, and keeps each bean's selected flag in step with its
 * box. A tick goes from the box's CheckBoxListener into the bean and then through refreshList,
 * which applies single- or multiple-choice rules to the whole list and redraws it.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PatientSickInfoConfigSelectBean;

import java.util.List;

public class PatientSickInfoConfigSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context context;
	private List<PatientSickInfoConfigSelectBean> list;
	private boolean mSingleChoice;//是否为单选

	public PatientSickInfoConfigSelectAdapter(Context context, List<PatientSickInfoConfigSelectBean> list, boolean singleChoice) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(this.context);
		this.mSingleChoice=singleChoice;
	}

	public List<PatientSickInfoConfigSelectBean> getList() {
		return list;
	}

	public void setList(List<PatientSickInfoConfigSelectBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_search_customer_result_listview_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.search_customer_name_tv= (TextView) convertView
					.findViewById(R.id.search_customer_name_tv);
			viewHolder.config_select_checkbox=(CheckBox) convertView
					.findViewById(R.id.config_select_checkbox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PatientSickInfoConfigSelectBean bean = list.get(position);
		// The new listener is attached before setChecked, so any change setChecked reports is
		// written to this row's bean and not to the bean the reused row showed before.
		viewHolder.config_select_checkbox.setOnCheckedChangeListener(new CheckBoxListener(bean,position));
		viewHolder.search_customer_name_tv.setText(bean.getName());
		viewHolder.config_select_checkbox.setChecked(bean.isSelected());
		return convertView;
	}

	/**
	 * Captures the bean and position at bind time; a new one replaces it on each bind.
	 */
	class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

		private PatientSickInfoConfigSelectBean bean;
		private int mPosition;
		public CheckBoxListener(PatientSickInfoConfigSelectBean bean,int position) {
			this.bean = bean;
			this.mPosition=position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
									 boolean isChecked) {
			bean.setSelected(isChecked);
			refreshList(mPosition, isChecked);
		}

	}

	/**
	 * In single-choice mode, checking an item clears every other one, while unchecking touches
	 * only that item: in a list of three, checking position 1 leaves only item 1 selected, and
	 * unchecking it then leaves all three unselected. In multiple-choice mode only the given item
	 * changes. Position must be below list.size().
	 */
	public void refreshList(int position, boolean isChecked) {
		if (mSingleChoice){
			//是单选，则只有一个
			for (int i = 0; i <list.size() ; i++) {
				if (i==position){
					list.get(i).setSelected(isChecked);
				}else {
					if (isChecked){
						list.get(i).setSelected(!isChecked);
					}
				}
			}
		}else {
			//是多选，则只改当前选项
			list.get(position).setSelected(isChecked);
		}

		//更新listview
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView search_customer_name_tv;
		CheckBox config_select_checkbox;

	}


}
