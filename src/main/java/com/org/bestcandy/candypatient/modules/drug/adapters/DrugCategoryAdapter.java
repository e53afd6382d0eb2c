/*
 * Backs a category list in which one row can be marked as selected. The selected row gets a white
 * background, blue text and a visible arrow; every other row gets a grey background, dark text and
 * a hidden arrow. Callers choose the row by index with setSeclection and must make the list redraw
 * for the change to show.
 */
package com.org.bestcandy.candypatient.modules.drug.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;

import java.util.List;

public class DrugCategoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    /**
     * -1 matches no row index, so no row is highlighted until a selection is set.
     */
    private int lastPosition = -1;

    public DrugCategoryAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * Only stores the index and does not call notifyDataSetChanged, so rows already on screen keep
     * their old colours until the adapter is refreshed.
     */
    public void setSeclection(int position) {
        lastPosition = position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the category string; callers that need the text must
        // read it from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder stored in the view tag, so colours and arrow visibility
        // are set again on every bind, in both branches below.
        if (mView == null) {
            holder = new ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_drug_category, null);
            holder.tv_category = (TextView) mView.findViewById(R.id.tv_category);
            holder.tv_arrow = (TextView) mView.findViewById(R.id.tv_arrow);
            holder.rl_bg = (RelativeLayout) mView.findViewById(R.id.rl_bg);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }

        holder.tv_category.setText("" + mList.get(position));

        if (lastPosition == position) {
            holder.rl_bg.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            holder.tv_category.setTextColor(Color.parseColor("#41A3FC"));
            holder.tv_arrow.setVisibility(View.VISIBLE);
        } else {
            holder.rl_bg.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.tv_category.setTextColor(Color.parseColor("#333333"));
            holder.tv_arrow.setVisibility(View.GONE);
        }

        return mView;
    }

    class ViewHolder {
        private TextView tv_category;
        private TextView tv_arrow;
        private RelativeLayout rl_bg;
    }
}
