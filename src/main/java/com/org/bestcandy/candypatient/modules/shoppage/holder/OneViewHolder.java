/*
 * Binds the header row of a goods detail list: a square image carousel, the name, the promotion
 * price, the struck-through original price, monthly sales, three rows of labels and a
 * free-shipping threshold. setUpView reads everything from the model's goodsDetail and copies the
 * banner URLs into imageUrls and their count into length. It then calls initBanner, which needs
 * those two fields to be set first, and getExemptPostagePrice, which fetches the threshold over
 * HTTP. The list fields belong to the holder and are cleared and refilled on each bind, so a
 * recycled holder does not keep items from its previous model.
 */
package com.org.bestcandy.candypatient.modules.shoppage.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.utils.ScreenUtil;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.MultiTypeAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.FreePostBean;
import com.org.bestcandy.candypatient.modules.shoppage.models.One;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class OneViewHolder extends BaseViewHolder<One> {
    /**
     * Found in setUpView; initBanner feeds it the views and infos lists.
     */
    private CycleViewPager_New cycleViewPager ;
    /**
     * Pages handed to the carousel, padded with a copy of the last image in front and of the first
     * image at the end.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    private List<String> links = new ArrayList<>();
    private Context mContext;
    /**
     * Number of banners in the current model; it bounds the loop in initBanner, so it must be set
     * before that call.
     */
    private int length;
    /**
     * Kept as a field so the asynchronous postage callback can still write into it after setUpView
     * has returned.
     */
    private TextView tv_freepost;
    private LinearLayout ll_labelList,ll_before_labelList,ll_after_labelList;


    public OneViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(One model, int position, final MultiTypeAdapter adapter) {
        mContext = adapter.getContext();
            // The banner height is set to the screen width in pixels from ScreenUtil, which gives
            // a square area when the layout is full width.
            cycleViewPager = (CycleViewPager_New) getView(R.id.goods_cycle_viewpager);
            ViewGroup.LayoutParams lp = cycleViewPager.getLayoutParams();
            lp.height = ScreenUtil.getScreenWidth(mContext);
            cycleViewPager.setLayoutParams(lp);
        TextView tv_detail = (TextView) getView(R.id.tv_detail);
        TextView tv_current = (TextView) getView(R.id.tv_current);
        TextView tv_original = (TextView) getView(R.id.tv_original);
        TextView tv_sales_number = (TextView) getView(R.id.tv_sales_number);
        tv_freepost = (TextView) getView(R.id.tv_freepost);
        ll_labelList = (LinearLayout) getView(R.id.ll_labelList);
        ll_before_labelList = (LinearLayout) getView(R.id.ll_before_labelList);
        ll_after_labelList = (LinearLayout) getView(R.id.ll_after_labelList);
        tv_detail.setText(model.getGoodsData().goodsDetail.name);
        tv_current.setText("￥"+model.getGoodsData().goodsDetail.promotionPrice);
        tv_original.setText("￥"+model.getGoodsData().goodsDetail.originalPrice);
        // setFlags replaces the whole flag set, including anti-aliasing, which is why
        // setAntiAlias(true) follows the strike-through.
        tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original.getPaint().setAntiAlias(true);//抗锯齿
        tv_sales_number.setText(model.getGoodsData().goodsDetail.monthlySales);


        // A list size is never negative, so length ends up equal to the banner count; an empty
        // list gives 0 and no carousel pages.
        if(model.getGoodsData().goodsDetail.bannerList.size()<=0){
            length = 0;
        }else{
            length = model.getGoodsData().goodsDetail.bannerList.size();
        }
        // Cleared before refilling because the holder may be rebound to another model; links
        // receives the same URLs as imageUrls.
        imageUrls.clear();
        links.clear();
        for (int i = 0; i < length; i++) {
            imageUrls.add(model.getGoodsData().goodsDetail.bannerList.get(i).url);
            links.add(model.getGoodsData().goodsDetail.bannerList.get(i).url);
        }

        // All three label rows are emptied first so that rebinding does not append to the labels
        // of the previous model.
        ll_labelList.removeAllViews();
        ll_before_labelList.removeAllViews();
        ll_after_labelList.removeAllViews();
        if(model.getGoodsData().goodsDetail.labelList != null && !model.getGoodsData().goodsDetail.labelList.isEmpty()){
            for (int i = 0; i < model.getGoodsData().goodsDetail.labelList.size(); i++) {
                // Each label image gets a 96x32 dp box with a 10-pixel left margin, because
                // setMargins takes pixels, and is scaled with FIT_CENTER inside that box.
                ImageView image = new ImageView(mContext);
                LinearLayout.LayoutParams params_label = new LinearLayout.LayoutParams(SizeConvert.dip2px(mContext, 96),
                                SizeConvert.dip2px(mContext, 32));
                params_label.setMargins(10, 0, 0, 0);
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(model.getGoodsData().goodsDetail.labelList.get(i).url,
                        image, ImageUtils.getDisplayImageOptions(R.mipmap.icon_empty), new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {


                            }
                        });
                ll_labelList.addView(image, params_label);
            }
        }
        if(model.getGoodsData().goodsDetail.beforeLabelList != null && !model.getGoodsData().goodsDetail.beforeLabelList.isEmpty()){
            for (int i = 0; i < model.getGoodsData().goodsDetail.beforeLabelList.size(); i++) {
                // Before-labels are 35x18 dp text chips on the rectangle_order_blue drawable with
                // no margin; Color.parseColor throws IllegalArgumentException if wordColor is not
                // a color string such as "#FF0000".
                TextView btv = new TextView(mContext);
                LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(SizeConvert.dip2px(mContext, 35),
                        SizeConvert.dip2px(mContext, 18));
                btv.setText(model.getGoodsData().goodsDetail.beforeLabelList.get(i).labelName);
                btv.setTextColor(Color.parseColor(model.getGoodsData().goodsDetail.beforeLabelList.get(i).wordColor));
                btv.setTextSize(12);
                btv.setGravity(Gravity.CENTER);
                btv.setBackgroundResource(R.drawable.rectangle_order_blue);
                ll_before_labelList.addView(btv,bparams);
            }
        }
        if(model.getGoodsData().goodsDetail.afterLabelList != null && !model.getGoodsData().goodsDetail.afterLabelList.isEmpty()){
            for (int i = 0; i < model.getGoodsData().goodsDetail.afterLabelList.size(); i++) {
                // After-labels have the same 35x18 dp size with a 5-pixel left gap, and take both
                // their text and background colors from the data, so both strings must parse as
                // colors.
                TextView atv = new TextView(mContext);
                LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(SizeConvert.dip2px(mContext, 35),
                        SizeConvert.dip2px(mContext, 18));
                bparams.setMargins(5,0,0,0);
                atv.setText(model.getGoodsData().goodsDetail.afterLabelList.get(i).labelName);
                atv.setTextColor(Color.parseColor(model.getGoodsData().goodsDetail.afterLabelList.get(i).wordColor));
                atv.setTextSize(12);
                atv.setBackgroundColor(Color.parseColor(model.getGoodsData().goodsDetail.afterLabelList.get(i).backgroundColor));
                atv.setGravity(Gravity.CENTER);
                ll_after_labelList.addView(atv,bparams);
            }
        }

        // Called only after imageUrls and length are filled above, because initBanner reads both.
        initBanner();
        getExemptPostagePrice();
    }

    /**
     * 初始化广告循环播放
     */
    private void initBanner() {
        if (!infos.isEmpty()) {
            infos.clear();
        }

        if (!views.isEmpty()) {
            views.clear();
        }
        // Wraps each of the first length URLs in an ADInfo whose content is "图片" plus the index,
        // for example "图片0" for the first banner.
        for (int i = 0; i < length; i++) {
            if (imageUrls != null || !imageUrls.isEmpty()) {

                ADInfo adInfo = new ADInfo();
                adInfo.setUrl(imageUrls.get(i));
                adInfo.setContent("图片" + i);
                infos.add(adInfo);
            }

        }
        if (infos != null || !infos.isEmpty()) {
            // With no banners it returns before setData is called, so the carousel keeps whatever
            // it was last given.
            if(infos.size()<1){
                return;
            }
            // 将最后一个ImageView添加进来
            views.add(ViewFactory.getImageView(mContext,
                    infos.get(infos.size() - 1).getUrl()));
            // The views list frames the images with a copy of the last one and a copy of the
            // first, so three banners A, B and C become five pages C, A, B, C, A, while infos
            // keeps only the three originals.
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mContext,
                        infos.get(i).getUrl()));
            }
            // 将第一个ImageView添加进来
            views.add(ViewFactory.getImageView(mContext,
                    infos.get(0).getUrl()));

            // The carousel receives the padded view list together with the unpadded infos list and
            // this holder's listener.
            cycleViewPager.setCycle(true);
            cycleViewPager
                    .setData(views, infos, mAdCycleViewListener);
            cycleViewPager.setWheel(false);
            cycleViewPager
                    .setIndicatorCenter();
        }


    }

    /**
     * 轮播图片监听
     */
    private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New.ImageCycleViewListener() {

        // Banner taps are ignored.
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
        }

    };

    /**
     * Posts the user's token as JSON to the exempt-postage endpoint on every bind; the error,
     * failure and timeout callbacks do nothing, so tv_freepost keeps its earlier text.
     */
    private void getExemptPostagePrice(){
        String url = AiTangNeet.getExemptPostagePrice();
        TreeMap<String,String> maps = new TreeMap<>();
        maps.put("token",AiTangNeet.getToken());
        JSONObject jsonObject = new JSONObject(maps);
        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack(){

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    if (result!=null){
                        // Only a reply whose errcode reads "0" is parsed; a threshold of 99 gives
                        // "全场满99元免运费". Any exception during parsing is printed, and the text is
                        // left unchanged.
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            FreePostBean freePostPrice = JsonUtils.parseBean(result, FreePostBean.class);
                            tv_freepost.setText("全场满"+freePostPrice.getExemptPostagePrice()+"元免运费");
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onOverTime() {

            }
        });
    }


}
