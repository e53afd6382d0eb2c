/*
 * Shows product reviews in a RecyclerView: each row has the reviewer's avatar, star rating, name,
 * time and purchase count. onCreateViewHolder inflates the row layout, and the holder looks its
 * views up once. onBindViewHolder then hands each GoodsDetailCommentListBean to the holder's
 * setData, which fills the views and starts the avatar load.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.first.work.base.widget.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailCommentBean;

import java.util.List;

public class GoodsDetailCommentAdapter extends
		RecyclerView.Adapter<GoodsDetailCommentAdapter.GoodsDetailCommentHolder> {
	private List<GoodsDetailCommentBean.GoodsDetailCommentListBean> mDataSet;

	public GoodsDetailCommentAdapter(
			List<GoodsDetailCommentBean.GoodsDetailCommentListBean> models) {
		mDataSet = models;
	}

	@Override
	public int getItemViewType(int position) {
		// size is the last index, not the count.
		int size = mDataSet.size() - 1;
		// Worked cases: with one item, size is 0 and that row gets 16. With three items, size is
		// 2, so position 0 gets 4, position 2 gets 8 and position 1 gets 0. With two items,
		// position 0 gets 4 and position 1 gets 8.
		return size == 0 ? 16 : position == 0 ? 4 : position == size ? 8 : 0;
	}

	@Override
	public GoodsDetailCommentHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.adpter_goodsdetailcomment, parent, false);
		// The view type is passed on to the holder, but its constructor does not branch on it, so
		// every type inflates and binds the same layout.
		return new GoodsDetailCommentHolder(v, viewType);
	}

	@Override
	public int getItemCount() {
		// Null or empty data counts as zero rows, so the methods that index mDataSet are not
		// called for it.
		return (mDataSet != null && !mDataSet.isEmpty() ? mDataSet.size() : 0);
	}

	@Override
	public void onBindViewHolder(GoodsDetailCommentHolder holder, int position) {

		holder.setData(mDataSet.get(position));
	}

	class GoodsDetailCommentHolder extends RecyclerView.ViewHolder {
		private CircleImageView mHeadView;
		private RatingBar mRatingbar;
		private TextView mName, mTime, mNumber;

		public GoodsDetailCommentHolder(View itemView, int type) {
			super(itemView);

			mHeadView = (CircleImageView) itemView.findViewById(R.id.iv_head);
			mRatingbar = (RatingBar) itemView.findViewById(R.id.ratingBar);
			mName = (TextView) itemView.findViewById(R.id.tv_name);
			mTime = (TextView) itemView.findViewById(R.id.tv_time);
			mNumber = (TextView) itemView.findViewById(R.id.tv_number);

		}

		public void setData(GoodsDetailCommentBean.GoodsDetailCommentListBean data) {
			mRatingbar.setRating(data.getCommentLevel());
			mName.setText(data.getCustomerName());
			mTime.setText(data.getCommentTime());

			// The count gets the label prefix 数量x, e.g. a count of 3 shows as 数量x3.
			mNumber.setText("数量x" + data.getGoodsCount());

			// The avatar is loaded asynchronously by Universal Image Loader, with display options
			// built around the gray account icon resource.
			ImageLoader.getInstance().displayImage(
					data.getPortrait(),
					mHeadView,
					ImageUtils.getDisplayImageOptions(R.mipmap.ic_account_circle_gray_48dp),
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					});
		}
	}
}
