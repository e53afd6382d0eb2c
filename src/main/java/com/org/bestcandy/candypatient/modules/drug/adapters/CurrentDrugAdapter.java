/*
 * Binds one medication reminder record to a list row. The row shows an icon chosen by the record's
 * type, the dose name, and up to four reminder slots filled in list order. The class extends the
 * library ViewHolder: its constructor inflates the row layout and wires the annotated views once,
 * and setData is then called for each item. setData expects an Object that is a
 * DrugRemindRecordListBean.
 */
package com.org.bestcandy.candypatient.modules.drug.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.drug.beans.CurrentDrugRemindBean;

public class CurrentDrugAdapter extends ViewHolder {

    /**
     * The four tv_ slots show up to four reminder entries in list order. Slots beyond the list
     * size are set INVISIBLE, which keeps their space in the row, unlike GONE.
     */
    @Injection
    private ImageView iv_drug;
    @Injection
    private TextView tv_drug_name;
    @Injection
    private TextView tv_1;
    @Injection
    private TextView tv_2;
    @Injection
    private TextView tv_3;
    @Injection
    private TextView tv_4;

    public CurrentDrugAdapter(Context application) {
        this.mContext = application;
        setContentView(R.layout.item_current_drug_name);
        // Called after setContentView. setData uses the annotated fields without null checks, so
        // they must be bound by the time the constructor returns.
        InjecttionInit.init(this, holder);
    }

    @Override
    public void setData(int position, Object data) {
        // The cast throws ClassCastException if the list supplies any other bean type.
        CurrentDrugRemindBean.RecordListBean.DrugRemindRecordListBean bean = (CurrentDrugRemindBean.RecordListBean.DrugRemindRecordListBean) data;

        // Only the int type 4 gets the injection icon; every other type value falls back to the
        // medicine icon.
        if (bean.getType() == 4) {
            iv_drug.setImageResource(R.mipmap.injection);
        } else {
            iv_drug.setImageResource(R.mipmap.medicine);
        }
        // Prefixing an empty string turns a null dose name into the text "null" instead of passing
        // null to setText.
        tv_drug_name.setText("" + bean.getDoseName());
        // With no reminder times the four slots are hidden.
        if (bean.getRemindTimeList() == null || bean.getRemindTimeList().isEmpty()) {
            tv_1.setVisibility(View.INVISIBLE);
            tv_2.setVisibility(View.INVISIBLE);
            tv_3.setVisibility(View.INVISIBLE);
            tv_4.setVisibility(View.INVISIBLE);
            return;
        }
        // Each slot's text is the time, two spaces, the dose value and the record's unit name. For
        // example, time 08:00, value 2 and unit mg give "08:00  2mg".
        int length = bean.getRemindTimeList().size();
        // Every case sets all four visibilities, so a recycled row never keeps slots shown for a
        // previous record.
        switch (length) {
            case 1:
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.INVISIBLE);
                tv_3.setVisibility(View.INVISIBLE);
                tv_4.setVisibility(View.INVISIBLE);

                tv_1.setText(bean.getRemindTimeList().get(0).getTime() + "  " +
                        bean.getRemindTimeList().get(0).getUnitValue() + bean.getUnitName());
                break;
            case 2:
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.INVISIBLE);
                tv_4.setVisibility(View.INVISIBLE);

                tv_1.setText(bean.getRemindTimeList().get(0).getTime() + "  " +
                        bean.getRemindTimeList().get(0).getUnitValue() + bean.getUnitName());
                tv_2.setText(bean.getRemindTimeList().get(1).getTime() + "  " +
                        bean.getRemindTimeList().get(1).getUnitValue() + bean.getUnitName());
                break;
            case 3:
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.VISIBLE);
                tv_4.setVisibility(View.INVISIBLE);

                tv_1.setText(bean.getRemindTimeList().get(0).getTime() + "  " +
                        bean.getRemindTimeList().get(0).getUnitValue() + bean.getUnitName());
                tv_2.setText(bean.getRemindTimeList().get(1).getTime() + "  " +
                        bean.getRemindTimeList().get(1).getUnitValue() + bean.getUnitName());
                tv_3.setText(bean.getRemindTimeList().get(2).getTime() + "  " +
                        bean.getRemindTimeList().get(2).getUnitValue() + bean.getUnitName());
                break;
            case 4:
            // Sizes of 4 and above share this branch, so a list of 6 reminders shows entries 0 to
            // 3 and drops the rest. Size 0 never gets here because of the early return.
            default:
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.VISIBLE);
                tv_4.setVisibility(View.VISIBLE);
                tv_1.setText(bean.getRemindTimeList().get(0).getTime() + "  " +
                        bean.getRemindTimeList().get(0).getUnitValue() + bean.getUnitName());
                tv_2.setText(bean.getRemindTimeList().get(1).getTime() + "  " +
                        bean.getRemindTimeList().get(1).getUnitValue() + bean.getUnitName());
                tv_3.setText(bean.getRemindTimeList().get(2).getTime() + "  " +
                        bean.getRemindTimeList().get(2).getUnitValue() + bean.getUnitName());
                tv_4.setText(bean.getRemindTimeList().get(3).getTime() + "  " +
                        bean.getRemindTimeList().get(3).getUnitValue() + bean.getUnitName());
                break;
        }

    }
}
