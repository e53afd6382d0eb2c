/*
 * Shows one credits-mall item and lets the user start an order for it. On creation it reads the
 * goods id and the user's credit balance from the launching intent, then posts them with the
 * session token to the goods-detail endpoint. A successful reply fills the price texts, the
 * stacked detail images and a looping banner, and chooses whether the buy button or the
 * cannot-exchange label shows. The quantity stepper re-runs that choice against the total cost,
 * and tapping buy passes a one-item order list to the credits order form.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.hyphenate.easeui.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.modules.shoppage.widget.SnappingStepper;
import com.org.bestcandy.candypatient.modules.shoppage.widget.listener.SnappingStepperValueChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/***********商品详情类(积分商城)**********/
public class CreditsGoodsDetailActivity2 extends BActivity implements View.OnClickListener{

    @Injection
    private Toolbar toolbar;
    @Injection
    private TextView tv_current;
    @Injection
    private TextView tv_unexchange;
    @Injection
    private TextView tv_original;
    @Injection
    private TextView tv_detail;
    @Injection
    private TextView tv_buy;
    @Injection
    private LinearLayout ll_image;

    private SnappingStepper stepper;

    private CycleViewPager_New cycleViewPager;

    private LinearLayout.LayoutParams params;

    private GoodsDetailBean goodsData;

    private List<OrderGoodsInfo> orderGoodsList;

    private String goodsId = "";
    /**
     * Price and quantity fields keep these defaults until the detail reply arrives, so a stepper
     * change before then compares against a cost of 0 credits.
     */
    private int goodsCredits = 0;
    private double goodsPrice = 0;
    private int userCredits = 0;
    private String goodsOriginalPrice = "";
    private String goodsLogo = "";
    /**
     * Starts at 1, matching the stepper minimum set in onCreate, so an order always has a quantity
     * of at least one.
     */
    private int goodsNum = 1;

    private List<ImageView> views = new ArrayList<ImageView>();
    private List<ADInfo> infos = new ArrayList<ADInfo>();

    /**
     * Filled from the banner list of the reply; initBanner reads its first length entries, and
     * length equals the banner count.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> links = new ArrayList<String>();
    private int length = 0;

    /**
     * Banner taps are handed to this listener, whose body is empty, so tapping a banner image does
     * nothing.
     */
    private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New.ImageCycleViewListener() {
        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
        }

    };

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_credits_goods_detail2);
        // Must run before setSupportActionBar and initListener, since the toolbar, tv_buy and the
        // other annotated views stay null until injection fills them.
        InjecttionInit.init(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        orderGoodsList = new ArrayList<OrderGoodsInfo>();
        cycleViewPager = (CycleViewPager_New) findViewById(R.id.goods_cycle_viewpager);
        stepper = (SnappingStepper) findViewById(R.id.stepper);
        stepper.setMinValue(1);
        stepper.setText(String.valueOf(goodsNum));

        // Listeners are attached before the request starts, so the stepper works while the detail
        // is still loading.
        initListener();

        initContentData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes the screen; the event still goes on to the superclass
            // afterwards.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initContentData() {
        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        // The goods id is read straight from the extras; a missing userCredits gives 0, so the buy
        // button then shows only for goods that cost 0 credits.
        goodsId = bundle.getString("goodsId");
        userCredits = bundle.getInt("userCredits", 0);

        /***请求商品信息数据***/
        requestContentData();
    }

    private void initListener() {
        tv_buy.setOnClickListener(this);

        // Each stepper change stores the new count and shows only one of buy or the
        // cannot-exchange label, depending on whether the balance covers credits times count.
        stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
            @Override
            public void onValueChange(View view, int value) {
                switch (view.getId()) {
                    case R.id.stepper:
                        goodsNum = value;
                        // Example: a balance of 500 and an item at 120 credits allows 4 pieces
                        // (480), but at 5 pieces (600) the buy button hides and the label shows.
                        if (userCredits >= goodsCredits * goodsNum) {  //可以兑换
                            tv_buy.setVisibility(View.VISIBLE);
                            tv_unexchange.setVisibility(View.GONE);
                        } else {  //不可以兑换
                            tv_buy.setVisibility(View.GONE);
                            tv_unexchange.setVisibility(View.VISIBLE);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void requestContentData() {
        String url = AiTangNeet.getGoodsdetail();
        // The TreeMap sorts the keys, so the JSON body lists goodsId before token.
        TreeMap<String, Object> pairs = new TreeMap<String, Object>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("goodsId", goodsId);
        JSONObject jsonObject = new JSONObject(pairs);

        JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (result != null) {
                        // Only errcode "0" updates the screen; any other code leaves the layout
                        // defaults in place, and a parse exception is caught below, which can
                        // leave the UI partly filled.
                        if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            goodsData = JsonUtils.parseBean(result, GoodsDetailBean.class);

                            goodsCredits = goodsData.goodsDetail.integralCount;
                            goodsPrice = goodsData.goodsDetail.priceCount;

                            // This first check uses the price of a single piece, as the stepper
                            // value when the reply arrives is not multiplied in here.
                            if (userCredits >= goodsCredits) {  //可以兑换
                                tv_buy.setVisibility(View.VISIBLE);
                                tv_unexchange.setVisibility(View.GONE);
                            } else {  //不可以兑换
                                tv_buy.setVisibility(View.GONE);
                                tv_unexchange.setVisibility(View.VISIBLE);
                            }

                            goodsOriginalPrice = goodsData.goodsDetail.originalPrice;
                            goodsLogo = goodsData.goodsDetail.logo;

                            tv_detail.setText(goodsData.goodsDetail.name);
                            // Example: 100 credits and a price of 9.9 show as "100积分+9.9元"; a zero
                            // price prints as 0.0 because goodsPrice is a double.
                            tv_current.setText(goodsCredits + "积分+" + goodsPrice + "元");
                            tv_original.setText("￥" + goodsOriginalPrice);
                            // setFlags replaces all paint flags with strike-through, which is why
                            // anti-aliasing is turned back on right after.
                            tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            tv_original.getPaint().setAntiAlias(true);

                            // Both branches give length the banner count, so an empty list gives 0
                            // and the banner is not built.
                            if (goodsData.goodsDetail.bannerList.size() <= 0) {
                                length = 0;
                            } else {
                                length = goodsData.goodsDetail.bannerList.size();
                            }
                            for (int i = 0; i < length; i++) {
                                imageUrls.add(goodsData.goodsDetail.bannerList.get(i).url);
                                links.add(goodsData.goodsDetail.bannerList.get(i).url);
                            }

                            // Each detail image is stacked full width under the others, with its
                            // height following the image through adjustViewBounds; icon_empty is
                            // the resource passed to the display options.
                            if (goodsData.goodsDetail.imageList != null && !goodsData.goodsDetail.imageList.isEmpty()) {
                                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                for (int i = 0; i < goodsData.goodsDetail.imageList.size(); i++) {
                                    ImageView image = new ImageView(mContext);
                                    image.setAdjustViewBounds(true);
                                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ImageLoader.getInstance().displayImage(goodsData.goodsDetail.imageList.get(i).url, image,
                                            ImageUtils.getDisplayImageOptions(R.mipmap.icon_empty), new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                }
                                            });
                                    // One shared LayoutParams object is used for every image added
                                    // here.
                                    ll_image.addView(image, params);
                                }
                            }

                            initBanner();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors, failures and timeouts are ignored, so the screen keeps its layout
            // placeholders and the buy path uses the default id, price and credit values.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onFaile(String faile) {

            }

            @Override
            public void onOverTime() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // The list is cleared on each tap so the next screen always receives exactly one
                // item.
                orderGoodsList.clear();

                OrderGoodsInfo orderInfo = new OrderGoodsInfo();
                orderInfo.goodsId = goodsId;
                // The name is taken from the detail text view, so it reflects whatever the reply
                // set there.
                orderInfo.goodsName = tv_detail.getText().toString();
                orderInfo.goodsLogo = goodsLogo;
                orderInfo.goodsNum = goodsNum;
                // Credits and price go to the order as strings made by concatenation, so the price
                // keeps its double form, such as "9.9" or "0.0".
                orderInfo.goodsCredit = goodsCredits + "";
                orderInfo.goodsPrice = goodsPrice + "";
                orderGoodsList.add(orderInfo);

                Intent intent = new Intent();
                // The cast works because orderGoodsList is an ArrayList, which is Serializable.
                intent.putExtra("orderGoodsList", (Serializable) orderGoodsList);
                intent.setClass(this, FillCreditsOrderActivity2.class);
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Clears earlier banner data, then builds one ADInfo per banner URL, with its index as
     * content, before creating the pager views.
     */
    private void initBanner() {
        if (!infos.isEmpty()) {
            infos.clear();
        }
        if (!views.isEmpty()) {
            views.clear();
        }

        // Runs length times and reads imageUrls by index, so it relies on imageUrls holding at
        // least length entries.
        for (int i = 0; i < length; i++) {
            if (imageUrls != null || !imageUrls.isEmpty()) {
                ADInfo info = new ADInfo();
                info.setUrl(imageUrls.get(i));
                info.setContent(i + "");
                infos.add(info);
            }
        }

        // 将最后一个ImageView添加进来
        if ((infos != null || !infos.isEmpty()) && infos.size() >= 1) {
            // Views are padded for looping: for URLs A, B, C the list becomes C, A, B, C, A, which
            // is five views for three infos.
            views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));
            for (int i = 0; i < infos.size(); i++) {
                views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
            }

            views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));

            // 设置循环，在调用setData方法前调用
            cycleViewPager.setCycle(true);

            // The pager gets the padded views together with the unpadded infos, so the two lists
            // differ in length by two.
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            // 设置轮播
            cycleViewPager.setWheel(false);
            //设置小点位置
            cycleViewPager.setIndicatorCenter();

        }
    }
}
