/*
 * Binds recommended doctors to rows showing an avatar, name, positional title, a one-character
 * title badge, hospital and department, a badge toggled by the doctor's vip value, and a
 * certification icon. The doctor list is passed to the constructor and held by reference, and
 * getCount reports its size, or zero when it is null. Avatars load through the shared ImageLoader
 * instance with display options built from the default avatar drawable. The ViewHolder kept in
 * each row's tag avoids repeated view lookups on recycled rows.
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
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetRecommendDoctorsResBean;

import java.util.List;

public class RecommendDoctorAdapter extends BaseAdapter{
    // 上下文对象
    Context mContext;
    // 列表里面的数据，是一个List<>集合
    List<GetRecommendDoctorsResBean.RecommendDoctorList> recommendDoctorLists;
    // 使用动态加载
    private LayoutInflater mInflater = null;

    // 使用构造函数
    public RecommendDoctorAdapter(Context context,List<GetRecommendDoctorsResBean.RecommendDoctorList> recommendDoctorLists) {
        this.mContext = context;
        this.recommendDoctorLists = recommendDoctorLists;
        // The inflater is built once from the constructor's context and reused for every newly
        // inflated row.
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return recommendDoctorLists != null ? recommendDoctorLists.size() : 0;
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
     * Holds the seven child views looked up once when the row is inflated.
     */
    static class ViewHolder {
        CircleImageView item_doctor_headimg_iv;
        TextView item_doctor_name_tv;
        TextView item_doctor_role_name_tv;
        TextView item_doctor_position_name_tv;
        TextView item_doctor_bottom_string_tv;
        TextView item_is_private_doctor_tv;
        ImageView doctor_certificationStatus_iv;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // A row is inflated and its views looked up only when no recycled row is offered;
        // otherwise the holder stored in the tag supplies them.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.listview_doctor_item_layout, null);

            viewHolder = new ViewHolder();

            viewHolder.item_doctor_headimg_iv = (CircleImageView) convertView.findViewById(R.id.item_doctor_headimg_iv);
            viewHolder.item_doctor_name_tv = (TextView) convertView.findViewById(R.id.item_doctor_name_tv);
            viewHolder.item_doctor_role_name_tv = (TextView) convertView.findViewById(R.id.item_doctor_role_name_tv);
            viewHolder.item_doctor_position_name_tv = (TextView) convertView.findViewById(R.id.item_doctor_position_name_tv);
            viewHolder.item_doctor_bottom_string_tv = (TextView) convertView.findViewById(R.id.item_doctor_bottom_string_tv);
            viewHolder.item_is_private_doctor_tv = (TextView) convertView.findViewById(R.id.item_is_private_doctor_tv);
            viewHolder.doctor_certificationStatus_iv = (ImageView) convertView.findViewById(R.id.doctor_certificationStatus_iv);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        GetRecommendDoctorsResBean.RecommendDoctorList doctorItem = recommendDoctorLists.get(position);
        // A null entry skips all binding and leaves the row's views as they were.
        if(doctorItem != null) {
            // The loader fills the circular avatar from the portrait URL, using options built
            // around the default avatar drawable.
            ImageLoader.getInstance().displayImage(doctorItem.getPortrait(), viewHolder.item_doctor_headimg_iv,
            		ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
            viewHolder.item_doctor_name_tv.setText(doctorItem.getDoctorName());
            // The badge shows only the first character of the positional title, so "Chief" gives
            // "C". An empty or null title clears the badge instead of reaching substring.
            if(!TextUtils.isEmpty(doctorItem.getPositionalTitle())) {
                viewHolder.item_doctor_role_name_tv.setText(doctorItem.getPositionalTitle().substring(0, 1));
            } else {
                viewHolder.item_doctor_role_name_tv.setText("");
            }
            // Hospital and department are joined with a single space into the bottom line.
            viewHolder.item_doctor_bottom_string_tv.setText(doctorItem.getHosptialName() + " " + doctorItem.getDeptName());
            viewHolder.item_doctor_position_name_tv.setText(doctorItem.getPositionalTitle());

            String vip = doctorItem.getVip();
            // Comparing from the literal side sends a null vip value to the hidden branch. Any
            // value other than "1" hides the badge with GONE, which also frees its space in the
            // layout.
            if("1".equals(vip)) {
                viewHolder.item_is_private_doctor_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.item_is_private_doctor_tv.setVisibility(View.GONE);
            }
			// A status of "2" selects the identify icon; every other value selects the
			// unauthenticated icon.
			if (doctorItem.getCertificationStatus().equals("2")) {
				viewHolder.doctor_certificationStatus_iv.setImageResource(R.mipmap.identify);
			} else {
				viewHolder.doctor_certificationStatus_iv.setImageResource(R.mipmap.unauthenticated);
			}


		}
        return convertView;
    }
}
