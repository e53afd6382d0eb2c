/*
 * Shows a doctor's service packages in a ListView, recycling rows through a ViewHolder kept as the
 * view tag. A package with a non-empty money cost shows its price and the normal background.
 * Tapping its image or its row layout opens ServicePackageDetailInfoActivity with the package id
 * and the constructor's doctor id. A package without a cost shows "未设置", hides the image, shows
 * the never-used label, uses the unused background and removes the row's click listener. setList
 * swaps the data and redraws, and getList returns the same list object.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.activity.ServicePackageDetailInfoActivity;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorServerInfoResBean;

import java.util.List;

public class ServicePackageAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Used both to create the inflater and to start the detail activity from the click listeners.
	 */
	private Context context;

	private List<GetDoctorServerInfoResBean.PackageList> list;

	private String operatePackgeId = "";
	/**
	 * Sent as the "doctorId" extra on every detail launch, whichever package row is tapped.
	 */
	private String mDoctorId;

	public ServicePackageAdapter(Context context, List<GetDoctorServerInfoResBean.PackageList> list, String doctorId) {
		this.context = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(this.context);
		mDoctorId = doctorId;
	}

	public List<GetDoctorServerInfoResBean.PackageList> getList() {
		return list;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the ListView asks getCount
	 * and getView again for the new data.
	 */
	public void setList(List<GetDoctorServerInfoResBean.PackageList> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, with getItemId always 0, so row data is reachable only through getList and
		// a position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// A row's views are found once and kept in the tag, so recycled rows skip the lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_servicepackage_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.service_package_name_tv = (TextView) convertView.findViewById(R.id.service_package_name_tv);
			viewHolder.service_package_info_tips_tv = (TextView) convertView.findViewById(R.id.service_package_info_tips_tv);
			viewHolder.service_package_money_const_tv = (TextView) convertView.findViewById(R.id.service_package_money_const_tv);
			viewHolder.service_package_name_iv = (ImageView) convertView.findViewById(R.id.service_package_name_iv);
			viewHolder.service_never_use_tv = (TextView) convertView.findViewById(R.id.service_never_use_tv);
			viewHolder.servicepackage_root_layout = (RelativeLayout) convertView.findViewById(R.id.servicepackage_root_layout);//所有布局
			viewHolder.all_layout = (LinearLayout) convertView.findViewById(R.id.all_layout);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Declared final so the anonymous listeners capture this position's package. New listeners
		// are installed on every bind, so a recycled row never opens the package it showed
		// earlier.
		final GetDoctorServerInfoResBean.PackageList packagelistBean = list.get(position);

		if (packagelistBean != null) {

			viewHolder.service_package_name_tv.setText(packagelistBean.getPackageName());
			viewHolder.service_package_info_tips_tv.setText(packagelistBean.getPackageInfo());

			String moneyCost = packagelistBean.getMoneyCost();
			// TextUtils.isEmpty treats null and "" alike. A cost "199" shows "199" and enables the
			// taps; a null or empty cost takes the unset branch.
			if(!TextUtils.isEmpty(moneyCost)){
				viewHolder.service_package_money_const_tv.setText( packagelistBean.getMoneyCost());

				// Both listeners build the same intent with "packageId" and "doctorId" extras, so
				// either tap target opens the same detail screen.
				viewHolder.service_package_name_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ServicePackageDetailInfoActivity.class);
						intent.putExtra("packageId", packagelistBean.getPackageId());
						intent.putExtra("doctorId", mDoctorId);
						context.startActivity(intent);
					}
				});

				viewHolder.all_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ServicePackageDetailInfoActivity.class);
						intent.putExtra("packageId", packagelistBean.getPackageId());
						intent.putExtra("doctorId", mDoctorId);
						context.startActivity(intent);

					}
				});

				// Visibility and background are set in both branches, so a recycled row never
				// keeps the other state's look.
				viewHolder.service_package_name_iv.setVisibility(View.VISIBLE);
				viewHolder.service_never_use_tv.setVisibility(View.GONE);
				viewHolder.servicepackage_root_layout.setBackgroundResource(R.drawable.service_package_list_item_background);
			}else{
				viewHolder.service_package_money_const_tv.setText( "未设置");
				// The row listener is cleared, but the image's listener stays. The image is set to
				// GONE on the next line, so it cannot be tapped.
				viewHolder.all_layout.setOnClickListener(null);
				viewHolder.service_package_name_iv.setVisibility(View.GONE);
				viewHolder.service_never_use_tv.setVisibility(View.VISIBLE);
				viewHolder.servicepackage_root_layout.setBackgroundResource(R.drawable.service_package_list_unuser_item_background);
			}

		}

		return convertView;
	}

	static class ViewHolder {

		TextView service_package_name_tv;

		TextView service_package_info_tips_tv;

		TextView service_package_money_const_tv;

		ImageView service_package_name_iv;

		/**
		 * 从未使用过
 		 */
		TextView service_never_use_tv;

		RelativeLayout servicepackage_root_layout;//套餐根布局

		LinearLayout all_layout;
	}

	/**
	 * onCheckedChanged has an empty body, so a box given this listener does nothing when checked
	 * or unchecked.
	 */
	class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	}
}
