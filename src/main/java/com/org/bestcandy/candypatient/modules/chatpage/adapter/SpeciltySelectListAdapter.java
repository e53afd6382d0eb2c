/*
 * Adapts GetSpecialtyResBean.SpecialtyList items to platform single-line rows, and lets
 * ArrayAdapter inflate and recycle each row.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.org.bestcandy.candypatient.modules.chatpage.beans.GetSpecialtyResBean;

import java.util.List;

/** One row per specialty, showing its name, in the doctor search's specialty dialog. */
public class SpeciltySelectListAdapter extends ArrayAdapter<GetSpecialtyResBean.SpecialtyList> {

	public SpeciltySelectListAdapter(Context context, List<GetSpecialtyResBean.SpecialtyList> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because the root of simple_list_item_1 is a TextView. ArrayAdapter writes
		// the item's toString() into it, and the next line replaces that with the specialty name.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getSpecialtyName());
		return view;
	}
}
