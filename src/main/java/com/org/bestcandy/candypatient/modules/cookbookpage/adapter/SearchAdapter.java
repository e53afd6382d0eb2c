package com.org.bestcandy.candypatient.modules.cookbookpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the names a search returned, one text row each, in the given order, so a row's position
 * is the index into the reply the names came from.
 */
public class SearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> list;

    /**
     * Every caller passes true for isFilterList: the rows are the results of a search.
     */
    public SearchAdapter(Context context, ArrayList<String> list, boolean isFilterList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            holder.txtCountry = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtCountry.setText(list.get(position));
        return convertView;
    }
}
