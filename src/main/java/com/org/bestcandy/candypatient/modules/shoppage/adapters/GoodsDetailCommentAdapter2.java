/*
 * Binds one product review row as a library ViewHolder subclass. It inflates layout_item_two, gets
 * its views injected and hides the top section. setData then fills the avatar, name, diabetes
 * type, time and comment text from a GoodsDetailCommentListBean.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailCommentBean;

public class GoodsDetailCommentAdapter2 extends ViewHolder {
	@Injection
	private CircleImageView  iv_head;
	@Injection
	private TextView tv_name,tv_time,tv_comment,tv_type;
	@Injection
	private LinearLayout top;   
    private BitmapUtils bitmapUtils;
	
	public GoodsDetailCommentAdapter2(Context application) {
		super();
		mContext = application;
		setContentView(R.layout.layout_item_two);
		InjecttionInit.init(this,holder);
		bitmapUtils = new BitmapUtils(mContext);
		// The top section is hidden once here, after injection has filled the field. setData never
		// changes it, so it stays hidden on every bind.
		top.setVisibility(View.GONE);
	}

	@Override
	public void setData(int position, Object data) {
		GoodsDetailCommentBean.GoodsDetailCommentListBean da = (GoodsDetailCommentBean.GoodsDetailCommentListBean) data;
		bitmapUtils.display(iv_head, da.getPortrait());
		tv_name.setText(da.getCustomerName());
		// Concatenating with an empty string turns the value into text; a null value shows as
		// "null".
		tv_type.setText(""+da.getDiabetesType());
		tv_time.setText(""+da.getCommentTime());
		tv_comment.setText(da.getGoodsComment());
	}

}
