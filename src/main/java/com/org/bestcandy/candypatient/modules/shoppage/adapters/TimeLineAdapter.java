package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.models.TimeLineModel;

import java.util.List;

/**
 * A shipment's steps as a time line. The view type (ItemType) tells the holder which ends of the
 * line to leave out: the first row has no line above its marker, the last none below.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineViewHolder> {
    private final List<TimeLineModel> mDataSet;

    public TimeLineAdapter(List<TimeLineModel> models) {
        mDataSet = models;
    }

    @Override
    public int getItemViewType(int position) {
        int size = getItemCount() - 1;
        if (size == 0) {
            return ItemType.ATOM;
        } else if (position == 0) {
            return ItemType.START;
        } else if (position == size) {
            return ItemType.END;
        }
        return ItemType.NORMAL;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_line, parent, false);
        return new TimeLineViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        holder.setData(mDataSet.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
