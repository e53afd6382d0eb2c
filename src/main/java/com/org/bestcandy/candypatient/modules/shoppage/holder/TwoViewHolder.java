/*
 * Binds the review preview row of a goods detail list: it shows only the first entry of
 * goodsComment, with the reviewer's name, diabetes type, time, text and avatar. Tapping ll_comment
 * opens CommentListActivity for the full list.
 */
package com.org.bestcandy.candypatient.modules.shoppage.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.base.widget.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.activitys.CommentListActivity;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.MultiTypeAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.models.Two;

public class TwoViewHolder extends BaseViewHolder<Two> {
    public TwoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(final Two model, int position, final MultiTypeAdapter adapter) {
        final TextView name = (TextView) getView(R.id.tv_name);
        TextView type = (TextView) getView(R.id.tv_type);
        TextView time = (TextView) getView(R.id.tv_time);
        TextView comment = (TextView) getView(R.id.tv_comment);
        CircleImageView head = (CircleImageView) getView(R.id.iv_head);
        LinearLayout ll_comment = (LinearLayout) getView(R.id.ll_comment);
        final LinearLayout top = (LinearLayout) getView(R.id.top);
        final LinearLayout mid = (LinearLayout) getView(R.id.mid);
        // The listener is replaced on every bind and reads the model captured here, so a tap
        // passes the goodsId of the item currently bound as the "goodsId" extra.
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(adapter.getContext(), CommentListActivity.class);
                i.putExtra("goodsId",model.getGoodsData().goodsDetail.id);
                adapter.getContext().startActivity(i);

            }
        });
        // Both branches set the visibility of top and mid, because a recycled holder may arrive
        // with them hidden by an earlier model that had no comments.
        if(model.getGoodsData().goodsDetail.goodsComment != null && !model.getGoodsData().goodsDetail.goodsComment.isEmpty()){
            top.setVisibility(View.VISIBLE);
            mid.setVisibility(View.VISIBLE);
            name.setText(model.getGoodsData().goodsDetail.goodsComment.get(0).customerName);
            type.setText(model.getGoodsData().goodsDetail.goodsComment.get(0).diabetesType);
            time.setText(model.getGoodsData().goodsDetail.goodsComment.get(0).commentTime);
            comment.setText(model.getGoodsData().goodsDetail.goodsComment.get(0).goodsComment);
            // The avatar loads asynchronously into the circular head view, with
            // ic_account_circle_gray_48dp passed in the display options.
            ImageLoader.getInstance().displayImage(model.getGoodsData().goodsDetail.goodsComment.get(0).portrait,
                    head, ImageUtils.getDisplayImageOptions(R.mipmap.ic_account_circle_gray_48dp), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {


                        }
                    });
        }else{
            // With no comments, the header and middle rows are hidden and the comment text shows a
            // placeholder saying the product has no reviews yet. The name, type and time views
            // keep whatever text they already held.
            top.setVisibility(View.GONE);
            mid.setVisibility(View.GONE);
            comment.setText("商品暂无评价");
        }

    }

}
