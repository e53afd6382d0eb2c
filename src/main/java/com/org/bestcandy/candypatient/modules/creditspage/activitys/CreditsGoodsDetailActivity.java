/*
 * Detail screen for an item bought with points. initContentData reads the goods id and the user's
 * points from the launching intent and requests the goods details. On success, the response fills
 * in the name, the point price, the struck-through original price and the banner URLs. The
 * exchange button is shown only when the user's points cover the cost. After the success callback,
 * the tabs and the banner carousel are built whatever the parsing outcome. The stepper updates the
 * quantity and rechecks affordability. Tapping exchange packs a single order entry and opens the
 * order-filling screen.
 */
package com.org.bestcandy.candypatient.modules.creditspage.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.modules.shoppage.fragments.ImageAndTextFragment;
import com.org.bestcandy.candypatient.modules.shoppage.fragments.UnPostOrderFragment;
import com.org.bestcandy.candypatient.modules.shoppage.widget.SnappingStepper;
import com.org.bestcandy.candypatient.modules.shoppage.widget.listener.SnappingStepperValueChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 积分商品详情页
 */

public class CreditsGoodsDetailActivity extends BActivity implements View.OnClickListener{
	@Injection
	private Toolbar toolbar;
	@Injection
	private TabLayout toolbar_tl_tab;//toolbar 自带的tab
	@Injection
	private TextView tv_current;//现价
	@Injection
	private TextView tv_original;//原价
	@Injection
	private TextView tv_detail;
	@Injection
	private TextView tv_buy;//兑换
	@Injection
    private TextView tv_unexchange;
	private String goodsId = "";//商品ID
	/**
	 * The point cost of one unit, taken from the response; it stays 0 until then.
	 */
	private int goodsCredits = 0;//商品积分
	/**
	 * The user's points, taken from the launching intent; the default is 0.
	 */
	private int userCredits = 0;//用户积分
	private String goodsOriginalPrice ="";// 原价
	private String goodsLogo="";//商品logo
	
	private int goodsNum = 1;//每次加入购物列表的商品计数
	/**
	 * Rebuilt on every exchange tap, so it always holds exactly one entry.
	 */
	private List<OrderGoodsInfo> orderGoodsList;//创建一个集合将goodsInfo加入,传给填单界面
	
	private SnappingStepper stepper;
	private List<Fragment> fragmentList;//fragment集合
	private List<String> tabList;//tab下显示的标识
	private ViewPager mPager;
	private GoodsDetailBean goodsData;
	private CycleViewPager_New cycleViewPager;
	/**
	 * Copied from the response into the order entry.
	 */
	private boolean isOverSeas;//是否属于海淘
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<String> imageUrls =new ArrayList<String>();
	private List<String> links =new ArrayList<String>();
	/**
	 * The number of banners taken from the response. It stays 0 when the request fails or errcode
	 * is non-zero, and then no banner is built.
	 */
	private int length = 0;
	
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_credits_goods_detail);
		// Injection has to come before setSupportActionBar, because the toolbar is an injected
		// field.
		InjecttionInit.init(this);
		
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		mPager = (ViewPager) findViewById(R.id.viewpager);
		orderGoodsList =new ArrayList<>();
		cycleViewPager = (CycleViewPager_New) findViewById(R.id.goods_cycle_viewpager);
		
		stepper = (SnappingStepper) findViewById(R.id.stepper);
		// The lowest quantity is 1, which matches goodsNum's starting value shown by setText.
		stepper.setMinValue(1);
		stepper.setText(String.valueOf(goodsNum));
		
		initListener();
		initContentData();
	}
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		tv_buy.setOnClickListener(this);
		stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
			@Override
			public void onValueChange(View view, int value) {
				// Only changes coming from the stepper's own id update the quantity.
				switch (view.getId()) {
				case R.id.stepper:
					goodsNum = value;
					// For example, with 300 user points and 120 points per unit, a quantity of 2
					// costs 240 and the button is shown. A quantity of 3 costs 360, so the
					// unexchange label replaces the button.
					if (userCredits>= goodsCredits * goodsNum) {
						tv_buy.setVisibility(View.VISIBLE);
                        tv_unexchange.setVisibility(View.GONE);
					} else {
						tv_buy.setVisibility(View.GONE);
                        tv_unexchange.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		// The toolbar home arrow closes the screen.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Banner auto-scrolling runs only while the screen is in the foreground and is switched
		// off again in onPause.
		cycleViewPager.setWheel(true);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		cycleViewPager.setWheel(false);
	}

	/**
	 * 初始化底部内容详情
	 */
	private void initContentData() {
		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		// The launching intent must carry extras, because getString is called on the bundle
		// directly.
		goodsId = bundle.getString("goodsId");
		userCredits =bundle.getInt("userCredits", 0);
		
		requestContentData();
	}

	/**
	 * 请求积分商品详情
	 */
	private void requestContentData() {
		String url = AiTangNeet.getGoodsdetail();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId",goodsId);

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						// The finally block runs initViewPager and initBanner after any outcome of
						// this callback: a null result, a non-zero errcode or a parsing exception.
						try {
							if (result != null) {
								String errcode = JsonUtils.parseJsonBykey(result,
										"errcode");
								if (errcode.equals("0")) {
									goodsData = JsonUtils.parseBean(result,GoodsDetailBean.class);
									goodsCredits= goodsData.goodsDetail.integralCount;
									// This first check covers a single unit; the stepper listener
									// rechecks using the chosen quantity.
									if(userCredits>= goodsCredits){
										tv_buy.setVisibility(View.VISIBLE);
					                    tv_unexchange.setVisibility(View.GONE);
									}else{
										tv_buy.setVisibility(View.GONE);
					                    tv_unexchange.setVisibility(View.VISIBLE);
									}
									goodsOriginalPrice = goodsData.goodsDetail.originalPrice;
									goodsLogo =goodsData.goodsDetail.logo;
									isOverSeas=goodsData.goodsDetail.overseas;
									tv_detail.setText(goodsData.goodsDetail.name);
									tv_current.setText(goodsCredits+"积分");
									tv_original.setText("￥"+goodsOriginalPrice);
									// setFlags replaces every paint flag, which also drops
									// anti-aliasing, so the next line turns it back on.
									tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
									tv_original.getPaint().setAntiAlias(true);
									// Both branches give the banner count: 0 for an empty list,
									// otherwise its size.
									if(goodsData.goodsDetail.bannerList.size()<=0){
										length=0;
									}else{
										length=goodsData.goodsDetail.bannerList.size();
									}
									for(int i=0;i<length;i++){
										imageUrls.add(goodsData.goodsDetail.bannerList.get(i).url);
										// The link list receives the same URL as the image.
										links.add(goodsData.goodsDetail.bannerList.get(i).url);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally{
							initViewPager();
							initBanner();
						}
					}
					// The timeout, failure and error callbacks do nothing, so the tabs and banner
					// are never built on those paths.
					@Override
					public void onOverTime() {
					}
					@Override
					public void onFaile(String faile) {
					}
					@Override
					public void onError(String error) {
					}
				});
	}
	
	/**
	 * Builds two fragments, a tab title for each, and a pager. setupWithViewPager links the tabs
	 * to the pages.
	 */
	public void initViewPager(){
		//创建fragment
		Fragment imageAndTextFrag = ImageAndTextFragment.newInstance(goodsData);
		Fragment commentFrag = UnPostOrderFragment.newInstance(goodsId);
		
		//将Fragment加入集合中
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(imageAndTextFrag);
		fragmentList.add(commentFrag);
		
		//创建tab的list集合
		tabList = new ArrayList<String>();
		tabList.add("图文介绍");
		tabList.add("商品评价");
		
		//为tab添加标识(顺序要跟fragment加入的顺序相同,否则tab对应的fragment不一样)
		toolbar_tl_tab.addTab(toolbar_tl_tab.newTab().setText(tabList.get(0)));
		toolbar_tl_tab.addTab(toolbar_tl_tab.newTab().setText(tabList.get(1)));
		
		//为viewPager设置数据
		mPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList,tabList));
		mPager.setCurrentItem(0);
		toolbar_tl_tab.setupWithViewPager(mPager);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_buy:
			// The list is cleared so that only the current item and quantity are sent.
			orderGoodsList.clear();
			OrderGoodsInfo orderInfo =new OrderGoodsInfo();
			orderInfo.goodsId=goodsId;
			orderInfo.goodsName=tv_detail.getText().toString();
			orderInfo.goodsLogo=goodsLogo;
			orderInfo.goodsNum=goodsNum;
			// The price sent is the per-unit point cost as text, for example 120 becomes "120";
			// the quantity travels separately in goodsNum.
			orderInfo.goodsPrice=""+goodsCredits;
			orderInfo.overseas=isOverSeas;
			orderGoodsList.add(orderInfo);
			
			Intent intent = new Intent();
			intent.putExtra("userCredits", userCredits);
			// The cast chooses the Serializable overload of putExtra; the list is created as an
			// ArrayList.
			intent.putExtra("orderGoodsList",(Serializable)orderGoodsList);
			intent.setClass(this, FillCreditsOrderActivity.class);//跳转到填单界面
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void initBanner() {

		// Clearing both lists first means that calling this again does not duplicate the images.
		if(!infos.isEmpty()){
			infos.clear();
		}
		if(!views.isEmpty()){
			views.clear();
		}
		// One ADInfo per banner URL, with its index as text for the content.
		for (int i = 0; i < length; i++) {
			if (imageUrls != null ||!imageUrls.isEmpty()) {
			
					ADInfo info = new ADInfo();
					info.setUrl(imageUrls.get(i));
					info.setContent(i + "");
					infos.add(info);
			}
		}

		if(infos != null || !infos.isEmpty()){
			// The views are padded with the last image at the front and the first image at the
			// end. For example, banners A, B, C give views C, A, B, C, A, to go with the cycle
			// mode set below.
			if (infos.size() >= 1) {
				views.add(ViewFactory.getImageView(mContext,
						infos.get(infos.size() - 1).getUrl()));
				for (int i = 0; i < infos.size(); i++) {
					views.add(ViewFactory.getImageView(mContext,
							infos.get(i).getUrl()));
				}
				views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));

				cycleViewPager.setCycle(true);
				cycleViewPager.setData(views, infos, mAdCycleViewListener);
				cycleViewPager.setWheel(true);
				cycleViewPager.setTime(5000);
				cycleViewPager.setIndicatorCenter();
			}
		}
	}
	
	/**
	 * Banner taps are received but not acted on.
	 */
	private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager_New.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
		}
	};
}
