/*
 * Screen listing the family members bound to the user, with a way to bind more through WeChat and
 * a tap-through to each member's detail. onCreate injects views with xUtils, then sets the
 * listeners and a list adapter whose rows are BindFamilyListAdapter holders. onResume requests the
 * list again on every return to the screen, so bindings made on the other screens show up. The
 * parsed response is kept in data, and the item-click handler reads member ids from it by
 * position.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.bindfamily.adapters.BindFamilyListAdapter;
import com.org.bestcandy.candypatient.modules.bindfamily.beans.BindFamilyBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class BindFamilyActivity extends BActivity {

	@ViewInject(R.id.toolbar)
	private  Toolbar toolbar;
	@ViewInject(R.id.wechat_bind)
	private LinearLayout wechat_bind;
	@ViewInject(R.id.family_count)
	private TextView family_count;
	@ViewInject(R.id.limit_count)
	private TextView limit_count;
	@ViewInject(R.id.family_list)
	private MyListView family_list;
	/**
	 * Last successful response; it stays null until the first request succeeds, and item clicks
	 * read member ids from it.
	 */
	private BindFamilyBean data;
	private DataAdapter familyAdapter;

	@Override
	protected void onCreate(Context mContext) {
		super.onCreate(mContext);
		setContentView(R.layout.activity_bind_family);
		ViewUtils.inject(this);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		initListener();
		initAdapter();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		requestFamilyList();
	}
	
	private void initListener() {
		
		wechat_bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,WeChatBindFamilyActivity.class);
				startActivity(intent);
			}
		});
		
		family_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent=new Intent(mContext,WeChatBindFamilyDetailActivity.class);
				// Positions match the list handed to the adapter from the same response, so
				// position n gives the id of the n-th member.
				intent.putExtra("familyId", data.getFamilyRespVO().getFamilyNameRespList().get(position).getFamilyInfoId());//家庭成员ID
				startActivity(intent);
			}
		});
	}
	private void initAdapter() {
		familyAdapter= new DataAdapter(new ViewHolderDelegate() {
			
			@Override
			public ViewHolder getItemView() {
				// Each row holder is built with the application context, not with the activity.
				return new BindFamilyListAdapter(CandyApplication.getApplication());
			}
		});
		family_list.setAdapter(familyAdapter);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * 已绑定亲属列表
	 */
	private void requestFamilyList() {
		String url=AiTangNeet.getbindFamily();
		// The request body is a JSON object holding only the session token.
		TreeMap<String, Object> pairs=new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject=new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					// Only errcode "0" updates the screen; any other code, a null result, or an
					// exception while parsing or binding leaves the earlier counts and list as
					// they were.
					if(result!=null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")){
						data=JsonUtils.parseBean(result, BindFamilyBean.class);
						family_count.setText(data.getFamilyRespVO().getFamilyCount());
						limit_count.setText(data.getFamilyRespVO().getLimitCount());
						familyAdapter.appendData(data.getFamilyRespVO().getFamilyNameRespList(), true);
						familyAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
			
			// The failure, error and timeout callbacks do nothing, so the screen keeps its last
			// content.
			@Override
			public void onFaile(String faile) {
				
			}
			
			@Override
			public void onError(String error) {
				
			}
			
			@Override
			public void onOverTime() {
				
			}
		});
	}
}
