/*
 * Shows the user's shopping cart as an expandable list, grouped by shop with one child row per
 * item, and lets the user select items and pay for them. onCreate fetches the free-shipping
 * threshold. onResume compares the server's item count with goodsSize and calls requestData to
 * rebuild the list only when the two differ. The adapter calls back into clickCheckBox, clickplus,
 * clickminus and clickDelete, which change the selection or ask the server to change the cart and
 * then reload. idList and selectGroupPosList hold the selection in the same order, and requestData
 * uses idList to re-mark items and recompute totalMoney after each reload.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.common.widgets.listview.swip.SwipeListView;
import com.org.bestcandy.candypatient.modules.mainpage.MainActivity;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsInCarCategoryAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.FreePostBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsInCarBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsOperateInCarBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.OrderGoodsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 购物车页面
 */
public class ShoppingCarActivity extends BActivity implements GoodsInCarCategoryAdapter.Callback{

	/**
	 * These view fields are read only after InjecttionInit.init(this) runs in onCreate, and the
	 * code relies on that call to fill them.
	 */
	@Injection
	private Toolbar toolbar;
	@Injection
	private TextView tv_buy, tv_freepost,tv_total,go_shopping;
	@Injection
	private SwipeListView lv_goods;

	//接口数据封装类
	private GoodsInCarBean data;
	/**
	 * Built in onCreate, then cleared and refilled on every buy click before being sent to
	 * FillOrderActivity as a Serializable extra.
	 */
	private List<OrderGoodsInfo> orderGoodsList;

	/** 购物车商家 */
	private ArrayList<GoodsInCarBean.ShoppingCart> titleList = new ArrayList<>();
	/** 购物车商家商品 */
	private ArrayList<List<GoodsInCarBean.GoodsList>> contentList = new ArrayList<>();

	/** 选中的商品id存储集合 */
	private List<String> idList = new ArrayList<>();

	/**
	 * Holds the group position of each selected item; entry i goes with idList entry i, so both
	 * lists must grow and shrink together.
	 */
	private List<Integer> selectGroupPosList = new ArrayList<>();

	private int titlePos = 0;

	/** 合计金额 */
	private float totalMoney = 0;
	/** 免邮价格 */
	private float freePostMoney = 0;

	/** 购物车数量变量goodSize */
	private int goodsSize = 0;
	/**
	 * Until the free-postage reply arrives, freePostMoney stays 0, so any hint computed before
	 * then compares the total against 0.
	 */
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_goods_car);
		// Runs after setContentView and before the injected toolbar and list are first used just
		// below.
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		//设置标题是否显示
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		//设置空白提示语
		lv_goods.setEmptyView(findViewById(R.id.ll_empty));
		orderGoodsList = new ArrayList<OrderGoodsInfo>();
		addListener();
		// The cart itself is not loaded here; loading starts from the count check in onResume.
		getExemptPostagePrice();
	}

	@Override
	protected void onResume() {
		// On the first visit goodsSize is 0, so a server count of 3 differs and triggers
		// requestData. A server count of 0 matches and leaves the list empty.
		super.onResume();
		//查询购物车商品数量
		getShoppingCartGoodsSize();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
		// Finishes the screen on the toolbar's home icon, then still passes the item to super.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	private void addListener() {

		//跳转商家的商品列表
		lv_goods.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Indexes data.shoppingCart by group position. Returning true consumes the click,
				// so tapping a shop opens its goods list instead of collapsing the group.
				Intent intent = new Intent(mContext, GoodsListByUserActivity.class);
				intent.putExtra("shopUserId", data.shoppingCart.get(groupPosition).shopUserId);
				intent.putExtra("shopUserType", data.shoppingCart.get(groupPosition).shopUserType);
				mContext.startActivity(intent);
				return true;
			}
		});

		//跳转商品详情
		lv_goods.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Opens the detail page of the tapped item; returning false leaves the click
				// unconsumed.
				Intent intent = new Intent(mContext, GoodsDetailActivity2.class);
				intent.putExtra("goodsId", data.shoppingCart.get(groupPosition).goodsList.get(childPosition).id);
				mContext.startActivity(intent);
				return false;
			}
		});
		tv_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing when no item is selected.
				if (idList != null && !idList.isEmpty()){
					orderGoodsList.clear();
					// For each selected id this scans every group's goods and copies name, logo,
					// count, price and overseas flag from the matching row. The order list
					// therefore follows selection order, not list order.
					for (int i = 0; i < idList.size(); i++) {
						OrderGoodsInfo orderInfo = new OrderGoodsInfo();
						orderInfo.goodsId = idList.get(i);
						for (int j = 0; j < titleList.size(); j++) {
							for (int n = 0; n < contentList.get(j).size(); n++) {
								if (orderInfo.goodsId.equals(contentList.get(j).get(n).id)) {
									orderInfo.goodsName = contentList.get(j).get(n).name;
									orderInfo.goodsLogo = contentList.get(j).get(n).logo;
									orderInfo.goodsNum = contentList.get(j).get(n).num;
									orderInfo.goodsPrice = contentList.get(j).get(n).price;
									orderInfo.overseas = contentList.get(j).get(n).overseas;
									orderGoodsList.add(orderInfo);
								}
							}
						}
					}
					// The receiving screen gets a serialized snapshot of the list as it stands at
					// the moment of the click.
					Intent intent = new Intent();
					intent.putExtra("orderGoodsList",
							(Serializable) orderGoodsList);
					intent.setClass(ShoppingCarActivity.this,
							FillOrderActivity.class);
					startActivity(intent);
				}
			}
		});
		go_shopping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to MainActivity with the "first_id" extra set.
				Intent i = new Intent();
				i.setClass(ShoppingCarActivity.this, MainActivity.class);
				i.putExtra("first_id", 123);
				startActivity(i);
			}
		});
	}
	/**
	 * 获取购物车商品
	 */
	private void requestData() {
		// 封装json，读取token
		String url = AiTangNeet.getShoppingCart();
		// Every request in this class sends the token as its only field, or with "goodsId" added,
		// in a JSON body built from a TreeMap.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// The screen changes only when "errcode" is "0"; any exception while parsing
					// is printed and the UI is left as it was.
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
							.equals("0")) {
						data = JsonUtils.parseBean(result,
								GoodsInCarBean.class);
						// The lists and the total are reset before rebuilding, so the total counts
						// only items still in the cart.
						titleList.clear();
						contentList.clear();
						totalMoney = 0;
						if (data.shoppingCart != null) {
							int countTitle = data.shoppingCart.size();
							for (int i = 0; i < countTitle; i++) {
								//给titleList赋值数据，数据包括商家名称和商家下面的列表
								titleList.add(data.shoppingCart.get(i));
								if (data.shoppingCart.get(i).goodsList != null) {
									int countchild = data.shoppingCart.get(i).goodsList.size();
									for(int j=0;j<countchild;j++){
										// Selection survives a reload: each item whose id is in
										// idList is marked selected and adds price times count.
										// For example, price "12.5" with count 2 adds 25.0.
										if(idList.isEmpty() || idList==null){
											totalMoney=0;
										}else if (!idList.isEmpty() && idList != null) {
											for (String s : idList) {
												if (s.equals(data.shoppingCart.get(i).goodsList.get(j).id)) {
													data.shoppingCart.get(i).goodsList.get(j).setSelected(true);
													float f = data.shoppingCart.get(i).goodsList.get(j).num;
													totalMoney = Float.parseFloat(data.shoppingCart.get(i).goodsList.get(j).price)*f+totalMoney;
												}
											}
										}
									}
									// A shop whose goodsList is null gets a title entry but no
									// content entry.
									contentList.add(data.shoppingCart.get(i).goodsList);
								}
							}
							// A new adapter is made on every reload, with this activity as the
							// callback for checkbox, plus, minus and delete clicks.
							GoodsInCarCategoryAdapter adapter = new GoodsInCarCategoryAdapter(mContext, titleList, contentList, ShoppingCarActivity.this);
							lv_goods.setAdapter(adapter);
							// Expands every group so all items show at once, and hides the expand
							// arrow.
							for (int i = 0; i < countTitle; i++) {
								lv_goods.expandGroup(i);
								lv_goods.setGroupIndicator(null);
							}
							// Rounds to two decimals: 37.456 becomes 3746 after the multiply and
							// round, then 37.46.
							tv_total.setText("￥" + Math.round(totalMoney*100)/100f);
							// Picks one of three hints. "Reached" when the total is at or above
							// the threshold. "Still short" showing the gap when the total is below
							// it but above 0; with a threshold of 99 and a total of 60, the gap is
							// 39.0. Otherwise, when the total is 0, only the threshold is shown.
							if(totalMoney-freePostMoney >=0){
								tv_freepost.setText("已满￥" + freePostMoney + "，已免运费");
							}else if(freePostMoney-totalMoney>0 && freePostMoney-totalMoney<freePostMoney){
								tv_freepost.setText("满￥" + freePostMoney + "免运费，还差￥" + Math.round((freePostMoney-totalMoney)*100)/100f);
							}else{
								tv_freepost.setText("满￥" + freePostMoney + "免运费");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Timeouts, failures and errors are ignored, so the screen keeps its previous content.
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
	 * 询问免邮价格
	 */
	private void getExemptPostagePrice(){
		// 封装json，读取token
		String url = AiTangNeet.getExemptPostagePrice();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
							.equals("0")) {
						FreePostBean freePostPrice = JsonUtils.parseBean(result, FreePostBean.class);
						// Stores the threshold as a float and shows the plain threshold hint; the
						// list hint is then recomputed on the next reload or checkbox click.
						freePostMoney = (float) freePostPrice.getExemptPostagePrice();
						tv_freepost.setText("满￥" + freePostMoney + "元免运费");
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
	 * 添加商品到预约车中
	 * @param goodsId
	 */
	private void addShoppingCar(final String goodsId){
		// 封装json，读取token
		String url = AiTangNeet.addToShoppingCart();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId", goodsId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
							.equals("0")) {
						// After the server accepts one more unit, the list is rebuilt. goodsSize
						// is incremented at once, so the next count check in onResume finds a
						// match and does not reload again.
						titleList.clear();
						contentList.clear();
						totalMoney = 0;
						requestData();
						goodsSize++;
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
	 * 从预约车中减少某一商品
	 * @param goodsId
	 */
	private void reduceFromShoppingCart(final String goodsId){
		// 封装json，读取token
		String url = AiTangNeet.reduceFromShoppingCart();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId", goodsId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
							.equals("0")) {
						// Same as adding one unit, but goodsSize is decremented to follow the
						// server's lower count.
						titleList.clear();
						contentList.clear();
						totalMoney = 0;
						requestData();
						goodsSize--;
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
	 * 从预约车中删除某一商品
	 * @param goodsId
	 */
	private void deleteFromShoppingCart(final String goodsId){
		// 封装json，读取token
		String url = AiTangNeet.deleteFromShoppingCart();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId", goodsId);
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
							.equals("0")) {
						// Instead of reloading directly, this asks for the count. goodsSize is not
						// changed on delete, so a changed server count makes
						// getShoppingCartGoodsSize call requestData.
						getShoppingCartGoodsSize();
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
	 * 查询预约车中所有商品数量
	 */
	private void getShoppingCartGoodsSize(){
		// 封装json，读取token
		String url = AiTangNeet.getShoppingCartGoodsSize();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null
							&& JsonUtils.parseJsonBykey(result, "errcode")
							.equals("0")) {
						// This local data is the count reply and hides the cart field of the same
						// name. Only goodsSize from it is used.
						GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
						// Reloads only on a mismatch, then stores the server count so later checks
						// find a match.
						if (goodsSize != data.goodsSize) {
							titleList.clear();
							contentList.clear();
							totalMoney = 0;
							requestData();
							goodsSize = data.goodsSize;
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
	 * Called by the adapter when a row's checkbox changes. The money math parses price as a float,
	 * so an unparsable price string throws out of this method.
	 */
	@Override
	public void clickCheckBox(View v, int groupPosition, boolean isChecked,String goodsId, int num,String price) {
		if (isChecked) {
			// A second check of an already selected id returns early, so an item is never counted
			// twice in the total.
			for (String s : idList) {
				if (s.equals(goodsId)) {
					return;
				}
			}
			idList.add(goodsId);
			selectGroupPosList.add(groupPosition);
			// For example, a count of 3 at "4.20" adds 12.6 to the total.
			totalMoney = totalMoney+num*Float.parseFloat(price);
			tv_total.setText("￥"+Math.round(totalMoney*100)/100f);
		} else {
			if (idList == null || idList.isEmpty()) {
				return;
			}
			// Removes matching entries from both lists at the same index so that they stay
			// aligned, and subtracts count times price.
			for (int i = 0; i < idList.size(); i++) {
				if (idList.get(i).equals(goodsId)) {
					idList.remove(i);
					selectGroupPosList.remove(i);
					totalMoney = totalMoney - num*Float.parseFloat(price);
				}
			}
			tv_total.setText("￥"+Math.round(totalMoney*100)/100f);
		}
		// Same three-way free-shipping hint as in requestData, recomputed from the changed total.
		if(totalMoney-freePostMoney >=0){
			tv_freepost.setText("已满￥" + freePostMoney + "，已免运费");
		}else if(freePostMoney-totalMoney>0 && freePostMoney-totalMoney<freePostMoney){
			tv_freepost.setText("满￥" + freePostMoney + "免运费，还差￥" + Math.round((freePostMoney-totalMoney)*100)/100f);
		}else{
			tv_freepost.setText("满￥" + freePostMoney + "免运费");
		}

		// A selection spanning groups disables the buy button and shows a notice.
		if(selectionSpansGroups()){
			tv_buy.setBackgroundColor(getResources().getColor(R.color.bottom_inactive_color));
			tv_buy.setEnabled(false);
			// The notice is a short Snackbar with a custom background, alpha and text color; the
			// buy button stays disabled until a later selection fits in one group.
			Snackbar sBar=Snackbar.make(tv_buy, "请注意!商城不支持跨分区购买商品~",Snackbar.LENGTH_SHORT);
			sBar.getView().setBackgroundColor(getResources().getColor(R.color.bottom_active_color));
			sBar.getView().setAlpha(0.9f);
			TextView textView=(TextView)sBar.getView().findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.parseColor("#fafafa"));
			sBar.show();
		}else{
			tv_buy.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			tv_buy.setEnabled(true);
		}
	}
	/**
	 * Whether any two neighbouring entries of selectGroupPosList come from different groups.
	 * Entries are in selection order, so a selection spanning groups A, B, A is caught at the
	 * A-to-B step.
	 */
	private boolean selectionSpansGroups() {
		// With zero or one entry the loop body never runs, so the result is false.
		for (int i = 1; i < selectGroupPosList.size(); i++) {
			if (!selectGroupPosList.get(i-1).equals(selectGroupPosList.get(i))) {
				return true;
			}
		}
		return false;
	}
	@Override
	public void clickminus(View v, String goodsId) {
		// The list and goodsSize update in the reduce callback once the server confirms.
		reduceFromShoppingCart(goodsId);
	}
	@Override
	public void clickplus(View v, String goodsId) {
		// The list and goodsSize update in the add callback once the server confirms.
		addShoppingCar(goodsId);
	}
	@Override
	public void clickDelete(View v, String goodsId) {
		// The deleted item is dropped from the selection before the server call. totalMoney is not
		// adjusted here; requestData rebuilds it from idList if the count check reloads.
		if (idList != null && !idList.isEmpty()){
			for (int i = 0; i < idList.size(); i++) {
				if(idList.get(i).equals(goodsId)){
					idList.remove(i);
					// 分区列表与idList一一对应，需同步移除
					if (i < selectGroupPosList.size()) {
						selectGroupPosList.remove(i);
					}
				}
			}
			// Re-enables the buy button once the remaining selection sits within one group, but
			// leaves it as it is otherwise.
			if (!selectionSpansGroups()) {
				tv_buy.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				tv_buy.setEnabled(true);
			}
		}
		// Sent whether or not the item was selected.
		deleteFromShoppingCart(goodsId);
	}
}
