/*
 * Binds one record of a past medication period to a row: a type-dependent icon, the dose name, and
 * up to four reminder slots filled in list order. Here the type is a String. setData first hides
 * all four slots, then shows and fills as many as the reminder list holds, capped at four. The
 * class extends the library ViewHolder, so the constructor inflates and wires the views once and
 * setData runs for each item.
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
import com.org.bestcandy.candypatient.modules.drug.beans.HistoryDrugDetailBean;

public class HistoryDrugDetailAdapter extends ViewHolder {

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

    public HistoryDrugDetailAdapter(Context application) {
        this.mContext = application;
        // Uses the same layout as CurrentDrugAdapter, so history and current records render with
        // identical rows.
        setContentView(R.layout.item_current_drug_name);
        InjecttionInit.init(this, holder);
    }

    @Override
    public void setData(int position, Object data) {
        // The cast throws ClassCastException for any item that is not a HistoryDrugDetailList.
        HistoryDrugDetailBean.HistoryDrugDetailList bean = (HistoryDrugDetailBean.HistoryDrugDetailList) data;

        // getType() must be non-null because equals is called on it; only the string "4" selects
        // the injection icon.
        if (bean.getType().equals("4")) {
            iv_drug.setImageResource(R.mipmap.injection);
        } else {
            iv_drug.setImageResource(R.mipmap.medicine);
        }
        // A null dose name shows as the text "null" because of the empty-string prefix.
        tv_drug_name.setText("" + bean.getDoseName());
        // With no reminder times the four slots are left hidden.
        tv_1.setVisibility(View.INVISIBLE);
        tv_2.setVisibility(View.INVISIBLE);
        tv_3.setVisibility(View.INVISIBLE);
        tv_4.setVisibility(View.INVISIBLE);
        if (bean.getRemindTimeList() == null || bean.getRemindTimeList().isEmpty()) {
            return;
        }
        int length = bean.getRemindTimeList().size();
        // Math.min caps the case at 4, so a list of 7 reminders takes case 4 and shows entries 0
        // to 3. Sizes 1 to 3 take their own cases, and size 0 never reaches here because of the
        // early return above.
        switch (Math.min(length, 4)) {
            case 1:
                // Each case still sets all four visibilities, repeating the reset above for the
                // slots it leaves hidden.
                tv_1.setVisibility(View.VISIBLE);
                tv_2.setVisibility(View.INVISIBLE);
                tv_3.setVisibility(View.INVISIBLE);
                tv_4.setVisibility(View.INVISIBLE);

                // The slot text is time, two spaces, dose value and unit name, so 08:00, 2 and mg
                // give "08:00  2mg".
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
            // Exactly four reminders and any longer list both land here, so all four slots are
            // shown.
            case 4:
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
