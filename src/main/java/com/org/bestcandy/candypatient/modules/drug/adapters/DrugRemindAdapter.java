/*
 * Binds one reminder time group to a row. The time goes in tv_time, and the group's drug entries
 * fill a nested MyListView, where each entry is drawn by DrugRemindInfoAdapter through a
 * DataAdapter. Both the outer row and the inner rows follow the library ViewHolder pattern of
 * inflating in the constructor and filling in setData for each item.
 */
package com.org.bestcandy.candypatient.modules.drug.adapters;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugRemindListBean;

public class DrugRemindAdapter extends ViewHolder {

    @Injection
    private TextView tv_time;
    @Injection
    private MyListView lv_drug_info;

    private DataAdapter mInnerAdapter;

    public DrugRemindAdapter(Context application) {
        this.mContext = application;
        setContentView(R.layout.item_drug_remind);
        InjecttionInit.init(this, holder);
    }

    @Override
    public void setData(int position, Object data) {
        final DrugRemindListBean.DrugRemindList mData = (DrugRemindListBean.DrugRemindList) data;
        tv_time.setText(mData.getTime());
        // A fresh inner adapter is built on every bind, so a recycled outer row never shows
        // entries left over from the group it displayed before. The delegate creates one
        // DrugRemindInfoAdapter per inner row, using the outer row's context.
        mInnerAdapter = new DataAdapter(new ViewHolderDelegate() {
            @Override
            public ViewHolder getItemView() {
                return new DrugRemindInfoAdapter(DrugRemindAdapter.this.mContext);
            }
        });
        // The adapter is attached before data is appended, and notifyDataSetChanged then makes the
        // nested list draw the new entries.
        lv_drug_info.setAdapter(mInnerAdapter);
        mInnerAdapter.appendData(mData.getGetDrugRemindInfoRespVOList(),true);
        mInnerAdapter.notifyDataSetChanged();
    }
}
