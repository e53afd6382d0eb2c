/*
 * Shows customer service records in a list, one row per record with its content and time. setList
 * swaps the record list and redraws, and rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetCustomerServiceRecordResbean;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceRecordListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context context;
    private List<GetCustomerServiceRecordResbean.ServiceList> list;
    public boolean showDeleteFlag = false;

    public CustomerServiceRecordListAdapter(Context context, List<GetCustomerServiceRecordResbean.ServiceList> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Returns the live list, not a copy; edits to it are shown only after notifyDataSetChanged.
     */
    public List<GetCustomerServiceRecordResbean.ServiceList> getList() {
        return list;
    }

    /**
     * Replacing the list and calling notifyDataSetChanged makes the list query getCount again and
     * rebind every visible row.
     */
    public void setList(ArrayList<GetCustomerServiceRecordResbean.ServiceList> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Null is treated as an empty list, so passing null to setList shows no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and its text views looked up only when no recycled view is given.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_customer_service_record_listview_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.customer_service_name_tv= (TextView) convertView
                    .findViewById(R.id.customer_service_name_tv);
            viewHolder.customer_service_time_tv=(TextView) convertView
                    .findViewById(R.id.customer_service_time_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Null entries are skipped and leave the recycled row's earlier text in place.
        GetCustomerServiceRecordResbean.ServiceList serviceItem = list.get(position);
        if (null != serviceItem) {

            // The view named for the service name is filled with the record's content text.
            viewHolder.customer_service_name_tv.setText(serviceItem.getContent());
            viewHolder.customer_service_time_tv.setText(serviceItem.getTime());

        }
        return convertView;
    }

    static class ViewHolder {
        TextView customer_service_name_tv;
        TextView customer_service_time_tv;
    }


}
