/*
 * Shows one shop item, fetched by the "goodsId" intent extra, and lets the user add it to the
 * cart, buy it through a quantity dialog, or share it. onCreate injects the views, then starts two
 * independent requests: the item details and the free-postage threshold. A successful details
 * response fills the price and sales views, collects banner URLs into imageUrls and length, and
 * then builds the two-tab pager and the looping banner. The buy dialog and the share path read the
 * fields that response stored: goodsPrice, goodsLogo, isOverSeas and goodsData. goodsNum is shared
 * between the quantity stepper and the order confirm button.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager_New;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.screen.utils.ScreenUtils;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.sp.SP;
import com.org.bestcandy.candypatient.common.utils.NoDoubleClickUtils;
import com.org.bestcandy.candypatient.modules.mainpage.beans.ADInfo;
import com.org.bestcandy.candypatient.modules.mainpage.utils.ViewFactory;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.FreePostBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsDetailBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;
import com.org.bestcandy.candypatient.modules.shoppage.fragments.ImageAndTextFragment;
import com.org.bestcandy.candypatient.modules.shoppage.fragments.UnPostOrderFragment;
import com.org.bestcandy.candypatient.modules.shoppage.widget.SnappingStepper;
import com.org.bestcandy.candypatient.modules.shoppage.widget.listener.SnappingStepperValueChangeListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class GoodsDetailActivity extends BActivity implements View.OnClickListener{
	@Injection
	private Toolbar toolbar;
	/** 添加购物车 */
	@Injection
	private TextView tv_add;
	/** 立即购买 */
	@Injection
	private TextView tv_buy;
	/** 分享 */
	@Injection
	private TextView tv_share;
	// ---------------------------------------------
	/** 现价 */
	@Injection
	private TextView tv_current;
	/** 原价 */
	@Injection
	private TextView tv_original;
	/** 销量 */
	@Injection
	private TextView tv_sales_number;
	/** 免邮的价格 */
	@Injection
	private TextView tv_freepost;
	/** 商品名称 */
	@Injection
	private TextView tv_detail;
	// ---------------------------------------------
	@Injection
	private TabLayout toolbar_tl_tab;
	/** ViewPager页面数据 */
	private ViewPager mPager;
	/**
	 * fragmentList and tabList are paired by index: tab title i labels fragment i in
	 * MyFragmentPagerAdapter, so both lists must keep the same order.
	 */
	private List<Fragment> fragmentList;
	private List<String> tabList;

	private String goodsId = "";
	/**
	 * These stay empty strings until the details response arrives, and the buy dialog copies
	 * goodsPrice into the order as it is at that moment.
	 */
	private String goodsPrice = "";
	private String goodsOriginalPrice = "";
	private LayoutInflater inflater;
	private GoodsDetailBean goodsData;// 商品详情

	private String goodsLogo = "";// 商品Logo
	/**
	 * Kept across dialog openings: each new buy dialog starts its stepper at the last chosen
	 * quantity rather than at 1.
	 */
	private int goodsNum = 1;// 商品数量
	private boolean isOverSeas;

	/** 订单信息参数数据 */
	private List<OrderGoodsInfo> orderGoodsList;

	/**
	 * Order matters: InjecttionInit.init must run after setContentView and before any injected
	 * view (toolbar, tv_*) is used. cycleViewPager must be assigned here, before onResume
	 * dereferences it.
	 */
	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);
		setContentView(R.layout.activity_goods_detail);
		InjecttionInit.init(this);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false); // 去掉标题

		mPager = (ViewPager) findViewById(R.id.viewpager);
		inflater = LayoutInflater.from(this);
		// Created once here so the buy dialog's confirm handler can clear and refill the same list
		// on every purchase.
		orderGoodsList = new ArrayList<OrderGoodsInfo>();
		// 顶部广告栏
		cycleViewPager = (CycleViewPager_New) findViewById(R.id.goods_cycle_viewpager);

		initListener();
		// The details request and the postage request run independently, so their responses may
		// arrive in either order.
		initContentData();
		getExemptPostagePrice();
	}

	private void initListener() {
		tv_share.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		tv_buy.setOnClickListener(this);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_goodsdetail, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		// 回退箭头
		case android.R.id.home: {
			finish();
			break;
		}
		// 点击购物车
		case R.id.action_shopcar: {
			intent = new Intent(this, ShoppingCarActivity.class);
			startActivity(intent);
			break;
		}
		// 点击的是订单
		case R.id.action_order: {
			intent = new Intent(this, MyOrderActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
		// Every item, including the handled ones, still falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/** 顶部广播 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * infos holds one ADInfo per real banner image; views holds the wrapped image list that
	 * initBanner builds from it.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<String> imageUrls = new ArrayList<>();
	private List<String> links = new ArrayList<>();
	private CycleViewPager_New cycleViewPager;

	@Override
	public void onResume() {
		super.onResume();
		// Turns the carousel wheel back on whenever the screen returns. onPause turns it off again
		// while the activity is not in front.
		cycleViewPager.setWheel(true);

	}

	@Override
	public void onPause() {
		super.onPause();
		cycleViewPager.setWheel(false);
	}

	// 初始化数据
	private void initContentData() {
		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so this screen must be started with extras that
		// include "goodsId".
		goodsId = intent.getExtras().getString("goodsId");
		requestContentData();
	}

	/**
	 * Banner image count, written by the details response and read by initBanner's loop. It stays
	 * 0 if the response never succeeds.
	 */
	private int length = 0;
	// 请求网络
	private void requestContentData() {
		String url = AiTangNeet.getGoodsdetail();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId", goodsId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// The finally block builds the pager and the banner after every success callback,
				// even when errcode is not "0" or parsing throws. In those cases goodsData may
				// still be null and length stays 0, so the banner is skipped.
				try {
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						goodsData = JsonUtils.parseBean(result, GoodsDetailBean.class);
						goodsPrice = goodsData.goodsDetail.promotionPrice;// 商品的现价
						goodsOriginalPrice = goodsData.goodsDetail.originalPrice;// 原价

						goodsLogo = goodsData.goodsDetail.logo;// 商品Logo
						isOverSeas = goodsData.goodsDetail.overseas;// 商品类型

						tv_detail.setText(goodsData.goodsDetail.name);
						tv_current.setText("￥" + goodsPrice);
						tv_original.setText("￥" + goodsOriginalPrice);
						// setFlags replaces all paint flags with the strike-through flag. The next
						// line re-enables anti-aliasing, which that call cleared.
						tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
						tv_original.getPaint().setAntiAlias(true);// 设置中划线并加清晰
						tv_sales_number.setText(goodsData.goodsDetail.monthlySales);
						// If bannerList is null, size() throws; the catch shows the failure toast
						// and the finally block still builds the UI. Example: 3 banners set length
						// to 3 and append 3 URLs.
						if (goodsData.goodsDetail.bannerList.size() > 0) {
							length = goodsData.goodsDetail.bannerList.size();
						} else {
							length = 0;
						}
						for (int i = 0; i < length; i++) {

							imageUrls.add(goodsData.goodsDetail.bannerList.get(i).url) ;
							links.add(goodsData.goodsDetail.bannerList.get(i).url);
						}

					} else {
						Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
				} finally {
					// 初始化ViewPager
					initViewPager();
					// 初始化图片轮播
					initBanner();
				}
			}

			@Override
			public void onFaile(String faile) {
				// On transport failure, error or timeout only a toast appears: neither the tabs
				// nor the banner are built.
				Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "获取商品详情失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 得到满多少元免邮
	 */
	private void getExemptPostagePrice() {
		String url = AiTangNeet.getExemptPostagePrice();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
				if (result != null) {
					// The label is set only on errcode "0". Any other outcome, including the three
					// failure callbacks below, leaves tv_freepost unchanged.
					if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						FreePostBean freePostPrice = JsonUtils.parseBean(result, FreePostBean.class);
						tv_freepost.setText(
						"满" + freePostPrice.getExemptPostagePrice() + "元免邮费");
						

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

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
	 * 加入购物车
	 */
	private void addShoppingCar() {
		String url = AiTangNeet.addToShoppingCart();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		// Only token and goodsId are sent, so the quantity chosen in the buy dialog does not
		// affect what is added to the cart.
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId", goodsId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						Toast.makeText(mContext, "加入购物车", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "加入购物车失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 初始化ViewPager */
	public void initViewPager() {

		// Can receive a null goodsData when the details response failed to parse, because the
		// finally block calls this regardless.
		Fragment imageAndTextFrag = ImageAndTextFragment.newInstance(goodsData);
		Fragment commentFrag = UnPostOrderFragment.newInstance(goodsId);
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(imageAndTextFrag);
		fragmentList.add(commentFrag);

		tabList = new ArrayList<String>();
		tabList.add("图文介绍");
		tabList.add("商品评价");

		// Tabs are added by hand before setupWithViewPager, which then re-labels them from the
		// adapter's titles.
		toolbar_tl_tab.addTab(toolbar_tl_tab.newTab().setText(tabList.get(0)));
		toolbar_tl_tab.addTab(toolbar_tl_tab.newTab().setText(tabList.get(1)));

		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabList));

		mPager.setCurrentItem(0);
		toolbar_tl_tab.setupWithViewPager(mPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_add: {
			// Repeated taps within the double-click window are ignored. The toast shows once the
			// server replies.
			if (!NoDoubleClickUtils.isDoubleClick()) {
				addShoppingCar();
			}
			break;
		}
		case R.id.tv_buy: {
			// 结算
			final Dialog dialog = new Dialog(this, R.style.animdialogfull);
			// Inflated with no parent; the dialog gets the view later through setContentView,
			// after the listeners are attached.
			View view = inflater.inflate(R.layout.dialog_buy_all_view, null);
			// 结算主布局参数
			TextView tv_btn_ok = (TextView) view.findViewById(R.id.tv_btn_ok);
			SnappingStepper stepper = (SnappingStepper) view.findViewById(R.id.stepper);
			// The stepper is seeded from the shared goodsNum, and its listener writes back into
			// that same field.
			stepper.setText(String.valueOf(goodsNum));// 商品数量
			// 商品数量监听
			stepper.setOnValueChangeListener(new SnappingStepperValueChangeListener() {
				@Override
				public void onValueChange(View view, int value) {
					switch (view.getId()) {
					case R.id.stepper:
						// The id check ignores value changes from any view other than the stepper.
						goodsNum = value;
						break;
					}
				}
			});
			// 跳转到下单页面
			tv_btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Zero or negative quantities close the dialog without opening the order page.
					// The user must reopen the dialog to retry.
					if (goodsNum <= 0) {
						dialog.dismiss();
						Toast.makeText(mContext, "请填入大于0的商品数量", Toast.LENGTH_SHORT).show();
					} else {
						// Cleared first so that repeated confirmations send exactly one entry, not
						// one per earlier purchase.
						orderGoodsList.clear();
						OrderGoodsInfo orderInfo = new OrderGoodsInfo();
						orderInfo.goodsId = goodsId;
						orderInfo.goodsName = tv_detail.getText().toString();
						orderInfo.goodsLogo = goodsLogo;
						orderInfo.goodsNum = goodsNum;
						orderInfo.goodsPrice = goodsPrice;
						orderInfo.overseas = isOverSeas;
						orderGoodsList.add(orderInfo);
						Intent intent = new Intent();
						// The ArrayList is passed as Serializable, so OrderGoodsInfo must stay
						// serializable for FillOrderActivity to receive it.
						intent.putExtra("orderGoodsList", (Serializable) orderGoodsList);
						intent.setClass(GoodsDetailActivity.this, FillOrderActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				}
			});
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			// 获取对话框窗体属性，宽度设为屏幕宽
			android.view.WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
			// Widening the window to ScreenUtils.WIDTH, together with the bottom gravity set
			// above, makes the dialog a full-width bottom sheet.
			attr.width = ScreenUtils.WIDTH;
			dialog.getWindow().setAttributes(attr);
			dialog.show();
			break;
		}
		case R.id.tv_share: {
			showShare();
			break;
		}
		}
	}

	// 分享
	private void showShare() {
		// Sharing needs the loaded name and logo, so it is refused until the details response has
		// filled goodsData.
		if (goodsData == null || goodsData.goodsDetail == null) {
			Toast.makeText(mContext, "商品信息未加载，暂不能分享", Toast.LENGTH_SHORT).show();
			return;
		}
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(goodsData.goodsDetail.name);
		// 标题链接
		oks.setTitleUrl("http://mobile.shop.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
		// 分享文本
		oks.setText("智糖-营养调理专家");
		// 链接
		oks.setUrl("http://mobile.shop.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
		// 缩略图链接
		oks.setImageUrl(goodsData.goodsDetail.logo);
		// 网站名称
		oks.setSite("智糖");
		// 网站地址
		oks.setSiteUrl("http://mobile.shop.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);

		// 评论
		oks.setComment("评论");
		// 启动分享GUI
		oks.setCallback(new OneKeyShareCallback());
		// The same product page link is built three times here and once more in postData. The four
		// must stay in step so that the shared link and the reported link match.
		oks.show(this);
	}

	public class OneKeyShareCallback implements PlatformActionListener {

		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			String channelType = "";
			// Maps the ShareSDK platform id to the channel code sent to the server; for example,
			// id 3 becomes "wxpyq". Any unlisted id leaves channelType empty, and postData is
			// still called.
			switch (platform.getId()) {
			case 1:
				channelType = "dx";
				break;
			case 2:
				channelType = "wx";
				break;
			case 3:
				channelType = "wxpyq";
				break;
			case 5:
				channelType = "qq";
				break;
			case 4:
				channelType = "xlwb";
				break;
			}
			// Only a completed share is reported; error and cancel only show toasts.
			postData(channelType);
			Toast.makeText(mContext, platform.getName() + "分享成功", Toast.LENGTH_SHORT).show();
		}

		public void onError(Platform platform, int action, Throwable t) {
			Toast.makeText(mContext, platform.getName() + "分享失败", Toast.LENGTH_SHORT).show();
		}

		public void onCancel(Platform platform, int action) {
			Toast.makeText(mContext, "取消" + platform.getName() + "分享", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 分享成功通知
	 * 
	 * @param channelType
	 */
	protected void postData(String channelType) {

		// Reports a completed share with contentType "goods" and the same link that was shared,
		// tagged with the channel code.
		String url = AiTangNeet.shareSuccess();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("contentType", "goods");
		pairs.put("url", "http://mobile.shop.example/hz/shangpinxiangqing.html?u=" + ShareprefectUtils.getString(SP.userId) + "&goodsId=" + goodsId);
		pairs.put("channelType", channelType);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				// Every errcode outcome, as well as the failure callbacks below, is ignored; this
				// report never changes the screen.
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
				} else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-1")) {
				} else if (JsonUtils.parseJsonBykey(result, "errcode").equals("-6")) {
				}
			}

			@Override
			public void onFaile(String faile) {

			}

			@Override
			public void onOverTime() {

			}

			@Override
			public void onError(String error) {

			}
		});
	}

	/** 初始化轮播 */
	private void initBanner() {
		// Both lists are cleared first, so a second call rebuilds the banner from scratch instead
		// of appending duplicates.
		if (!infos.isEmpty()) {
			infos.clear();
		}
		if (!views.isEmpty()) {
			views.clear();
		}
		// Runs length times, and each pass reads imageUrls.get(i), so imageUrls must hold at least
		// length entries.
		for (int i = 0; i < length; i++) {
			if (imageUrls != null || !imageUrls.isEmpty()) {
				ADInfo info = new ADInfo();
				info.setUrl(imageUrls.get(i));
				info.setContent("图片-->" + i);
				infos.add(info);
			}

		}
		// 将最后一个ImageView添加进来
		if (infos == null || infos.isEmpty() || infos.size() < 1) {
			// With no images the carousel is never configured, so the banner area stays empty.
			return;
		}
		// The wrapped view list is the last image, then all images, then the first. For example,
		// images A, B, C give views C, A, B, C, A while infos stays A, B, C. The extra ends let
		// the cycling pager loop around.
		views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));

		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));

		// Cycling must be enabled before setData, which receives both the wrapped views and the
		// unwrapped infos.
		cycleViewPager.setCycle(true);
		// 讲图片资源和广告文件设置
		cycleViewPager.setData(views, infos, mAdCycleViewListener);

		// The wheel is started here because onResume ran before the data existed. The interval of
		// 5000 is passed to setTime next.
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(5000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();

	}

	// 轮播图片点击不做处理
	private CycleViewPager_New.ImageCycleViewListener mAdCycleViewListener = new

			CycleViewPager_New.ImageCycleViewListener() {

		// Clicks on a banner image are received but do nothing. The listener is a field
		// initializer, so it already exists when initBanner passes it to setData.
		public void onImageClick(ADInfo info, int position, View imageView) {
		}
	};

}
