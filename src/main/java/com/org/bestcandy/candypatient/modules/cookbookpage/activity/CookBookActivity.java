/*
 * Shows diet categories as swipeable pages and offers a full-screen food search. onCreate binds
 * the views and sends one category request. Each category in a successful response becomes a
 * CookBookFragment page and a tab title, kept at the same index in two parallel lists. The search
 * menu action opens a dialog in which every change to the text sends a search request. Accepted
 * results fill a list whose rows open FoodDetailActivity. searchData is shared by the search
 * callback and the row click handler, so a click always reads the last accepted response.
 */
package com.org.bestcandy.candypatient.modules.cookbookpage.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.cookbookpage.bean.SearchFoodBean;
import com.org.bestcandy.candypatient.modules.cookbookpage.fragment.CookBookFragment;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DietCategoryBean;
import com.org.bestcandy.candypatient.modules.recordpage.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 饮食模块
 */
public class CookBookActivity extends BActivity {
	/**
	 * Filled by InjecttionInit.init in onCreate and null before that call, so nothing may touch it
	 * earlier.
	 */
	@Injection
	private Toolbar toolbar;
	@Injection
	private TabLayout tab_title;
	private ViewPager mPager;
	private List<Fragment> fragmentList;
	private List<String> tabList;
	private MyFragmentPagerAdapter viewPagerAdapter;
	/**
	 * Number of categories in the last successful category response, which is also the number of
	 * pages and tabs built from it.
	 */
	private int num = 0;
	private DietCategoryBean data;
	/**
	 * Last accepted search response. Row clicks index its diet list by list position, which works
	 * because the adapter rows are built from this list in the same order.
	 */
	private SearchFoodBean searchData;
	
	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);

		setContentView(R.layout.activity_cookbook);
		// The toolbar is handed to setSupportActionBar on the next line, so injection has to
		// happen first.
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		// Both lists must exist before requestData, because its callback appends to them.
		fragmentList = new ArrayList<Fragment>();
		tabList = new ArrayList<String>();
		// The request is asynchronous, so the pager stays empty until onSuccess builds it.
		requestData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			break;
		case R.id.action_search:
			loadToolBarSearch();
			break;
		}
		// Both handled cases still fall through to the superclass call, and its result is what
		// gets returned.
		return super.onOptionsItemSelected(item);
	}

	private void requestData() {
		String url = AiTangNeet.getDietCategory();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		final JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject,
				new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						try {
							if (result != null) {
								String errcode = JsonUtils.parseJsonBykey(
										result, "errcode");
								// Only errcode "0" builds pages. Any other code leaves the screen
								// without tabs or pages.
								if (errcode.equals("0")) {
									data = JsonUtils.parseBean(result,
											 DietCategoryBean.class);
									num = data.categoryList.size();
									// With two categories, index 0 gets the first fragment and tab
									// title and index 1 the second, so page i and tab i always
									// describe the same category.
									for (int i = 0; i < num; i++) {
										CookBookFragment cbFrag = CookBookFragment
												.newInstance(data.categoryList
														.get(i).id);
										fragmentList.add(cbFrag);
										tabList.add(data.categoryList.get(i).name);
										tab_title
												.addTab(tab_title
														.newTab()
														.setText(tabList.get(i)));
									}
									// The adapter receives the same list objects that were just
									// filled, so pages and titles line up by index.
									viewPagerAdapter = new MyFragmentPagerAdapter(
											getSupportFragmentManager(),
											fragmentList, tabList);

									mPager.setCurrentItem(0);
									mPager.setAdapter(viewPagerAdapter);

									// TabLayout.setupWithViewPager removes the existing tabs and
									// refills them from the pager adapter, so this call decides
									// the tabs that finally show.
									tab_title.setupWithViewPager(mPager);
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

	/*
	 * 
	 * 显示搜索框及键盘
	 */
	public void loadToolBarSearch() {
		// The view is inflated with no parent because it becomes the dialog's whole content.
		final View view = getLayoutInflater().inflate(
				R.layout.view_toolbar_search, null);
		LinearLayout parentLayout = (LinearLayout) view
				.findViewById(R.id.parent_toolbar_search);
		ImageView imgToolBack = (ImageView) view
				.findViewById(R.id.img_tool_back);
		final EditText edtToolSearch = (EditText) view
				.findViewById(R.id.edt_tool_search);
		final ListView listSearch = (ListView) view
				.findViewById(R.id.list_search);
		final TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);

		view.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		edtToolSearch.setHint("搜索更多食谱");
		// A new dialog and a new set of listeners are built each time the search action is chosen.
		final Dialog toolbarSearchDialog = new Dialog(this,
				R.style.MaterialSearch);
		toolbarSearchDialog.setContentView(view);
		toolbarSearchDialog.setCancelable(true);
		// The layout is matched to the parent in both directions, so the dialog covers the screen,
		// and setCancelable also lets the back key close it.
		toolbarSearchDialog.getWindow()
				.setLayout(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		toolbarSearchDialog.getWindow().setGravity(Gravity.BOTTOM);
		toolbarSearchDialog.show();
		// Asks for the soft keyboard to stay visible, so the user can type straight away.
		toolbarSearchDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		listSearch.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long rowId) {
				 Intent intent = new Intent();
				 intent.setClass(mContext, FoodDetailActivity.class);
				 // Sends the chosen diet's id under "dietId", the extra key that
				 // FoodDetailActivity reads.
				 intent.putExtra("dietId",searchData.getDietList().get(position).getId());
				 startActivity(intent);
			}
		});

		edtToolSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text starts a request, while empty text hides both the list and the
				// empty message.
				if (s.length() > 0) {
					TreeMap<String,Object> pairs = new TreeMap<String,Object>();
					pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
					// The text is copied into a final string so the callback can compare it with
					// what the box holds when the response arrives.
					final String key = s+"";
					pairs.put("key", key);
					pairs.put("pageNo", 1);
					pairs.put("pageSize", 220);
					JSONObject jsonObject = new JSONObject(pairs);
					String URL = AiTangNeet.searchDiet();
					// Each change sends its own request. Only a response for the text still in
					// the search box sets searchData and the shown list.
					JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
							new HttpCallBack() {

								@Override
								public void onSuccess(String result) {
									if (result != null
											&& key.equals(edtToolSearch.getText().toString())) {
										String errcode = JsonUtils.parseJsonBykey(
												result, "errcode");
										if (errcode.equals("0")) {
											searchData = JsonUtils.parseBean(result,
													SearchFoodBean.class);
											// A missing or empty diet list shows the empty message
											// in place of the list.
											if (searchData.getDietList() != null
													&& !searchData.getDietList()
															.isEmpty()) {
												// Names are added in the same order as the diet
												// list, so row i maps to
												// searchData.getDietList().get(i).
												ArrayList<String> foodList = new ArrayList<String>();
												int num = searchData.getDietList().size();
												for (int i = 0; i < num; i++) {
													foodList.add(searchData
															.getDietList().get(i).getName());
												}
												SearchAdapter searchAdapter = new SearchAdapter(
														CookBookActivity.this, foodList,true);
												listSearch.setVisibility(View.VISIBLE);
												txtEmpty.setVisibility(View.GONE);
												listSearch.setAdapter(searchAdapter);
											} else {
												listSearch.setVisibility(View.GONE);
												txtEmpty.setVisibility(View.VISIBLE);
												txtEmpty.setText("暂无此类食谱");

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
					// After the box is cleared, no later response can be shown, because its key is
					// never an empty string.
					listSearch.setVisibility(View.GONE);
					txtEmpty.setVisibility(View.GONE);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	

		imgToolBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only dismisses the dialog. The last searchData stays in the field.
				toolbarSearchDialog.dismiss();
			}
		});

	}

}
