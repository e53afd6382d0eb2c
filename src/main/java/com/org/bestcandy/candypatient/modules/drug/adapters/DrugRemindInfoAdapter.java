/*
 * Fills one drug entry inside a reminder time group with its dose name, unit value and unit name,
 * each in its own text view. It is created by the DrugRemindAdapter delegate for every row of the
 * nested list.
 */
package com.org.bestcandy.candypatient.modules.drug.adapters;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugRemindListBean;

public class DrugRemindInfoAdapter extends ViewHolder {

    @Injection
    private TextView tv_name;
    @Injection
    private TextView tv_unit;
    @Injection
    private TextView tv_unit_name;

    public DrugRemindInfoAdapter(Context application) {
        this.mContext = application;
        setContentView(R.layout.item_drug_remind_info);
        InjecttionInit.init(this, holder);
    }

    @Override
    public void setData(int position, Object data) {
        // Any item that is not a DrugRemindInfo makes this cast throw ClassCastException.
        DrugRemindListBean.DrugRemindList.DrugRemindInfo mData = (DrugRemindListBean.DrugRemindList.DrugRemindInfo)data;
        tv_name.setText(mData.getDoseName());
        tv_unit.setText(mData.getUnitValue());
        tv_unit_name.setText(mData.getUnitName());
    }
}
