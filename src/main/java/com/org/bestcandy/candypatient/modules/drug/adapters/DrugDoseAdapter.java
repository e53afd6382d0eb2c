/*
 * Binds one dose option to a row, showing its name and a selection mark. A selected option shows
 * tv_select and uses grey text; an unselected one hides the mark with GONE and uses dark text. The
 * class extends the library ViewHolder and is filled by setData for each item.
 */
package com.org.bestcandy.candypatient.modules.drug.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugListBean;

public class DrugDoseAdapter extends ViewHolder {

    @Injection
    private TextView tv_select;
    @Injection
    private TextView tv_text;

    public DrugDoseAdapter(Context application) {
        this.mContext = application;
        setContentView(R.layout.item_drug_dose);
        InjecttionInit.init(this, holder);
    }

    @Override
    public void setData(int position, Object data) {
        // The cast throws ClassCastException for any item that is not a DoseList.
        DrugListBean.DrugList.DoseList da = (DrugListBean.DrugList.DoseList) data;
        if (da.isSelected()) {
            tv_select.setVisibility(View.VISIBLE);
            tv_text.setTextColor(Color.parseColor("#999999"));
        } else {
            tv_select.setVisibility(View.GONE);
            tv_text.setTextColor(Color.parseColor("#333333"));
        }

        // Appending an empty string makes a null name show as "null".
        tv_text.setText(da.getName() + "");
    }
}
