/*
 * Feeds a ListView with GlucometerActivity.SiriListItem entries, one platform single-line row per
 * item showing its message field. It keeps the caller's list object itself, not a copy, so items
 * the caller adds appear after notifyDataSetChanged.
 */
package com.org.bestcandy.candypatient.modules.bledevicepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The meters found by a search, one row each showing the item's message ("name\naddress").
 */
public class SearchDeviceListAdapter extends BaseAdapter {
    private Context mContext;
    private List<GlucometerActivity.SiriListItem> list;

    public SearchDeviceListAdapter(Context context, List<GlucometerActivity.SiriListItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView passes no recycled view; a recycled row keeps
        // its view and only its text is rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).message);
        return convertView;
    }
}
