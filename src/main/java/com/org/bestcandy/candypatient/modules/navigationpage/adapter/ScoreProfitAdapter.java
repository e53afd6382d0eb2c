/*
 * Binds one CoinsUsed entry to an item_scoreprofit row, reading its public detail, date and
 * goldCoins fields into the three annotated TextViews. Setup follows the same order as the other
 * record adapters: context, then layout, then injection.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.coinsbean.CoinsUsed;

public class ScoreProfitAdapter extends ViewHolder {
	@Injection
	private TextView tv_record_name;
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_num;

	public ScoreProfitAdapter(Context application) {
		this.mContext = application;
		setContentView(R.layout.item_scoreprofit);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		// data must be a CoinsUsed, or the cast throws ClassCastException.
		CoinsUsed da = (CoinsUsed) data;
		tv_record_name.setText(da.detail);
		tv_date.setText(da.date);
		tv_num.setText(da.goldCoins);
	}

}
