/*
 * Backs a list of shop categories: each row shows a category name, a "more" icon that opens
 * GoodsListActivity for that category, and a grid of that category's goods filled by
 * GoodsHomeAdapter. The two lists are parallel: index i of the title list describes the goods list
 * at index i. The row count comes from the goods lists alone.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.measurepage.utils.NoScrollGridView;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.GoodsListActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsTitleAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> mTitleList;
    /**
     * One goods list per row. Its size sets the row count, so the title list needs at least as
     * many entries for the title lookup below to succeed.
     */
    private ArrayList<ArrayList<HashMap<String, Object>>> mList;
    private Context mContext;

    public GoodsTitleAdapter(ArrayList<HashMap<String, Object>> titleList,
                           ArrayList<ArrayList<HashMap<String, Object>>> twoList, Context context) {
        this.mTitleList = titleList;
        this.mList = twoList;
        this.mContext = context;
    }

    @Override
    public int getCount() {

        // A null or empty goods collection gives zero rows rather than an error.
        return (mList == null || mList.isEmpty()) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole goods list for that category row.
        return (mList == null || mList.isEmpty()) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // The views are looked up once per inflated view and cached in the tag for recycled rows.
        if (convertView == null) {

            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_title, null, false);

            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            viewHolder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);

            viewHolder.gv_shop = (NoScrollGridView) convertView.findViewById(R.id.gv_shop);

            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        if ((mTitleList != null) && !mTitleList.isEmpty()) {

            final HashMap<String, Object> titleInfo = mTitleList.get(position);

            // Concatenating with "" turns a missing name into the text "null" rather than
            // throwing.
            viewHolder.tv_type.setText("" + titleInfo.get("categoryname"));

            // The listener is replaced on every bind, so a recycled row opens its own category.
            viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    // Both extras are passed as strings whatever type the map holds, for example a
                    // numeric id 3 becomes "3".
                    intent.putExtra("categoryid", "" + titleInfo.get("categoryid"));
                    intent.putExtra("categoryname", "" + titleInfo.get("categoryname"));
                    mContext.startActivity(intent);
                }
            });
        }

        if ((mList != null) && !mList.isEmpty() && (viewHolder.gv_shop != null)) {

            ArrayList<HashMap<String, Object>> arrayListForEveryGridView = mList.get(position);

            // A new grid adapter is built on every bind, so the grid shows this row's goods even
            // in a recycled view.
            GoodsHomeAdapter gridViewAdapter = new GoodsHomeAdapter(mContext, arrayListForEveryGridView);

            viewHolder.gv_shop.setAdapter(gridViewAdapter);

            gridViewAdapter.notifyDataSetChanged();

        }

        return convertView;
    }

    public final class ViewHolder {

        public TextView tv_type;
        public ImageView iv_more;
        public NoScrollGridView gv_shop;

    }

}
