/*
 * Shows a list of OpeningBank entries as rows with a name and a checkbox, and checking one row
 * unchecks all the others. getView binds each row from the bean's name and selected flag and
 * attaches a fresh CheckBoxListener. A checkbox change writes the flag to the bean and then calls
 * refreshList, which clears the other rows when a row is checked and redraws the list. The
 * selection state lives in the beans of the shared list, so whoever holds that list sees the
 * choice.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.OpeningBankBean.OpeningBank;

import java.util.List;

public class BankListAdapter extends BaseAdapter {

	private List<OpeningBank> list;
	private Context context;
	private LayoutInflater mInflater=null;

	public BankListAdapter(Context context,List<OpeningBank> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public List<OpeningBank> getList() {
		return list;
	}

	public void setList(List<OpeningBank> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows until setList supplies data.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Each row is inflated once and its views are cached in a ViewHolder tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.customer_result_listview_item,
					null);
			holder = new ViewHolder();
			holder.customer_name_tv = (TextView) convertView.findViewById(R.id.customer_name_tv);
			holder.config_select_checkbox = (CheckBox) convertView.findViewById(R.id.config_select_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OpeningBank bean = list.get(position);
		// The listener is replaced before setChecked, so a recycled checkbox stops reporting to
		// the bean of the row it showed before. If setChecked then flips the box, the new listener
		// receives the value this row's bean already holds.
		holder.config_select_checkbox.setOnCheckedChangeListener(new CheckBoxListener(bean, position));
		holder.customer_name_tv.setText(bean.getName());
		holder.config_select_checkbox.setChecked(bean.isSelected());
		return convertView;
	}

	static class ViewHolder {
		TextView customer_name_tv;
		CheckBox config_select_checkbox;
	}
	
	class CheckBoxListener implements OnCheckedChangeListener{
		
		private OpeningBank bean;
		private int mPosition;
		
		public CheckBoxListener(OpeningBank bean,int position) {
			this.bean = bean;
			mPosition = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			bean.setSelected(isChecked);
			refreshList(mPosition,isChecked);
		}
		
	}
	
	/**
	 * 刷新列表状态
	 * @param position
	 */
	public void refreshList(int position,boolean isChecked){
		// Example with three rows: checking row 1 sets row 1 true and rows 0 and 2 false.
		// Unchecking row 1 sets only row 1 false and leaves the other rows as they were.
		for (int i = 0; i < list.size(); i++) {
			if(i == position){
				list.get(i).setSelected(isChecked);
			}else if(isChecked){
				list.get(i).setSelected(!isChecked);
			}
		}
		// The redraw makes the other visible checkboxes show their cleared flags.
		notifyDataSetChanged();
	}
	
}
