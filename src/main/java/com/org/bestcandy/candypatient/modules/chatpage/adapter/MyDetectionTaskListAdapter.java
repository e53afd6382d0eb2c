/*
 * Lists detection tasks with title, name and a status colored by whether the task is in effect.
 * Rows are recycled through a ViewHolder stored in the view tag, and setList swaps the data and
 * redraws.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.MyDetectionTaskListResBean;

import java.util.List;

public class MyDetectionTaskListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context context;
    private List<MyDetectionTaskListResBean.CustomerDetectionTaskList> list;

    public MyDetectionTaskListAdapter(Context context, List<MyDetectionTaskListResBean.CustomerDetectionTaskList> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(this.context);
    }

    /**
     * Gives the caller the list the adapter reads from, not a copy.
     */
    public List<MyDetectionTaskListResBean.CustomerDetectionTaskList> getList() {
        return list;
    }

    /**
     * The new list replaces the old one and notifyDataSetChanged rebinds the visible rows; a null
     * list shows nothing because getCount returns 0.
     */
    public void setList(List<MyDetectionTaskListResBean.CustomerDetectionTaskList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        MyDetectionTaskListAdapter.ViewHolder viewHolder;
        // Inflation and view lookups happen once per new row; reused rows take their holder from
        // the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_my_detection_task_listview_layout, null);
            viewHolder = new MyDetectionTaskListAdapter.ViewHolder();
            viewHolder.detection_task_time_tv= (TextView) convertView
                    .findViewById(R.id.detection_task_time_tv);
            viewHolder.detection_task_title_tv=(TextView) convertView
                    .findViewById(R.id.detection_task_title_tv);
            viewHolder.detection_task_name_tv=(TextView) convertView
                    .findViewById(R.id.detection_task_name_tv);
            viewHolder.detection_task_status_tv=(TextView) convertView
                    .findViewById(R.id.detection_task_status_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = ( MyDetectionTaskListAdapter.ViewHolder) convertView.getTag();
        }
        // Each entry must be non-null, since its fields are read without a check.
        MyDetectionTaskListResBean.CustomerDetectionTaskList taskItem = list.get(position);

        viewHolder.detection_task_title_tv.setText(taskItem.getTitle());
        viewHolder.detection_task_name_tv.setText(taskItem.getName());
        // The time view is cleared on every bind, so a reused row never keeps text from an earlier
        // row.
        viewHolder.detection_task_time_tv.setText("");
        // True shows the in-progress text in green and false the expired text in red; both
        // branches set the color because a reused row keeps the color of the row it showed before.
        boolean effectiveState = taskItem.isEffectStatus();
        if(effectiveState){
            viewHolder.detection_task_status_tv.setText("执行中");
            viewHolder.detection_task_status_tv.setTextColor(context.getResources().getColor(R.color.prescription_item_green_color));
        }else {
            viewHolder.detection_task_status_tv.setText("失效");
            viewHolder.detection_task_status_tv.setTextColor(context.getResources().getColor(R.color.prescription_item_red_color));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView detection_task_time_tv;
        TextView detection_task_title_tv;
        TextView detection_task_name_tv;
        TextView detection_task_status_tv;

    }


}
