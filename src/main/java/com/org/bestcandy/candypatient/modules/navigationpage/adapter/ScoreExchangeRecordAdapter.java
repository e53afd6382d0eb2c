/*
 * Binds one gold-coin exchange record to an item_scoreprofit row, showing its detail, date and
 * coin count. The constructor stores the context, sets the layout and runs the annotation
 * injection on the inherited holder. setData then writes directly to the three annotated
 * TextViews.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.ScoreExchangeRecordBean;

public class ScoreExchangeRecordAdapter extends ViewHolder {
	@Injection
	private TextView tv_record_name;
	@Injection
	private TextView tv_date;
	@Injection
	private TextView tv_num;
	

	public ScoreExchangeRecordAdapter(Context application) {
		this.mContext = application;
		setContentView(R.layout.item_scoreprofit);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		// data must be a ScoreExchangeRecord, or the cast throws ClassCastException.
		ScoreExchangeRecordBean.ScoreExchangeRecord da = (ScoreExchangeRecordBean.ScoreExchangeRecord) data;
		tv_record_name.setText(da.getDetail());
		tv_date.setText(da.getDate());
		// Concatenating with "" turns the value into a String, so the CharSequence overload of
		// setText is used whatever the getter returns.
		tv_num.setText(""+da.getGoldCoins());
	}

}
