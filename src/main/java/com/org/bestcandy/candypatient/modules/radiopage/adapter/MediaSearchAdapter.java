/*
 * Binds one search-result row from a MediaSearchBean.Media item, showing its cover through
 * BitmapUtils, a badge chosen by media type, the name and the download count. As in
 * MediaMoreAdapter, the constructor inflates the layout before InjecttionInit.init binds the
 * annotated views.
 */
package com.org.bestcandy.candypatient.modules.radiopage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.radiopage.beans.MediaSearchBean;

public class MediaSearchAdapter extends ViewHolder {
	private BitmapUtils bitmapUtils;
	@Injection
	private TextView tv_name,tv_time;
	@Injection
	private ImageView iv_pic,iv_media_type;
	public MediaSearchAdapter(Context application) {
		mContext = application;
		setContentView(R.layout.item_media_search);
		InjecttionInit.init(this, holder);
		bitmapUtils=new BitmapUtils(mContext);
	}
	
	@Override
	public void setData(int position, Object data) {
		MediaSearchBean.Media da=(MediaSearchBean.Media)data;
		bitmapUtils.display(iv_pic, da.getCover());
		// Only "audio" and "video" set a badge; any other type keeps the image the reused view
		// last showed.
		if(da.getMediaType().equals("audio")){
			iv_media_type.setImageResource(R.mipmap.fm_iconbg);
			}else if(da.getMediaType().equals("video")){
				iv_media_type.setImageResource(R.mipmap.tv_iconbg);
				}
		tv_name.setText(da.getName());
		tv_time.setText(da.getDownloadTimes());

	}

}
