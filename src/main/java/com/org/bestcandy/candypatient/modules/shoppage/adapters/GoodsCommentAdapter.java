/*
 * Lists the goods of an order so each can be rated: every row shows the item's logo and name plus
 * a RatingBar. Its stars are kept per position in mRatings and reported to the Callback given at
 * construction. Because rows are recycled, getView first restores the stored rating for the
 * current position and only then attaches a listener bound to that position, so a reused bar never
 * shows or records another item's stars.
 */
package com.org.bestcandy.candypatient.modules.shoppage.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderListBean;

import java.util.List;

public class GoodsCommentAdapter extends BaseAdapter {
	private Context mContext;
	private Callback mCallback;
	private List<OrderListBean.Orders.InnerOrders> mList;
	private BitmapUtils bitmapUtils;
	/**
	 * Star values keyed by row position; a position that has never been rated reads as 0 through
	 * the default used in getView.
	 */
	private SparseArray<Float> mRatings = new SparseArray<Float>();

	public GoodsCommentAdapter(Context context,
			List<OrderListBean.Orders.InnerOrders> list, Callback callback) {
		mContext = context;
		mList = list;
		mCallback = callback;
		bitmapUtils = new BitmapUtils(mContext);

	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getItem, which indexes the list directly, is
		// only reached for positions counted here.
		return (mList != null && !mList.isEmpty() ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View mView, ViewGroup parent) {
		ViewHolder holder = null;
		if (mView == null) {
			holder = new ViewHolder();
			mView = LayoutInflater.from(mContext).inflate(
					R.layout.item_goods_comment, null);
			holder.iv_pic = (ImageView) mView.findViewById(R.id.iv_pic);
			holder.tv_detail = (TextView) mView.findViewById(R.id.tv_detail);
			holder.ratingBar = (RatingBar) mView.findViewById(R.id.ratingBar);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		final OrderListBean.Orders.InnerOrders data = (OrderListBean.Orders.InnerOrders) getItem(position);
		bitmapUtils.display(holder.iv_pic, data.getLogo());
		holder.tv_detail.setText(data.getName());
		// The old listener is detached first; otherwise setRating below would fire it and store
		// this row's value under the position the recycled view showed before.
		holder.ratingBar.setOnRatingBarChangeListener(null);
		holder.ratingBar.setRating(mRatings.get(position, 0f));
		holder.ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The rating is saved for every value, while the switch below notifies the
						// callback only for 0 to 3 stars.
						mRatings.put(position, rating);
						// The cast drops the fraction, e.g. 2.5 stars becomes 2. Values of 4 or
						// more fall to default and send no callback.
						switch ((int) rating) {
						case 0: {
							mCallback.starNumberChanged(ratingBar, position, 0);
							break;
						}
						case 1: {
							mCallback.starNumberChanged(ratingBar, position, 1);
							break;
						}
						case 2: {
							mCallback.starNumberChanged(ratingBar, position, 2);
							break;
						}
						case 3: {
							mCallback.starNumberChanged(ratingBar, position, 3);
							break;
						}
						default:
							break;
						}
					}
				});
		return mView;
	}

	static class ViewHolder {
		private ImageView iv_pic;
		private TextView tv_detail;
		private RatingBar ratingBar;
	}

	/**
	 * Receives the whole-star count for the row at position; view is the RatingBar that changed.
	 */
	public interface Callback {
		public void starNumberChanged(View view, int position, int StarNumber);
	}
}
