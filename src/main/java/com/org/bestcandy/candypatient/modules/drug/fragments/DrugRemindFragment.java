/*
 * Shows the medication reminder list: the view is inflated and the list tied to an empty-state
 * view, then, once the activity exists, an adapter is installed and a token-bearing JSON request
 * fetches the reminders. Only a non-null reply whose errcode is "0" is parsed and appended to the
 * adapter; any other outcome leaves the list as it was.
 */
package com.org.bestcandy.candypatient.modules.drug.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.lidroid.xutils.ViewUtils;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.drug.adapters.DrugRemindAdapter;
import com.org.bestcandy.candypatient.modules.drug.beans.DrugRemindListBean;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 用药提醒
 *
 */
public class DrugRemindFragment extends Fragment {
	
	private Context mContext;
	private ListView mListView;
	private DataAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_drug_remind, null);
		mContext = getActivity();
		ViewUtils.inject(this, view);
		
		mListView = (ListView) view.findViewById(R.id.list_remind);
		// The empty view is displayed while the adapter has no rows, such as before the reply
		// arrives or after a rejected request.
		mListView.setEmptyView(view.findViewById(R.id.tv_empty));
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must exist before the request starts, because the success callback writes
		// into mAdapter.
		initialize();
		requestData();
	}
	
	private void initialize(){
		mAdapter = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				// Each row holder is built with the application context, not the hosting activity.
				return new DrugRemindAdapter(CandyApplication.getApplication());
			}
		});
		mListView.setAdapter(mAdapter);
	}
	
	private void requestData(){
		String url = AiTangNeet.getDrugRemind();
		
		TreeMap<String, Object> pairs = new TreeMap<String, Object>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if(result == null)
						return;
					String errcode = JsonUtils.parseJsonBykey(result, "errcode");
					// A reply with any errcode other than "0" returns here, so no rows are added.
					if(!errcode.equals("0"))
						return;
					
					listBean = JsonUtils.parseBean(result, DrugRemindListBean.class);
					mAdapter.appendData(listBean.getDrugRemindList(), true);
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}

			// Timeouts, failures and errors are ignored, leaving the empty view shown.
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
	 * Holds the last reply parsed successfully; it is only written in onSuccess.
	 */
	private DrugRemindListBean listBean;
}
