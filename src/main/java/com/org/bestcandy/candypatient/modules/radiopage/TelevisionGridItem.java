/*
 * Grid cell that shows one video's cover image and its name without the file extension. The
 * constructor inflates the cell layout, binds the annotated views and attaches the caller's click
 * listener to the image. setData then fills the cell and tags the image with its MusicVideoBean so
 * that the listener can tell which item was clicked.
 */
package com.org.bestcandy.candypatient.modules.radiopage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.http.utils.ImageHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.loginpage.beans.MusicVideoBean;

/**
 * gridview子界面
 *
 */
public class TelevisionGridItem extends ViewHolder {

	@Injection
	private ImageView ac_iv_pic;
	@Injection
	private TextView ac_tv_tvcontent_info;
	public TelevisionGridItem(Context context, View.OnClickListener ocl) {
		mContext = context;
		setContentView(R.layout.item_tv);
		// The fields must be bound before the listener is attached below, or ac_iv_pic would still
		// be null.
		InjecttionInit.init(this, holder);
		ac_iv_pic.setOnClickListener(ocl);
	}
	@Override
	public void setData(int position, Object data) {
		MusicVideoBean mvb = (MusicVideoBean) data;
		ImageHttpLoad.imageLoad(mContext, mvb.cover, ac_iv_pic, R.mipmap.icon_empty);
		ac_iv_pic.setTag(mvb);
		// Cuts at the last dot: "clip.mp4" shows as "clip" and "a.b.mp4" as "a.b", while a name
		// without a dot is shown whole.
		if (mvb.name.contains(".")) {
			int end = mvb.name.lastIndexOf(".");
			ac_tv_tvcontent_info.setText(mvb.name.substring(0, end));
		} else {
			ac_tv_tvcontent_info.setText(mvb.name.toString());
		}
	}

}
