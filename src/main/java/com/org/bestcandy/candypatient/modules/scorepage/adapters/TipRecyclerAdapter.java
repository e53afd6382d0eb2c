/*
 * Binds a list of ItemTip entries to rows inflated from a layout id the caller gives. Each row's
 * tv_tip shows the tip's text, with its {value} placeholder filled from the tip's variable when
 * both are present.
 */
package com.org.bestcandy.candypatient.modules.scorepage.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.utils.Phrase;
import com.org.bestcandy.candypatient.entity.ItemTip;

import java.util.List;

/**
 * List of scoring tips, with the {value} placeholder of a tip filled from its variable.
 */
public class TipRecyclerAdapter extends RecyclerView.Adapter<TipRecyclerAdapter.MyViewHolder> {
    private List<ItemTip> results;
    /**
     * A layout resource id, inflated once per holder.
     */
    private int src;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_tip;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * src is the row layout inflated for every item; it must contain R.id.tv_tip.
     */
    public TipRecyclerAdapter(int src, List<ItemTip> results) {
        this.results = results;
        this.src = src;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(src, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemTip tip = results.get(position);
        // Phrase runs only if all three checks pass. Otherwise the raw text is set, so "Walk
        // {value} steps" with a null variable appears with the placeholder as written, and a null
        // tip sets null text.
        if (tip.getTip() != null && tip.getTip().contains("{value}") && tip.getVariable() != null) {
            Phrase.from(tip.getTip()).put("value", tip.getVariable()).into(holder.tv_tip);
        } else {
            holder.tv_tip.setText(tip.getTip());
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
