/*
 * Binds one shared-record page into an item_share_record row, showing its title, creation date and
 * praise count.
 */
package com.org.bestcandy.candypatient.modules.recordpage.adapter;

import android.content.Context;
import android.widget.TextView;

import com.first.work.adapter.utils.ViewHolder;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.recordpage.beans.ShareRecordBean;

public class ShareRecordListAdapter extends ViewHolder {

	
	@Injection
	private TextView tv_name;
	
	@Injection
	private TextView tv_date;
	
	@Injection
	private TextView tv_tags;
	
	public ShareRecordListAdapter(Context application){
		mContext = application;
		setContentView(R.layout.item_share_record);
		InjecttionInit.init(this, holder);
	}

	@Override
	public void setData(int position, Object data) {
		ShareRecordBean.ShareRecordPage da = (ShareRecordBean.ShareRecordPage) data;
		
		tv_name.setText(da.getTitle());
		tv_date.setText(da.getCreateDate());
		// getPraiseCount must be non-null here. An empty count is shown as 0 so the tag view never
		// stays blank, and any other string, numeric or not, is shown unchanged.
		if(da.getPraiseCount().isEmpty())
		{
			tv_tags.setText("0");
		}
		else{
			tv_tags.setText(da.getPraiseCount());
		}
		

		
	}

}
