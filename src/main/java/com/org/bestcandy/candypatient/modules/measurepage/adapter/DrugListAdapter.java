/*
 * Inflates item_drug_list as one list row and, for each DrugList record it is given, writes that
 * record's showStr into the name view.
 */
package com.org.bestcandy.candypatient.modules.measurepage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DrugList;

public class DrugListAdapter extends ViewHolder{
	@Injection
	TextView tv_name;
	@Injection
	TextView tv_dosage;
	@Injection
	TextView tv_frequency;
	@Injection
	ImageView iv_notice;

	public DrugListAdapter(Context application) {
		mContext = application;
		setContentView(R.layout.item_drug_list);
		// Runs after setContentView so the annotated view fields are bound against the layout just
		// set.
		InjecttionInit.init(this, holder);
	}


	@Override
	public void setData(int position, Object data) {
		DrugList da = (DrugList)data;
		tv_name.setText(da.showStr);
	}

}
