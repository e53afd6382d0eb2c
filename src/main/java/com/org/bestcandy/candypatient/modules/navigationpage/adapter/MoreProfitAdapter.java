/*
 * Binds one MoreIncomeBean entry to an item_scoreprofit row, showing its content as the title, its
 * happen date, and its amount with a plus sign. It follows the same layout and setup order as the
 * other record adapters in this package.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.MoreIncomeBean;

public class MoreProfitAdapter extends ViewHolder {

	@Injection
	private TextView tv_record_name;
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_num;

	public MoreProfitAdapter(Context application) {
		this.mContext = application;
		setContentView(R.layout.item_scoreprofit);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		// Any item that is not a MoreIncome throws ClassCastException here.
		MoreIncomeBean.MoreIncome da = (MoreIncomeBean.MoreIncome) data;
		tv_record_name.setText(da.getContent());
		tv_date.setText(da.getHappenDate());
		// The double goes through Java's string conversion, so 12.5 shows as "+12.5" and 3 shows
		// as "+3.0".
		tv_num.setText("+" + da.getIncomeAmount());
	}
}
