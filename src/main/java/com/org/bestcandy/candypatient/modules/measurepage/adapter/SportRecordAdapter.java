/*
 * Inflates item_sport as one row for a logged Sport entry and shows its name, amount, unit and
 * energy as text, with no image.
 */
package com.org.bestcandy.candypatient.modules.measurepage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.measurepage.beans.Sport;

public class SportRecordAdapter extends ViewHolder{
	@Injection
	private TextView tv_type;
	@Injection
	private TextView tv_value;
	@Injection
	private TextView tv_unit;
	@Injection
	private TextView tv_calorie;
	
	public SportRecordAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_sport);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		Sport da = (Sport)data;
		tv_type.setText(da.sportName);
		// Empty-string prefixes turn null fields into "null" text and keep the int energy from
		// being read by setText as a resource id.
		tv_value.setText(""+da.unitValue);
		tv_unit.setText(""+da.unit);
		tv_calorie.setText(""+da.energy);
	}
}
