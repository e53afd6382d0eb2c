/*
 * Shows a paged list of one shop user's goods, with pull-to-refresh, add-to-cart and a search
 * dialog. onCreate reads shopUserId and shopUserType from the launching intent, sets up the
 * adapter and refresh view, then loads the first page. pageNo is the shared cursor: requestGoods
 * advances it after each non-empty page, and requestFromTop resets it to 1. The cart count label
 * tv_account is refreshed on resume, after a pull from the top and after each add to cart, using
 * goodsSize from the server reply. The toolbar search runs the same goods-list endpoint on each
 * non-empty text change and keeps the latest accepted reply in searchData for item clicks.
 */
package com.org.bestcandy.candypatient.modules.shoppage.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.mainpage.beans.GoodsBean;
import com.org.bestcandy.candypatient.modules.shoppage.adapters.GoodsListAdapter;
import com.org.bestcandy.candypatient.modules.shoppage.beans.GoodsOperateInCarBean;
import com.org.bestcandy.candypatient.modules.shoppage.beans.SearchGoodsBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 商品列表页面
 *
 */
public class GoodsListByUserActivity extends BActivity implements GoodsListAdapter.Callback {

	@Injection
	private Toolbar toolbar;

	/**
	 * Page to ask for next. It starts at 1 and is reset to 1 by requestFromTop. It grows only
	 * after a page with at least one item arrives, so page 1 replaces the list and later pages
	 * extend it.
	 */
	private int pageNo = 1;
	/**
	 * Both values come from the intent extras in initGridData and are sent unchanged with every
	 * list and search request.
	 */
	private String shopUserId = "";
	private String shopUserType = "";

	@Injection
	private TextView tv_account;
	@Injection
	private  ListView lv_goods;
	@Injection
	private PullToRefreshScrollView refresh_goods;
	private GoodsListAdapter mAdapter;
	/**
	 * Handed to the adapter at construction; the item click handler reads it by position to get
	 * the goods id.
	 */
	private List<GoodsBean.GoodsList> goodsList = new ArrayList<>();

	/* toolbar 搜索结果 */
	private SearchGoodsBean searchData;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_goods_list);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// initGridData and initAdapter must run before requestGoods, because the request sends
		// shopUserId and its reply handler writes into mAdapter.
		initGridData();
		initListener();
		initAdapter();
		initialize();
		requestGoods();
	}

	@Override
	protected void onResume() {
		super.onResume();
			// Runs on every resume, so the count also updates after coming back from
			// ShoppingCarActivity.
			getShoppingCartGoodsSize();
	}

	private void initListener() {

		tv_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ShoppingCarActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initAdapter() {
		mAdapter = new GoodsListAdapter(this, goodsList, this);
		lv_goods.setAdapter(mAdapter);
		lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击商品详情
				Intent intent = new Intent( mContext,
						GoodsDetailActivity2. class);
				intent.putExtra("goodsId", goodsList.get(position).getId());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				break;
			case R.id.action_search:
				loadToolBarSearch();
				break;
			default:
				break;
		}
		// Home closes the screen and the search item opens the dialog; the super call is still
		// made for every item.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 获取传进来的参数
	 */
	private void initGridData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Neither value has a default; together they scope every goods request to this shop user.
		shopUserId = bundle.getString("shopUserId");
		shopUserType = bundle.getString("shopUserType");
	}

	/**
	 * 初始化控件
	 */
	private void initialize() {

		// BOTH allows pulling down and pulling up; onRefresh below picks the action from the mode
		// in use.
		refresh_goods.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_goods.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling from the start reloads page 1; pulling from the end loads the next page
				// at the current pageNo.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					requestFromTop();
				} else {
					requestMoreData();
				}
			}
		});

	}

	/**
	 * 显示正在刷新视图
	 */
	protected void startRefresh() {
		refresh_goods.setRefreshing();
	}

	/**
	 * 刷新完成
	 */
	protected void refreshComplete() {
		refresh_goods.onRefreshComplete();
	}

	/**
	 * 设置当前模式
	 *
	 * @param mode
	 *            模式
	 */
	protected void setMode(PullToRefreshBase.Mode mode) {
		refresh_goods.setMode(mode);
	}

	/**
	 * 下拉刷新
	 */
	protected void requestFromTop() {
		// The reset makes the reply replace the list. BOTH is restored because an empty page
		// earlier left only PULL_FROM_START.
		pageNo = 1;
		setMode(PullToRefreshBase.Mode.BOTH);
		requestGoods();
		getShoppingCartGoodsSize();
	}

	/**
	 * 上拉加载更多
	 */
	protected void requestMoreData() {
		// pageNo is not changed here; requestGoods uses the value advanced by the last non-empty
		// page.
		requestGoods();

	}

	private void requestGoods() {
		String url = AiTangNeet.getGoodsListByUser();

		// pageNo and pageSize are sent as strings, with 10 items per page. For example, after two
		// non-empty pages pageNo is 3, so the next pull-up asks for items 21 to 30.
		TreeMap<String, Object> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("shopUserId", shopUserId);
		pairs.put("shopUserType", shopUserType);
		pairs.put("pageNo", pageNo + "");
		pairs.put("pageSize", "10");

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {

				// The refresh indicator is stopped on success and also in the timeout, failure and
				// error handlers below.
				refreshComplete();
				try {
					if (result != null) {
						String errcode = JsonUtils
								.parseJsonBykey(result, "errcode");
						if (errcode.equals("0")) {

							GoodsBean goodsData = JsonUtils.parseBean(result,
									GoodsBean.class);
							if (goodsData != null && goodsData.goodsList != null && goodsData.goodsList.size()>0) {
								// Page 1 uses the true flag, the same call the empty-first-page
								// branch makes with an empty list to blank the view.
								if (pageNo == 1) {
									mAdapter.appendData(goodsData.goodsList,true);
								}else {
									mAdapter.appendData(goodsData.goodsList);
								}
								mAdapter.notifyDataSetChanged();
								// pageNo only advances here, so a failed, rejected or empty reply
								// leaves the same page to be asked for again.
								pageNo++;

							} else {
								// An empty reply after page 1 means the end was reached. On page 1
								// it means the shop has no goods, and the list is cleared. Either
								// way pull-up is switched off until the next pull from the top.
								if(pageNo !=1 ){
									Snackbar.make(refresh_goods,"没有更多的商品了",Snackbar.LENGTH_LONG).show();
								}else{
									Snackbar.make(refresh_goods, "暂无商品", Snackbar.LENGTH_LONG).show();
									mAdapter.appendData(new ArrayList<GoodsBean.GoodsList>(), true);
									mAdapter.notifyDataSetChanged();
								}
								setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}


						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onOverTime() {
				refreshComplete();
			}

			@Override
			public void onFaile(String faile) {
				refreshComplete();
			}

			@Override
			public void onError(String error) {
				refreshComplete();
			}

		});

	}
	/**
	 * 图片列表item 加入购物车
	 */
	@Override
	public void click(View v, String goodsId) {
		// Adapter callback, fired from a list row's add-to-cart control with that row's goods id.
		addShoppingCar(goodsId);

	}
	/**
	 * 加入购物车操作
	 */
	private void addShoppingCar(String goodsId) {
		// When errcode is 0, goodsSize from the reply updates the label, falling back to 0 if
		// parsing gives null, and a success toast shows. Other outcomes change nothing.
		String url = AiTangNeet.addToShoppingCart();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("goodsId", goodsId);

		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null) {
						String errcode = JsonUtils
								.parseJsonBykey(result, "errcode");
						if (errcode.equals("0")) {
							GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
							if(data!= null){
								tv_account.setText(getString(R.string.account_number,data.goodsSize));
							}else {
								tv_account.setText(getString(R.string.account_number,0));
							}

							Toast.makeText(mContext, "成功加入购物车", Toast.LENGTH_SHORT).show();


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
	 * 购物车商品数量
	 */
	private void getShoppingCartGoodsSize() {
		// Only the token is sent. This handler also calls refreshComplete, so during
		// requestFromTop whichever of the two requests returns first ends the indicator.
		String url = AiTangNeet.getShoppingCartGoodsSize();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());

		JSONObject jsonObject = new JSONObject(pairs);

		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {

				refreshComplete();
				if (result != null) {
					try {
						String errcode = JsonUtils
								.parseJsonBykey(result, "errcode");
						if (errcode.equals("0")) {
							GoodsOperateInCarBean data = JsonUtils.parseBean(result, GoodsOperateInCarBean.class);
							if(data!= null){
								tv_account.setText(getString(R.string.account_number,data.goodsSize));
							}

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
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
	/*
		Toolbar search
	 */
	public void loadToolBarSearch() {
		final View view = getLayoutInflater().inflate(R.layout.view_toolbar_search, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.parent_toolbar_search);
		ImageView imgToolBack = (ImageView) view.findViewById(R.id.img_tool_back);
		final EditText edtToolSearch = (EditText) view.findViewById(R.id.edt_tool_search);
		final ListView listSearch = (ListView) view.findViewById(R.id.list_search);
		final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
		view.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		edtToolSearch.setHint("搜索更多店铺内商品");
		// Full-screen dialog holding the search field. The keyboard is forced visible after show.
		final Dialog toolbarSearchDialog = new Dialog(GoodsListByUserActivity.this, R.style.MaterialSearch);
		toolbarSearchDialog.setContentView(view);
		toolbarSearchDialog.setCancelable(true);
		toolbarSearchDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
		toolbarSearchDialog.show();
		toolbarSearchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Intent intent = new Intent( mContext,
						GoodsDetailActivity2. class);
				// Reads from searchData of the last accepted reply; the positions match because
				// the name list was built from it in the same order.
				intent.putExtra("goodsId", searchData.getGoodsList().get(position).getId());
				mContext.startActivity(intent);
			}
		});

		edtToolSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every non-empty change sends a request for page 1 with up to 110 results. These
				// paging values are sent as numbers, unlike requestGoods.
				if (s.length() > 0) {
					TreeMap<String, Object> pairs = new TreeMap<>();
					pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
					// The query text is captured so the reply can be checked against what the
					// field holds when it arrives.
					final String key = ""+s;
					pairs.put("key", key);
					pairs.put("shopUserId", shopUserId);
					pairs.put("shopUserType", shopUserType);
					pairs.put("pageNo", 1);
					pairs.put("pageSize", 110);
					JSONObject jsonObject = new JSONObject(pairs);
					String URL = AiTangNeet.getGoodsListByUser();
					JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							// A reply is dropped unless its key still equals the field text. For
							// example, typing "ab" sends "a" then "ab"; if the "a" reply arrives
							// last, it is ignored because the field reads "ab".
							if (result != null && key.equals(edtToolSearch.getText().toString())) {
								String errcode = JsonUtils
										.parseJsonBykey(result, "errcode");
								if (errcode.equals("0")) {
									searchData = JsonUtils.parseBean(result,
											SearchGoodsBean.class);

									// Each result is mapped to its name in list order for
									// SearchAdapter. An empty result shows the no-goods message
									// instead.
									if (searchData.getGoodsList() != null && !searchData.getGoodsList().isEmpty()) {
										ArrayList<String> foodList = new ArrayList<>();
										int num = searchData.getGoodsList().size();
										for (int i = 0; i < num; i++) {
											foodList.add(searchData.getGoodsList().get(i).getName());
										}
										SearchAdapter searchAdapter = new SearchAdapter(GoodsListByUserActivity.this, foodList, true);
										listSearch.setVisibility(View.VISIBLE);
										txtEmpty.setVisibility(View.GONE);
										listSearch.setAdapter(searchAdapter);
									} else {
										listSearch.setVisibility(View.GONE);
										txtEmpty.setVisibility(View.VISIBLE);
										txtEmpty.setText("暂无此类商品");
									}

								}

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

				} else {
					// Clearing the field hides both views; replies still in flight are then
					// dropped, since their key no longer equals the empty text.
					listSearch.setVisibility(View.GONE);
					txtEmpty.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		imgToolBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only closes the dialog; setCancelable also lets the back key close it.
				toolbarSearchDialog.dismiss();
			}
		});
	}

	
}
