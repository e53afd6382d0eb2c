/*
 * Shows a goods item's detail images inside a LinearLayout in a scroll view. newInstance stores a
 * serializable GoodsDetailBean in the arguments. onCreateView finds the container, and initData
 * adds one ImageView for each entry of goodsDetail.imageList, in list order, and hands each to the
 * shared image loader.
 */
package com.org.bestcandy.candypatient.modules.shoppage.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.first.work.annotation.InjecttionInit;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailBean;

/**
 * 商品详情 图文详情
 */
public class ImageAndTextFragment extends Fragment {
    private LinearLayout.LayoutParams params;
    private Context mContext;
    private NestedScrollView nested_scrollview;
    private LinearLayout ll_image;

    public static ImageAndTextFragment newInstance(GoodsDetailBean bean) {
        ImageAndTextFragment imageTextFrag = new ImageAndTextFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("GoodsDetailBean", bean);
        imageTextFrag.setArguments(bundle);
        return imageTextFrag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_and_text, container, false);
        InjecttionInit.init(this, view);
        // initData creates each ImageView with mContext, so mContext must be set first.
        mContext = getActivity();
        nested_scrollview = (NestedScrollView) view.findViewById(R.id.nested_scrollview);
        ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
        initData();
        return view;
    }

    /**
     * Does nothing if the arguments, the bean, goodsDetail or imageList is null, or if imageList
     * is empty.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            final GoodsDetailBean data = (GoodsDetailBean) bundle.getSerializable("GoodsDetailBean");

            if (data != null) {
                if (data.goodsDetail != null && data.goodsDetail.imageList != null && !data.goodsDetail.imageList.isEmpty()) {
                    // One LayoutParams, full width and content height, is reused for every image
                    // added below.
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    for (int i = 0; i < data.goodsDetail.imageList.size(); i++) {
                        ImageView image = new ImageView(mContext);

                        //设置资源
                        image.setAdjustViewBounds(true);
                        // adjustViewBounds lets the view set its bounds to the image's aspect
                        // ratio at full width, and FIT_XY then scales the image to fill those
                        // bounds.
                        image.setScaleType(ImageView.ScaleType.FIT_XY);
                        ImageLoader.getInstance().displayImage(data.goodsDetail.imageList.get(i).url, image,
                                ImageUtils.getDisplayImageOptions(R.mipmap.icon_empty), new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                    }
                                });

                        // Each image is added in imageList order with the shared params.
                        ll_image.addView(image, params);
                    }
                }
            }
        }
    }
}
