/*
 * Feeds a list of comment beans into list rows, each showing the commenter's name, creation date,
 * text and a round avatar. getView inflates a row only when no recycled view is offered, caches
 * its child views in a ViewHolder stored as the view tag, then fills them from the bean at that
 * position.
 */
package com.org.bestcandy.candypatient.modules.chatpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorCommentListResBean;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * Held by reference as passed in, so changes the caller makes to this list appear once the
	 * adapter is told its data changed.
	 */
	List<GetDoctorCommentListResBean.CommentList> commentLists;
	Context mContext;
	private LayoutInflater mInflater = null;
	private boolean mIsFromMyDoctor;

	public CommentAdapter(Context context, List<GetDoctorCommentListResBean.CommentList> list) {
		mContext = context;
		commentLists = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return commentLists!= null ? commentLists.size() : 0;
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
		// Row views are reused: findViewById runs only when a new row is inflated, and later binds
		// read the cached holder from the tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.item_user_comment_layout, null);
			toHolder = new ViewHolder();
			toHolder.userHeadIv=(CircleImageView) convertView
					.findViewById(R.id.comment_headimg_iv);
			toHolder.name=(TextView) convertView
					.findViewById(R.id.commnet_name_tv);
			toHolder.time=(TextView) convertView
					.findViewById(R.id.commnet_time_tv);
			toHolder.content=(TextView) convertView
					.findViewById(R.id.commnet_content_tv);
			
			convertView.setTag(toHolder);
		} else {
			toHolder = (ViewHolder) convertView.getTag();
		}
		// A null entry is skipped, which leaves a recycled row showing the previous row's values.
		GetDoctorCommentListResBean.CommentList comment = commentLists.get(position);
		
		if (null != comment) {
			toHolder.name.setText(comment.getCustomerName());
			toHolder.time.setText(comment.getCreateDate());
			toHolder.content.setText(comment.getContent());
			// The avatar loads asynchronously through the shared image loader, with display
			// options built from the default avatar drawable.
			ImageLoader.getInstance().displayImage(comment.getCustomerPortrait(), toHolder.userHeadIv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
		}
		return convertView;
	}

	static class ViewHolder {
		CircleImageView userHeadIv;
		TextView name;
		TextView time;
		TextView content;
	}
	
}
