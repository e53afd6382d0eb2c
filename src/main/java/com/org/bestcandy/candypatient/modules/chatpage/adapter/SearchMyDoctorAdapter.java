/*
 * Binds doctor search results to ListView rows, creating a row view and its ViewHolder only when
 * no recycled view is passed in, and keeping the holder on the view as its tag. getView takes one
 * DoctorList entry by position. It loads the portrait through the shared ImageLoader with a
 * default avatar, then fills the name, title, hospital and department, a VIP badge, a
 * certification icon and a joined specialty line. The list given to the constructor is the only
 * data source, and no setter replaces it.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.FindDoctorResBean;

import java.util.List;

public class SearchMyDoctorAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear on the next
	 * redraw.
	 */
	List<FindDoctorResBean.DoctorList> mMyDoctorList;
	Context mContext;

	public SearchMyDoctorAdapter(Context context,
			List<FindDoctorResBean.DoctorList> myDoctorList) {
		mContext = context;
		mMyDoctorList = myDoctorList;
		mInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return mMyDoctorList != null ? mMyDoctorList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so code that needs a row's
		// doctor has to read mMyDoctorList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Finding the child views once per inflated row and tagging them lets recycled rows skip
		// every findViewById call.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.listview_doctor_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.item_doctor_headimg_iv = (CircleImageView) convertView
					.findViewById(R.id.item_doctor_headimg_iv);
			viewHolder.item_doctor_name_tv = (TextView) convertView
					.findViewById(R.id.item_doctor_name_tv);
			viewHolder.item_doctor_role_name_tv = (TextView) convertView
					.findViewById(R.id.item_doctor_role_name_tv);
			viewHolder.item_doctor_position_name_tv = (TextView) convertView
					.findViewById(R.id.item_doctor_position_name_tv);
			viewHolder.item_doctor_bottom_string_tv = (TextView) convertView
					.findViewById(R.id.item_doctor_bottom_string_tv);
			viewHolder.item_is_private_doctor_tv = (TextView) convertView
					.findViewById(R.id.item_is_private_doctor_tv);
			viewHolder.doctor_certificationStatus_iv = (ImageView) convertView
					.findViewById(R.id.doctor_certificationStatus_iv);
			viewHolder.item_doctor_specialty_string_tv = (TextView) convertView
					.findViewById(R.id.item_doctor_specialty_string_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		FindDoctorResBean.DoctorList doctorItem = mMyDoctorList
				.get(position);
		// For a null entry nothing is rebound, so a recycled row keeps showing the doctor it last
		// displayed.
		if (doctorItem != null) {
			ImageLoader.getInstance().displayImage(doctorItem.getPortrait(),
					viewHolder.item_doctor_headimg_iv,
					ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
			viewHolder.item_doctor_name_tv.setText(doctorItem.getDoctorName());

			// The badge shows only the first character of the title; for a title "主任医师" it shows
			// "主". An empty or null title sets "" so a recycled row does not keep an old badge.
			if (!TextUtils.isEmpty(doctorItem.getPositionalTitle())) {
				viewHolder.item_doctor_role_name_tv.setText(doctorItem
						.getPositionalTitle().substring(0, 1));
			} else {
				viewHolder.item_doctor_role_name_tv.setText("");
			}
			viewHolder.item_doctor_position_name_tv.setText(doctorItem
					.getPositionalTitle());
			String vip=doctorItem.getVip();
			// "1".equals(vip) is false for null, so a missing value hides the badge. Both branches
			// set visibility so recycled rows never carry the previous state.
			if ("1".equals(vip)) {
				viewHolder.item_is_private_doctor_tv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.item_is_private_doctor_tv.setVisibility(View.GONE);
			}
			// Hospital and department are joined with one space, e.g. "A医院" and "内科" give "A医院
			// 内科". A null part is rendered as the text null.
			viewHolder.item_doctor_bottom_string_tv.setText(doctorItem
					.getHosptialName() + " " + doctorItem.getDeptName());
			// Only the status string "2" shows the identify icon; every other value shows the
			// unauthenticated icon.
			if (doctorItem.getCertificationStatus().equals("2")) {
				viewHolder.doctor_certificationStatus_iv
						.setImageResource(R.mipmap.identify);
			} else {
				viewHolder.doctor_certificationStatus_iv
						.setImageResource(R.mipmap.unauthenticated);
			}

			List<FindDoctorResBean.SpecialtyList> specialtyList = doctorItem
					.getSpecialtyList();
			// Names are joined with " | ", with no separator before the first. Specialties A, B, C
			// give "A | B | C" and a single A gives "A". An empty list clears the text.
			if (!specialtyList.isEmpty()) {
				StringBuilder sb = new StringBuilder();

				for (int i = 0; i < specialtyList.size(); i++) {
					if (i == 0) {
						sb.append(specialtyList.get(i).getSpecialtyName());
					} else {
						sb.append(" | " + specialtyList.get(i).getSpecialtyName());
					}
				}
				viewHolder.item_doctor_specialty_string_tv
						.setText(sb);
			} else {
				viewHolder.item_doctor_specialty_string_tv.setText("");
			}

			
		}
		return convertView;
	}

	/**
	 * Holds the row's child views after a single lookup; one instance is tied to each inflated row
	 * through setTag.
	 */
	static class ViewHolder {
		CircleImageView item_doctor_headimg_iv;
		TextView item_doctor_name_tv;
		TextView item_doctor_role_name_tv;
		TextView item_doctor_position_name_tv;
		TextView item_doctor_bottom_string_tv;
		//是否为私人医生标示tv
		TextView item_is_private_doctor_tv;
		ImageView doctor_certificationStatus_iv;
		TextView item_doctor_specialty_string_tv;
	}

}
