/*
 * Binds package usage records to rows showing the package name, its end date and one nested line
 * per service in the package. Each service line shows the service name, the remaining and total
 * counts suffixed with "次", and the remaining time. That time is formatted by
 * transferTimeToString, or shown as "--" when it is zero. Service lines are inflated fresh on
 * every bind into a container that is cleared first, while the row itself is recycled through a
 * view holder kept in its tag. setList swaps the list and triggers a redraw.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPackageUsageResBean;

import java.util.List;

public class RemaingPackageStituationListAdapter extends BaseAdapter{

	private Context context;
	private List<GetPackageUsageResBean.PackageList> list;
	private LayoutInflater mInflater = null;


	public RemaingPackageStituationListAdapter(Context context, List<GetPackageUsageResBean.PackageList> list) {
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(this.context);
	}

	public List<GetPackageUsageResBean.PackageList> getList() {
		return list;
	}

	public void setList(List<GetPackageUsageResBean.PackageList> list) {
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

	/**
	 * Caches the name, the end-date text and the container that receives the per-service lines.
	 */
	static class ViewHolder {
		TextView remaing_package_name_tv;
		TextView remaing_package_validity_period_tv;
		LinearLayout remaing_package_item_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_remaing_package_listview_layout, null);
			viewHolder = new ViewHolder();

			viewHolder.remaing_package_name_tv = (TextView) convertView.findViewById(R.id.remaing_package_name_tv);
			viewHolder.remaing_package_validity_period_tv = (TextView) convertView.findViewById(R.id.remaing_package_validity_period_tv);
			viewHolder.remaing_package_item_layout = (LinearLayout) convertView.findViewById(R.id.remaing_package_item_layout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Clearing happens before the item is read, so a recycled row never shows service lines
		// from the package it displayed earlier.
		viewHolder.remaing_package_item_layout.removeAllViews();
		GetPackageUsageResBean.PackageList packageItem = list.get(position);
		if(packageItem != null) {
			viewHolder.remaing_package_name_tv.setText(packageItem.getPackageName());
			viewHolder.remaing_package_validity_period_tv.setText(packageItem.getPackageEndDate());

			List<GetPackageUsageResBean.ServerList> serviceList = packageItem.getServerList();

			if(!serviceList.isEmpty()) {
				// Each service gets its own inflated line, so a package with three services adds
				// three lines beneath its name.
				for(int i = 0; i < serviceList.size(); i++) {
					final View view = mInflater.inflate(R.layout.item_remaing_package_service_listview_layout, null);
					TextView remaing_project_name_tv = (TextView) view.findViewById(R.id.remaing_project_name_tv);
					TextView remaing_project_remaing_time_tv = (TextView) view.findViewById(R.id.remaing_project_remaing_time_tv);
					TextView remaing_project_doing_time_tv = (TextView) view.findViewById(R.id.remaing_project_doing_time_tv);
					TextView remaing_project_total_times_tv = (TextView) view.findViewById(R.id.remaing_project_total_times_tv);

					remaing_project_name_tv.setText(serviceList.get(i).getServerName());
					remaing_project_remaing_time_tv.setText(serviceList.get(i).getRemainingCount() + "次");
					// A remaining time of exactly zero shows "--" rather than "00:00:00".
					if(serviceList.get(i).getRemainingTime() == 0) {
						remaing_project_doing_time_tv.setText("--");
					} else {
						remaing_project_doing_time_tv.setText(transferTimeToString(serviceList.get(i).getRemainingTime()));
					}
					remaing_project_total_times_tv.setText(serviceList.get(i).getTotalCount() + "次");

					viewHolder.remaing_package_item_layout.addView(view);
				}
			}
		}

		return convertView;
	}

	/**
	 * Splits a millisecond count into days, hours, minutes and seconds by successive subtraction
	 * and division, then returns "HH:mm:ss" with whole days folded into the hours. For example,
	 * 90061001 ms is 1 day, 1 h, 1 min, 1 s and 1 ms, giving "25:01:01"; 61000 ms gives
	 * "00:01:01".
	 */
	public static String transferTimeToString(long ms) {
		// The unit sizes are ints; a day is 86400000 ms, within int range, and the divisions run
		// in long because ms is long.
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		int dd = hh * 24;

		long day = ms / dd;
		long hour = (ms - day * dd) / hh;
		long minute = (ms - day * dd - hour * hh) / mi;
		long second = (ms - day * dd - hour * hh - minute * mi) / ss;
		long milliSecond = ms - day * dd - hour * hh - minute * mi - second
				* ss;

		String strDay = day < 10 ? "0" + day : "" + day; // 天
		// Hours include the days, so this field can exceed 23, for example "25" for one day and
		// one hour; it is zero-padded only below 10.
		String strHour = day * 24 + hour < 10 ? "0" + hour : "" + (day * 24 + hour);// 时
		// Minutes and seconds stay below 60 and get one leading zero below 10, so 5 becomes "05".
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒
		String strMilliSecond = milliSecond < 10 ? "0" + milliSecond
				: "" + milliSecond;// 毫秒
		strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond
				: "" + strMilliSecond;

		return strHour + ":" + strMinute + ":" + strSecond; // 按时:分:秒格式输出

	}
}
