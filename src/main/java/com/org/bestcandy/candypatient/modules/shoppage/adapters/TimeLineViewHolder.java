/*
 * Binds one timeline row. The constructor finds the detail and time texts and trims the marker's
 * connecting lines by view type. setData then fills the two texts from a TimeLineModel.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.models.TimeLineModel;
import com.org.bestcandy.candypatient.modules.shoppage.widget.TimeLineMarker;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {
    private TextView mDetail;
    private TextView mTime;

    /**
     * viewType must be the type given for this row, since lines are removed only here, once per
     * holder, and not again in setData.
     */
    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);
        mDetail = (TextView) itemView.findViewById(R.id.item_detail_txt);
        mTime = (TextView) itemView.findViewById(R.id.item_time_line_txt);
        TimeLineMarker mMarker = (TimeLineMarker) itemView.findViewById(R.id.item_time_line_mark);

        // 16: single item (no lines), 4: first item (no begin line), 8: last item (no end line)
        if (viewType == 16) {
            mMarker.setBeginLine(null);
            mMarker.setEndLine(null);
        } else if (viewType == 4) {
            mMarker.setBeginLine(null);
        } else if (viewType == 8) {
            mMarker.setEndLine(null);
        }
    }
    public void setData(TimeLineModel data){
        mDetail.setText(data.getDetail());
        mTime.setText(data.getTime());
    }
}
