/*
 * Lists medication records fetched from the server page by page, with pull-to-refresh in both
 * directions. Pulling from the top reloads page 1, and pulling from the end loads the next page.
 * drugList mirrors the adapter's rows in the same order, so a long-press position can be mapped to
 * a record id. A confirmed delete sends the delete request and removes the row locally right away,
 * without waiting for the reply. pageNo is shared across these paths: requestData reads it and
 * advances it after a non-empty page, and requestFromTop resets it.
 */
package com.org.bestcandy.candypatient.modules.measurepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.measurepage.adapter.DrugListAdapter;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DrugList;
import com.org.bestcandy.candypatient.modules.measurepage.beans.DrugListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用药记录列表界面
 */
public class DrugActivity extends BActivity implements View.OnClickListener{
	@Injection
	private Toolbar toolbar;
	@Injection
	private PullToRefreshScrollView refresh_sc;
	@Injection
	private TextView tv_record_data;//添加用药记录
	private MyListView mListView;
	private DataAdapter drugAdapter;
	/**
	 * Next page to request. Starts at 1, goes up by one after each non-empty page, and only
	 * requestFromTop sets it back to 1.
	 */
	private int pageNo=1;
	/**
	 * Local copy of the shown rows in adapter order, indexed by list position for long-press
	 * delete.
	 */
	private List<DrugList> drugList = new ArrayList<DrugList>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug);
		InjecttionInit.init(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initAction();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id){
			case android.R.id.home:
				finish();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void initAction() {
		mListView=(MyListView) findViewById(R.id.list_drug);
		mListView.setEmptyView(findViewById(R.id.tv_empty));
		// Each row holder is a DrugListAdapter built with the application context.
		drugAdapter = new DataAdapter(new ViewHolderDelegate(){
			@Override
			public ViewHolder getItemView() {
				return new DrugListAdapter(CandyApplication.getApplication());
			}
		});
		mListView.setAdapter(drugAdapter);
		tv_record_data.setOnClickListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {
				// The message names the pressed record; the confirm button is attached separately
				// so it can capture the position.
				AlertDialog.Builder builder = new AlertDialog.Builder(DrugActivity.this).setTitle("删除记录")
						.setMessage(getString(R.string.dialog_delete, drugList.get(position).name));
					setPositiveButton(builder,position);
						setNegativeButton(builder).create().show();
				return false;
			}
		});
		// 刷新的结果监听器
		refresh_sc.setMode(PullToRefreshBase.Mode.BOTH);
		// Mode BOTH allows pulling from either end. It becomes PULL_FROM_START after an empty
		// page, which stops further paging until requestFromTop restores BOTH.
		refresh_sc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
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

	private AlertDialog.Builder setPositiveButton(AlertDialog.Builder builder, final int pos) {
		return builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The delete request is sent first, then the row is removed locally and the
					// adapter's data is replaced with the whole drugList, without waiting for the
					// server reply. Any exception in this block is caught and ignored.
					requestDelData(drugList.get(pos).id);
					drugList.remove(pos);
					drugAdapter.appendData(drugList, true);
					drugAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		});
	}

	private AlertDialog.Builder setNegativeButton(AlertDialog.Builder builder) {
		return builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}

	/**
	 * 获取用药列表
	 */
	private void requestData() {
		String url = AiTangNeet.getDrugRemindRecord();
		// Sent as the JSON body: token, showHistory false, the current pageNo, and a page size of
		// 10.
		TreeMap<String,Object> map = new TreeMap<String,Object>();
		map.put("token", AiTangNeet.getToken());
		map.put("showHistory", "false");
		map.put("pageNo", pageNo);
		map.put("pageSize", 10);
		JSONObject jsonObject = new JSONObject(map);

		JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					// Every callback ends the refresh first, so the pull indicator stops whatever
					// the outcome.
					refreshComplete();
					// Only errcode "0" is handled; any other code leaves the list and pageNo
					// unchanged.
					if (result!=null&&JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
						DrugListBean drugList1 = JsonUtils.parseBean(result,DrugListBean.class);
						if (drugList1 != null && drugList1.recordList != null
								&& drugList1.recordList.size() > 0) {
							// 第一页时重新填充列表
							if (pageNo == 1) {
								drugList.clear();
							}
							// Page 1 clears drugList and replaces the adapter data; later pages
							// append to both, keeping them in the same order. E.g. page 1 returns
							// 10 rows and pageNo becomes 2; a pull from the end adds 4 rows,
							// giving 14, and pageNo becomes 3; an empty page 3 shows 没有更多用药记录 and
							// limits pulling to the top.
							for (int i = 0; i < drugList1.recordList.size(); i++) {
								drugList.add(drugList1.recordList.get(i));
							}
							if (pageNo == 1) {
								drugAdapter.appendData(drugList1.recordList, true);
							} else {
								drugAdapter.appendData(drugList1.recordList);
							}
							drugAdapter.notifyDataSetChanged();
							pageNo++;
						} else {
							// An empty first page means there are no records at all; an empty
							// later page means the end of the list.
							if(pageNo != 1) {
								Snackbar.make(refresh_sc,"没有更多用药记录", Snackbar.LENGTH_LONG).show();
							} else {
								Snackbar.make(refresh_sc,"暂无用药记录", Snackbar.LENGTH_LONG).show();
							}
							setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
					Toast.makeText(mContext, "系统开小差了，请稍后再试~", Toast.LENGTH_LONG).show();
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
	private void requestDelData(String id) {

		String url = AiTangNeet.delDrug();
		TreeMap<String,String> map = new TreeMap<String,String>();
		map.put("token", AiTangNeet.getToken());
		map.put("id", id);
		JSONObject jsonObject = new JSONObject(map);

		JsonHttpLoad.jsonObjectLoad(this, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// errcode "0" shows a success toast, "-6" and "-1" show nothing, and any other
				// code shows the generic error toast. The row was already removed locally in every
				// case.
				if (result!=null&&JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Toast.makeText(mContext, "删除成功~", Toast.LENGTH_LONG).show();
				}else if(JsonUtils.parseJsonBykey(result, "errcode").equals("-6")||JsonUtils.parseJsonBykey(result, "errcode").equals("-1")){
				}else{
					Toast.makeText(mContext, "系统开小差了，请稍后再试~", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onOverTime() {
				Toast.makeText(mContext, "删除超时~", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFaile(String faile) {
				Toast.makeText(mContext, "删除失败~", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onError(String error) {
				Toast.makeText(mContext, "删除出错~", Toast.LENGTH_LONG).show();

			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_record_data:
				// This list is finished after the add screen opens, so it is not left underneath
				// it.
				Intent intent=new Intent(DrugActivity.this,AddDrugActivity.class);
				startActivity(intent);
				// 添加用药记录
				finish();
				break;
		}

	}

	protected void startRefresh() {
		refresh_sc.setRefreshing();
	}


	protected void refreshComplete() {
		refresh_sc.onRefreshComplete();
	}


	protected void setMode(PullToRefreshBase.Mode mode) {
		refresh_sc.setMode(mode);
	}


	/**
	 * pageNo is reset and BOTH restored before requesting, so a list that reached its end can page
	 * forward again.
	 */
	protected void requestFromTop() {
		pageNo = 1;
		setMode(PullToRefreshBase.Mode.BOTH);
		requestData();
	}


	protected void requestMoreData() {
		// Requests whatever pageNo holds, which the last successful non-empty load already
		// advanced.
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume with the current pageNo; the first resume loads page 1.
		requestData();
	}
}
