/*
 * Shows a list of AllKnowledge items as rows displaying each title, inflating a layout id chosen
 * by the caller. At bind time each row stores the item's link, title and description as view tags.
 * One click handler, shared by all rows, reads these tags back and forwards them to an optional
 * OnRecyclerViewItemClickListener, so listeners get the item's data without a position lookup.
 */
package com.org.bestcandy.candypatient.modules.scorepage.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.knowledgepage.beans.AllKnowledge;

import java.util.List;

public class KnowledgeRecyclerAdapter extends RecyclerView.Adapter<KnowledgeRecyclerAdapter.MyViewHolder> implements
        View.OnClickListener {
    private List<AllKnowledge> results;
    private Context context;
    /**
     * Layout resource inflated for every row; it must contain a view with id tv_tip.
     */
    private int src;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_tip;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_tip = (TextView) itemView.findViewById(R.id.tv_tip);
        }
    }


    public KnowledgeRecyclerAdapter(int src, List<AllKnowledge> results) {
        this.results = results;
        this.src = src;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured from the parent on each holder creation and only stored.
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(src, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        // The adapter itself handles clicks for every row; the row's tags carry the data, not the
        // adapter position.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_tip.setText(results.get(position).title);

        // Tags are rewritten on every bind, so a recycled row always reports the item it currently
        // shows.
        holder.itemView.setTag(R.id.tag_link, results.get(position).link);
        holder.itemView.setTag(R.id.tag_title, results.get(position).title);
        holder.itemView.setTag(R.id.tag_description, results.get(position).description);

    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list, which the adapter holds by reference.
        return results.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks made before a listener is set are dropped.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,
                    (String) v.getTag(R.id.tag_link),
                    (String) v.getTag(R.id.tag_title),
                    (String) v.getTag(R.id.tag_description));
        }
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public interface OnRecyclerViewItemClickListener {

        /**
         * Receives the clicked row view plus the link, title and description taken from its tags.
         */
        void onItemClick(View view, String link, String title, String description);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
