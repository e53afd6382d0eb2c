/*
 * Adapts GetProvincesResBean.ProvinceList items to platform single-line rows, and lets
 * ArrayAdapter inflate and recycle each row.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.org.bestcandy.candypatient.modules.chatpage.beans.GetProvincesResBean;

import java.util.List;

/** One row per province, showing its name, in the doctor search's province dialog. */
public class ProvinceSelectListAdapter extends ArrayAdapter<GetProvincesResBean.ProvinceList> {

	public ProvinceSelectListAdapter(Context context, List<GetProvincesResBean.ProvinceList> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the root of simple_list_item_1 is a TextView. ArrayAdapter writes
		// the item's toString() into it, and the next line replaces that with the province name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getProvinceName());
		return view;
	}
}
