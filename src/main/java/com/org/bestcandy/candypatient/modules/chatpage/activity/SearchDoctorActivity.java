/*
 * Searches doctors by keyword and lists them, ten results per page. Edits in the search box are
 * debounced through a Handler: each edit cancels the pending delayRun and posts it again 800 ms
 * later, so only the last edit starts a page-one request. Pull-down reloads page one, and pull-up
 * asks for the page held in pageNo. Every request goes through getFindDoctor, whose success
 * callback replaces or extends doctorList, refreshes the adapter and advances pageNo. A counter,
 * requestSeq, lets only the newest request's response change the list, and tapping a doctor opens
 * that doctor's main page.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.SearchMyDoctorAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.FindDoctorResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class SearchDoctorActivity extends BActivity implements View.OnClickListener{
	@ViewInject(R.id.searchdoctorlistview)
	private MyListView searchdoctorlistview;//listview
	@ViewInject(R.id.right_btn)
	private ImageView right_btn;
	@ViewInject(R.id.search_doctor_et)
	private EditText search_doctor_et;
	private SearchMyDoctorAdapter myDoctorAdapter;
	@ViewInject(R.id.interrogation_header_back_iv)
	private ImageView interrogation_header_back_iv;
	/**
	 * Backing list shared with myDoctorAdapter, which was built with this instance. It is changed
	 * in place and never reassigned.
	 */
	List<FindDoctorResBean.DoctorList> doctorList =new ArrayList<FindDoctorResBean.DoctorList>();
	@ViewInject(R.id.refresh_scrollview)
	PullToRefreshScrollView refresh_scrollview;
	/**
	 * Next page to request, counted from 1. A new search or a pull-down resets it to 1, and each
	 * accepted page increments it. For example, after page 1 loads it is 2, so the next pull-up
	 * fetches page 2.
	 */
	int pageNo =1;
	/**
	 * Incremented for every request sent. A response whose captured number no longer equals it is
	 * treated as stale.
	 */
	private int requestSeq;
	private Handler handler = new Handler();
	private String searchCOntent;
	/**
	 * Runs 800 ms after the last edit and resets paging so the new keyword starts from page 1.
	 */
	private Runnable  delayRun = new Runnable(){
		@Override
		public void run() {
			pageNo =1;
			getFindDoctor(searchCOntent, 1);
		}};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_search_layout);
		ViewUtils.inject(this);
		initView();
	}
	private void initView(){
		right_btn.setOnClickListener(this);;
		interrogation_header_back_iv.setOnClickListener(this);
		myDoctorAdapter = new SearchMyDoctorAdapter(mContext, doctorList);
		searchdoctorlistview.setAdapter(myDoctorAdapter);
		search_doctor_et.addTextChangedListener(new TextWatcher() {
		
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//去除消息
				if(delayRun != null) {
					handler.removeCallbacks(delayRun);
				}
				
				searchCOntent = s.toString();//获取搜索的内容			
				// Typing "a" then "ab" within 800 ms cancels the first post, so only one request,
				// for "ab", is sent.
				handler.postDelayed(delayRun, 800);
			}
		});
		searchdoctorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Skips the tap when doctorList is empty. The opened page gets the doctor's name
				// and id, with isHasConnect set to false.
				if (!doctorList.isEmpty()) {
					FindDoctorResBean.DoctorList item=doctorList.get(position);
					if (item != null) {
						Intent mIntent=new Intent(mContext, DoctorMainPageActivity2.class);
						mIntent.putExtra("name",item.getDoctorName());
						mIntent.putExtra("doctorId",item.getDoctorId());
						mIntent.putExtra("isHasConnect",false);
						startActivity(mIntent);
					
					}
				}
				
			}
		});

		// BOTH enables pull-down and pull-up; the listener below picks reload or next page by the
		// mode currently in use.
		refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		refresh_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							requestFromTop();
						} else {
							requestMoreData();
						}

					}
				});
		
	}
	protected void requestFromTop() {
		pageNo =1;
		setMode(PullToRefreshBase.Mode.BOTH);
		getFindDoctor(searchCOntent, pageNo);
	}

	/**
	 * Uses pageNo as already advanced by the last accepted response, so it asks for the page after
	 * those shown.
	 */
	protected void requestMoreData() {
		getFindDoctor(searchCOntent, pageNo);
	}

	protected void startRefresh() {
		refresh_scrollview.setRefreshing();
	}

	protected void refreshComplete() {
		refresh_scrollview.onRefreshComplete();
	}

	protected void setMode(PullToRefreshBase.Mode mode) {
		refresh_scrollview.setMode(mode);
	}
	
	/**
	 * Sends token, keyword, page number and a fixed page size of 10 as a JSON body. The TreeMap
	 * keeps the keys sorted.
	 */
	private void getFindDoctor(String content,final int mPageNo){
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("key", content);
		pairs.put("pageNo",mPageNo);
		pairs.put("pageSize", 10);
		final JSONObject jsonObject = new JSONObject(pairs);
		final String URL = AiTangNeet.findDoctor();
		// Captured per request so the callback can tell whether a newer request has been sent
		// since.
		final int seq = ++requestSeq;
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						// The refresh indicator is stopped before the staleness check, so even an
						// ignored response ends the pull animation.
						refreshComplete();
						if (seq != requestSeq) {
							return;
						}
						if (result != null
								&& JsonUtils.parseJsonBykey(result, "errcode")
										.equals("0")) {
							Gson gson = new Gson();
							FindDoctorResBean findDoctorResBean = gson.fromJson(result, FindDoctorResBean.class);
							if (findDoctorResBean.getErrcode() == 0) {
								// Page one replaces the list and later pages append. Whether the
								// list is replaced depends on the field pageNo, not on mPageNo.
								// pageNo only advances when a page is accepted, so a failed load
								// leaves the same page to be requested again.
								if (pageNo == 1) {
									doctorList.clear();
									doctorList.addAll(findDoctorResBean.getDoctorList());
								}else{
									doctorList.addAll(findDoctorResBean.getDoctorList());
								}
								myDoctorAdapter.notifyDataSetChanged();
								pageNo++;
							} else {
								AppToast.ShowToast(mContext,findDoctorResBean.getErrmsg());
							}
						} else {

							AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
						}
					}

					@Override
					public void onFaile(String faile) {
						// Failure, timeout and error only stop the refresh indicator and the
						// progress dialog; the list and pageNo stay unchanged.
						refreshComplete();
						closeProgressDialog();
					}

					@Override
					public void onOverTime() {
						refreshComplete();
						closeProgressDialog();
					}

					@Override
					public void onError(String error) {
						refreshComplete();
						closeProgressDialog();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interrogation_header_back_iv:
			hideKeyboard();
			finish();
			break;
		case R.id.right_btn:
			// Clearing the text fires afterTextChanged, so a search with an empty keyword runs 800
			// ms later.
			search_doctor_et.setText("");
			break;
		}
	}

}
