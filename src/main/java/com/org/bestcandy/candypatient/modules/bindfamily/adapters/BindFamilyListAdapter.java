/*
 * A list-row holder that inflates item_family_bind, fills the two annotated views, and binds one
 * family entry on each setData call. The row shows the entry's avatar, loaded from its image URL
 * through BitmapUtils, and the entry's name.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.adapters;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.bindfamily.beans.BindFamilyBean;

public class BindFamilyListAdapter extends ViewHolder{
	
	@Injection
	private CircleImageView family_head;
	@Injection
	private TextView family_name;
	
	/**
	 * Each holder creates its own BitmapUtils for loading the avatar.
	 */
	private BitmapUtils bitmapUtils;
	
	public BindFamilyListAdapter(Context mContext){
		this.mContext = mContext;
		setContentView(R.layout.item_family_bind);
		// Runs after setContentView so the annotated fields can be found in the inflated row.
		InjecttionInit.init(this, holder);
		bitmapUtils = new BitmapUtils(mContext);
	}

	@Override
	public void setData(int position, Object result) {
		// result must be a FamilyNameRespList; any other type throws ClassCastException.
		BindFamilyBean.FamilyRespVoBean.FamilyNameRespList familyNameRespList=(BindFamilyBean.FamilyRespVoBean.FamilyNameRespList) result;
		// With a null or empty image URL, the avatar is cleared.
		if(familyNameRespList.getFamilyHeadImg() != null && !familyNameRespList.getFamilyHeadImg().isEmpty()){
			bitmapUtils.display(family_head, familyNameRespList.getFamilyHeadImg());
		} else {
			family_head.setImageDrawable(null);
		}
		family_name.setText(familyNameRespList.getName());
	}


}
