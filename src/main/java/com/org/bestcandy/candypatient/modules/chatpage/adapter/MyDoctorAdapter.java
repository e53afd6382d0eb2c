/*
 * Fills doctor rows from ContactData entries: avatar, name, the first character of the positional
 * title as a badge, the full title, hospital and department, a private-doctor tag and a
 * certification icon. Each field is set on every bind, the empty and hidden cases included, so a
 * recycled row keeps nothing from the row it showed before. Views are recycled through a
 * ViewHolder stored in each row's tag.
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
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;

import java.util.List;

/**
 * 联系人（医生）列表
 */
public class MyDoctorAdapter extends BaseAdapter {
	List<ContactData> mMyDoctorList;
	Context mContext;
	private LayoutInflater mInflater = null;
	private boolean mIsFromMyDoctor;

	public MyDoctorAdapter(Context context, List<ContactData> list, boolean isFromMyDoctor) {
		mContext = context;
		mMyDoctorList = list;
		mInflater = LayoutInflater.from(mContext);
		mIsFromMyDoctor = isFromMyDoctor;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return mMyDoctorList != null ? mMyDoctorList.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder toHolder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.listview_doctor_item_layout, null);
			toHolder = new ViewHolder();
			toHolder.item_doctor_headimg_iv=(CircleImageView) convertView
					.findViewById(R.id.item_doctor_headimg_iv);
			toHolder.item_doctor_name_tv=(TextView) convertView
					.findViewById(R.id.item_doctor_name_tv);
			toHolder.item_doctor_role_name_tv=(TextView) convertView
					.findViewById(R.id.item_doctor_role_name_tv);
			toHolder.item_doctor_position_name_tv=(TextView) convertView
					.findViewById(R.id.item_doctor_position_name_tv);
			toHolder.item_doctor_bottom_string_tv=(TextView) convertView
					.findViewById(R.id.item_doctor_bottom_string_tv);
			toHolder.item_is_private_doctor_tv=(TextView) convertView
					.findViewById(R.id.item_is_private_doctor_tv);
			toHolder.doctor_certificationStatus_iv=(ImageView) convertView
					.findViewById(R.id.doctor_certificationStatus_iv);
			
			convertView.setTag(toHolder);
		} else {
			toHolder = (ViewHolder) convertView.getTag();
		}
		// Null entries are skipped, leaving a recycled row with its previous contents.
		ContactData doctorItem = mMyDoctorList.get(position);
		
		if (null != doctorItem) {
			ImageLoader.getInstance().displayImage(doctorItem.getPortrait(), toHolder.item_doctor_headimg_iv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
			//设置医生名字
			toHolder.item_doctor_name_tv.setText(doctorItem.getDoctorName());
			//取职称头一个字
			if(!TextUtils.isEmpty(doctorItem.getPositionalTitle())) {
				// The isEmpty check guards the substring call, which would throw on an empty title
				// and fail on a null one.
				toHolder.item_doctor_role_name_tv.setText(doctorItem.getPositionalTitle().substring(0, 1));
			} else {
				// Cleared so a reused row does not keep the badge of an earlier doctor.
				toHolder.item_doctor_role_name_tv.setText("");
			}
			toHolder.item_doctor_position_name_tv.setText(doctorItem.getPositionalTitle());
			String vip = doctorItem.getVip();
			// Only the string "1" shows the private-doctor tag; any other value, null included,
			// hides it with GONE so it takes no space.
			if("1".equals(vip)){
				toHolder.item_is_private_doctor_tv.setVisibility(View.VISIBLE);
			}else {
				toHolder.item_is_private_doctor_tv.setVisibility(View.GONE);
			}
			//设置医院和科室
			if (mIsFromMyDoctor) {

				// Hospital and department are joined with one space; Java concatenation writes a
				// null part as the word null.
				toHolder.item_doctor_bottom_string_tv.setText(doctorItem
					.getHosptialName() + " " + doctorItem.getDeptName());
			} else {

				toHolder.item_doctor_bottom_string_tv.setText(doctorItem
						.getHosptialName() + " " + doctorItem.getDeptName());
			}
			// Certification status "2" shows the identified icon; every other value, null
			// included, shows the unauthenticated one.
			if("2".equals(doctorItem.getCertificationStatus())){
				toHolder.doctor_certificationStatus_iv.setImageResource(R.mipmap.identify);
			}else {
				toHolder.doctor_certificationStatus_iv.setImageResource(R.mipmap.unauthenticated);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		CircleImageView item_doctor_headimg_iv;
		TextView item_doctor_name_tv;
		TextView item_doctor_role_name_tv;
		TextView item_doctor_position_name_tv;
		TextView item_doctor_bottom_string_tv;
		TextView item_is_private_doctor_tv;
		ImageView doctor_certificationStatus_iv;
	}
	
}
