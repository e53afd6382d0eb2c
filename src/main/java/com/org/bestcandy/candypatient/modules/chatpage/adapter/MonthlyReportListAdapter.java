/*
 * Lists monthly reports with title, month, a review status and a row of colored labels, and passes
 * the tapped report to the caller's ClickListener. Each bind clears the label container and builds
 * one new TextView per label, colored by the label's level, with padding and margins converted
 * from dp by dip2px. Rows are recycled through a ViewHolder in the view tag, and setList replaces
 * the data and redraws.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetMonthReportListResbean;

import java.util.List;

public class MonthlyReportListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context context;
    private List<GetMonthReportListResbean.MonthReport> list;
    /**
     * Called from row taps without a null check, so it must be non-null whenever a report row can
     * be clicked.
     */
    private ClickListener listener;


    public interface ClickListener{
        void clickToDetail(GetMonthReportListResbean.MonthReport monthReport);
    }

    public MonthlyReportListAdapter(Context context, List<GetMonthReportListResbean.MonthReport> list, ClickListener mListener) {
        this.context = context;
        this.list = list;
        this.listener = mListener;
        mInflater = LayoutInflater.from(this.context);
    }

    public List<GetMonthReportListResbean.MonthReport> getList() {
        return list;
    }

    /**
     * Swaps the backing list and redraws; a click handler bound earlier reads from whichever list
     * is current when it fires.
     */
    public void setList(List<GetMonthReportListResbean.MonthReport> list) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_monthly_reports_listview_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.prescription_from_name_tv= (TextView) convertView
                    .findViewById(R.id.prescription_from_name_tv);
            viewHolder.prescription_create_time_tv=(TextView) convertView
                    .findViewById(R.id.prescription_create_time_tv);
            viewHolder.prescription_status_tv=(TextView) convertView.findViewById(R.id.prescription_status_tv);
            viewHolder.prescription_tips_kind_layout=(LinearLayout) convertView.findViewById(R.id.prescription_tips_kind_layout);
            viewHolder.prescription_tips_kind_scrollview=(HorizontalScrollView) convertView.findViewById(R.id.prescription_tips_kind_scrollview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GetMonthReportListResbean.MonthReport reportItem = list.get(position);
        if (null != reportItem) {
            viewHolder.prescription_from_name_tv.setText(reportItem.getTitle());
            viewHolder.prescription_create_time_tv.setText(reportItem.getMonth());
            // isComment selects the status text: true shows reviewed, false shows awaiting review.
            boolean isCommit = reportItem.isComment();

            if(isCommit){
                viewHolder.prescription_status_tv.setText("已点评");
            }else {
                viewHolder.prescription_status_tv.setText("待点评");
            }
            // A recycled row still holds the label views of the row it showed before, so they are
            // removed first or labels would pile up across binds.
            viewHolder.prescription_tips_kind_layout.removeAllViews();
            List<GetMonthReportListResbean.Label> laberList = reportItem.getLabel();
            // A null or empty label list leaves the container empty.
            if(laberList!=null&&!laberList.isEmpty()){
                for (int i = 0; i < laberList.size(); i++) {
                    GetMonthReportListResbean.Label laberitem = laberList.get(i);
                    TextView tv=new TextView(context);
                    tv.setText(laberitem.getName());
                    // Levels "0" to "3" pick gray, green, yellow and the E60012 color; any other
                    // level, null included, leaves the new TextView without a background.
                    String level = laberitem.getLevel();
                    if ("0".equals(level)) {
                        tv.setBackgroundResource(R.color.report_item_gray_bg);

                    }else if ("1".equals(level)) {
                        tv.setBackgroundResource(R.color.report_green);
                    }else if ("2".equals(level)){
                        tv.setBackgroundResource(R.color.report_yellow);
                    }else if ("3".equals(level)){
                        tv.setBackgroundResource(R.color.E60012COLOR);
                    }
                    tv.setSelected(true);
                    tv.setTextColor(context.getResources().getColor(R.color.white));
                    // Ten dp of horizontal padding inside each label; at a density of 2.0 that is
                    // 20 px.
                    tv.setPadding(dip2px(context,10),0,dip2px(context,10),0);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 10 dp right margin separates each label from the next.
                    layoutParams.setMargins(0,0,dip2px(context,10),0);
                    tv.setLayoutParams(layoutParams);
                    viewHolder.prescription_tips_kind_layout.addView(tv);
                }
            }

            // The listener is set only for non-null reports; it captures the position and looks
            // the report up in list when tapped, not when bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.clickToDetail(list.get(position));
                }
            });

        }
        return convertView;
    }
    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 before the int
     * cast, which rounds positive values to the nearest pixel: 10 dp at density 1.5 gives 15.5 and
     * becomes 15, at 2.75 gives 28.0 and becomes 28.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    static class ViewHolder {
        TextView prescription_from_name_tv;
        TextView prescription_create_time_tv;
        TextView prescription_status_tv;
        LinearLayout prescription_tips_kind_layout;
        HorizontalScrollView prescription_tips_kind_scrollview;

    }


}
