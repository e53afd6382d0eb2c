/*
 * Fills the ll_image container with one ImageView for each entry in the goods detail's imageList;
 * each image is full width with wrap-content height and is loaded asynchronously through
 * ImageLoader.
 */
package com.org.bestcandy.candypatient.modules.shoppage.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.MultiTypeAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.models.Three;

public class ThreeViewHolder extends BaseViewHolder<Three> {
    /**
     * A single LayoutParams instance is recreated on each bind and shared by every image added
     * during that bind.
     */
    private LinearLayout.LayoutParams params;
    public ThreeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(Three model, int position, MultiTypeAdapter adapter) {
        LinearLayout imageView = (LinearLayout) getView(R.id.ll_image);
        // Clearing first keeps a recycled holder from stacking images from an earlier model; a
        // null or empty imageList leaves the container empty.
        imageView.removeAllViews();
        if(model.getGoodsData().goodsDetail.imageList != null && !model.getGoodsData().goodsDetail.imageList.isEmpty()){
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < model.getGoodsData().goodsDetail.imageList.size(); i++) {
                ImageView image = new ImageView(adapter.getContext());
                // adjustViewBounds lets the wrap-content height follow the image's aspect ratio at
                // full width, and FIT_XY fills that box.
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(model.getGoodsData().goodsDetail.imageList.get(i).url,
                        image, ImageUtils.getDisplayImageOptions(R.mipmap.icon_empty), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {

                            }
                        });
                imageView.addView(image, params);
            }
        }
    }
}
