/*
 * Shows a paged exercise list for the user to pick from, plus a search dialog over the same list
 * endpoint. pageNo drives the paging. The delayed start and pull-down load page 1, and pull-up
 * loads the next page. An empty page stops further loading by narrowing the pull mode. Picking an
 * exercise from either list stores its fields and energy per minute in shared preferences and
 * opens an AddSportDialog kept in the dialog field; confirming it ends the activity.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.cookbookpage.adapter.SearchAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.SportListAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.SportList;
import com.org.bestcandy.candypatient.modules.measurepage.beans.SportListBean;
import com.org.bestcandy.candypatient.modules.measurepage.dialog.AddSportDialog;

import java.util.ArrayList;
import java.util.TreeMap;

import org.json.JSONObject;

public class AddSportActivity extends BActivity {

	@Injection
	private Toolbar toolbar;
	@Injection
	private PullToRefreshScrollView refresh_sport;

	private MyListView mListView;
	/**
	 * Holds the paged main list, with one SportListAdapter holder per row. Item clicks read their
	 * row back from its data by position.
	 */
	private DataAdapter da;
	/**
	 * Latest accepted search response only. The paging callback parses into a local variable of
	 * the same name, so paging never writes here.
	 */
	private SportListBean data;
	
	/**
	 * Next page to request. requestFromTop resets it to 1, and it is advanced only after a
	 * non-empty page arrives.
	 */
	private int pageNo = 1;
	/**
	 * Created with the activity on its thread. It is used only for the delayed first load.
	 */
	private Handler handler = new Handler();

	/**
	 * The most recent AddSportDialog, replaced on each pick from either list. Its confirm callback
	 * refers to it through this field.
	 */
	private AddSportDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_sport);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// The list and adapter, then the refresh listener, are set up before the delayed first
		// load can use them.
		initAction();
		initialize();
		// Nothing else loads the first page on open. After 300 ms the view is put into its
		// refreshing state and the first page is requested.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				startRefresh();
			}
		}, 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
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
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initAction() {
		mListView = (MyListView)this.findViewById(R.id.lv_add_sport);
		// Each row's holder is built with the application context rather than the activity.
		da = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				return new SportListAdapter(CandyApplication.getApplication());
			}
		});
		mListView.setAdapter(da);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The clicked position is cast straight to SportList from the adapter's data, the
				// same list the paging callback fills.
				SportList sportPositonBean = (SportList)da.getData().get(position);
				final String sportId = sportPositonBean.id;
				final String name = sportPositonBean.name;
				final String image = sportPositonBean.image;
				// For energy "120" and minutes "30" this gives "120千卡/30分钟".
				final String standard = sportPositonBean.energy+"千卡/"+sportPositonBean.minutes+"分钟";
				
				// energy and minutes are parsed from strings. A non-numeric value makes
				// Integer.valueOf throw NumberFormatException inside this click handler.
				int energy = Integer.valueOf(sportPositonBean.energy);
				int unit = Integer.valueOf(sportPositonBean.minutes);
				// Energy per minute is rounded to two decimals. For energy 100 and minutes 30, per
				// is about 3.3333, per*100 rounds to 333, and 333/100 gives 3.33f. The division is
				// done in float, so minutes 0 yields Infinity rather than throwing.
				float per = (float)energy/unit;
				float p = (float)Math.round(per * 100) / 100;
				final float sportper = p;
				
				final int star = sportPositonBean.star;
				ShareprefectUtils.saveString("sportId", sportId);
				ShareprefectUtils.saveString("sportname", name);
				ShareprefectUtils.saveString("sportimage", image);
				ShareprefectUtils.saveString("sportstandard", standard);
				ShareprefectUtils.saveint("sportstar", star);
				ShareprefectUtils.savefloat("sportper", sportper);
				
				dialog  = new AddSportDialog(AddSportActivity.this);
				// Not cancelable, so the back key and outside taps do not close it.
				dialog.setCancelable(false);
				dialog.show();
				dialog.setConfirmPressedListener(new AddSportDialog.OnConfirmPressedListener() {
					@Override
					public void onConfirmPressed() {
						// The list is disabled before closing so that no further item clicks open
						// another dialog while the activity finishes.
						mListView.setEnabled(false);
						dialog.cancel();
						finish();
					}
				});
			}
		});
	}
	
	private void initialize(){
		// BOTH allows pull-down to refresh and pull-up to load more. requestFromTop restores it
		// after an empty page has narrowed it.
		refresh_sport.setMode(Mode.BOTH);
		refresh_sport.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

				// The mode reported at the moment of the pull tells which direction triggered it:
				// pull from start reloads page 1, and any other mode loads the next page.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 刷新
					requestFromTop();
				} else {// 加载更多
					requestMoreData();
				}
			}
		});
	}
	
	protected void startRefresh() {
		refresh_sport.setRefreshing();
		requestFromTop();
	}
	
	/**
	 * Every request outcome, whether success, timeout, failure or error, calls this so the
	 * indicator always stops.
	 */
	protected void refreshComplete() {
		refresh_sport.onRefreshComplete();
	}

	protected void setMode(Mode mode) {
		refresh_sport.setMode(mode);
	}

	/**
	 * Resetting pageNo and the mode together re-enables load-more after an earlier empty page had
	 * turned it off.
	 */
	protected void requestFromTop() {
		pageNo = 1;
		setMode(Mode.BOTH);
		requestData();
	}

	/**
	 * Uses the current pageNo, which the last non-empty page has already advanced.
	 */
	protected void requestMoreData() {
		requestData();
	}
	
	private void requestData(){
		String url = AiTangNeet.getSportList();
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();

		pairs.put("token", AiTangNeet.getToken());
		pairs.put("pageNo", pageNo);
		pairs.put("pageSize", 20); 
		JSONObject jsonObject = new JSONObject(pairs);
		
		JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					// The indicator is stopped first, so it ends even if the parsing below throws.
					refreshComplete();
					if(result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						SportListBean data = JsonUtils.parseBean(result, SportListBean.class);
						if (data != null && data.sportList != null && data.sportList.size() > 0) {
							// The first page passes true as a second argument, which the calls for
							// later pages leave out.
							if(pageNo == 1){
								da.appendData(data.sportList, true);
							}else{
								da.appendData(data.sportList);
							}
							da.notifyDataSetChanged();
							// Advanced only here, so a failed or empty request asks for the same
							// page again next time.
							pageNo ++;
						} else {
							// An empty first page reports that there are no exercises, and an
							// empty later page reports the end of the list. Both limit pulling to
							// the start so load-more stops until the next refresh from the top.
							if(pageNo != 1){
								Snackbar.make(refresh_sport, "运动列表到底了", Snackbar.LENGTH_LONG).show();
							}else{
								Snackbar.make(refresh_sport, "暂无运动列表", Snackbar.LENGTH_LONG).show();
							}
							setMode(Mode.PULL_FROM_START);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onOverTime() {
				// Timeouts, failures and errors only stop the indicator. pageNo and the mode stay
				// as they were.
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
	 * Opens a full-screen search dialog that queries the same endpoint as the paged list, adding a
	 * key and asking for page 1 with size 110. Results go into the data field, which this dialog's
	 * item clicks read back.
	 */
	public void loadToolBarSearch(){
		LayoutInflater inflater = getLayoutInflater();
		View toolBarSearch = inflater.inflate(R.layout.view_toolbar_search, null);
		LinearLayout parent_toolbar_search = (LinearLayout) toolBarSearch.findViewById(R.id.parent_toolbar_search);
		ImageView img_tool_back = (ImageView) toolBarSearch.findViewById(R.id.img_tool_back);
		EditText edt_tool_search = (EditText) toolBarSearch.findViewById(R.id.edt_tool_search);
		final ListView list_search = (ListView) toolBarSearch.findViewById(R.id.list_search);
		final TextView txt_empty = (TextView) toolBarSearch.findViewById(R.id.txt_empty);
		toolBarSearch.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		edt_tool_search.setHint("搜索更多运动");
		final Dialog dialog = new Dialog(this,R.style.MaterialSearch);
		dialog.setContentView(toolBarSearch);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the data field, the latest accepted search response, by position. This
				// matches the row order built below.
				final String sportId = data.sportList.get(position).id;
				final String name = data.sportList.get(position).name;
				final String image = data.sportList.get(position).image;
				final String standard = data.sportList.get(position).energy+"千卡/"+data.sportList.get(position).minutes+"分钟";;
				// Same parsing and two-decimal rounding as the main list. For example, "90" and
				// "20" give 4.5f.
				int energy = Integer.valueOf(data.sportList.get(position).energy);
				int unit = Integer.valueOf(data.sportList.get(position).minutes);
				float per = (float)energy/unit;
				float p = (float)Math.round(per * 100) / 100;
				final float sportper = p;
				final int star = data.sportList.get(position).star;
				ShareprefectUtils.saveString("sportId", sportId);
				ShareprefectUtils.saveString("sportname", name);
				ShareprefectUtils.saveString("sportimage", image);
				ShareprefectUtils.saveString("sportstandard", standard);
				ShareprefectUtils.saveint("sportstar", star);
				ShareprefectUtils.savefloat("sportper", sportper);
				
				// Here the field has to be qualified, because the local search Dialog named dialog
				// shadows it.
				AddSportActivity.this.dialog  = new AddSportDialog(AddSportActivity.this);
				AddSportActivity.this.dialog.show();
				AddSportActivity.this.dialog.setConfirmPressedListener(new AddSportDialog.OnConfirmPressedListener() {
					@Override
					public void onConfirmPressed() {
						// Closes the add dialog through the field, then the local search dialog,
						// then the activity.
						AddSportActivity.this.dialog.dismiss();
						dialog.dismiss();
						finish();
					}
				});
			}
		});
		edt_tool_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.length() > 0){
					final String key = ""+s;
					TreeMap<String, Object> pairs = new	TreeMap<String, Object>();	
					pairs.put(AiTangNeet.Token.token, AiTangNeet.getToken());
					pairs.put("key",key);
					pairs.put("pageNo", 1); 
					// A single page of up to 110 results, requested for each text change.
					pairs.put("pageSize", 110); 
					JSONObject jsonObject = new JSONObject(pairs);
					String URL = AiTangNeet.getSportList();
					JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							// Drops replies for a query that no longer matches the field's text,
							// or whose errcode is not "0".
							if (result != null && key.equals(edt_tool_search.getText().toString()) && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
								// Stored in the field so that the item click handler above can
								// read the picked exercise.
								data = JsonUtils.parseBean(result, SportListBean.class);

								if (data.sportList == null || data.sportList.isEmpty()) {
									list_search.setVisibility(View.GONE);
									txt_empty.setVisibility(View.VISIBLE);
									txt_empty.setText("暂无此类运动");
								} else {
									ArrayList<String> sports = new ArrayList<String>();
									int num = data.sportList.size();
									for (int i=0; i<num; i++) {
										String item = data.sportList.get(i).name;
										sports.add(item);
									}
									SearchAdapter adapter = new SearchAdapter(AddSportActivity.this, sports, true);
									list_search.setVisibility(View.VISIBLE);
									txt_empty.setVisibility(View.GONE);
									list_search.setAdapter(adapter);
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
				}else{
					// Clearing the text hides both views but leaves the data field unchanged.
					list_search.setVisibility(View.GONE);
					txt_empty.setVisibility(View.GONE);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		img_tool_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This dialog is the local search Dialog, not the field, so the activity stays
				// open.
				dialog.dismiss();
			}
		});
	}
}
