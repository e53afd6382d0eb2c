/*
 * Shows the user's current income and an income list, and opens the cash-application, rule and
 * record screens. When the view is created it injects the annotated widgets, posts a token-only
 * request for the current income, builds the list adapter, wires the click listeners and then
 * requests the income list. Both requests post a JSON body and act only on replies whose errcode
 * reads "0". Timeouts, failures and errors are ignored, so the screen keeps its layout text.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.adapter.utils.DataAdapter;
import com.first.work.adapter.utils.ViewHolder;
import com.first.work.adapter.utils.ViewHolderDelegate;
import com.first.work.annotation.Injection;
import com.first.work.annotation.InjecttionInit;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.navigationpage.ApplyCashActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.CashExchangeRecordActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.CreditsWebActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.adapter.MoreProfitAdapter;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.IncomeBean;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.MoreIncomeBean;

import java.util.TreeMap;

import org.json.JSONObject;

public class MoreProfitFrag extends Fragment implements View.OnClickListener {
	private Context mContext;
	@Injection
	private ListView lv_money;
	@Injection
	private TextView tv_scoreprofit;
	@Injection
	private TextView tv_rule;
	@Injection
	private TextView tv_cash;
	@Injection
	private TextView tv_record;
	/**
	 * List adapter shared by initializeAdapter and the income-list callback. It must exist before
	 * that callback runs.
	 */
	private DataAdapter da;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_moreprofit, container, false);
		InjecttionInit.init(this, view);
		mContext = getActivity();
		// The income request only touches tv_scoreprofit, so it can go out before the adapter
		// exists. The list request goes last because its callback writes to da.
		requestCurrentIncome();
		initializeAdapter();
		initListener();
		requestScoreRecord();
		return view;
	}

	private void initListener() {
		tv_rule.setOnClickListener(this);
		tv_cash.setOnClickListener(this);
		tv_record.setOnClickListener(this);
	}

	private void initializeAdapter() {
		da = new DataAdapter(new ViewHolderDelegate() {
			@Override
			public ViewHolder getItemView() {
				// Each row gets a new MoreProfitAdapter holder built on the application context,
				// not the activity.
				return new MoreProfitAdapter(CandyApplication.getApplication());
			}
		});
		lv_money.setAdapter(da);
	}

	/**
	 * 获取当前收益
	 */
	private void requestCurrentIncome() {
		String url = AiTangNeet.getCurrentIncome();
		// A TreeMap keeps the keys sorted; here the body holds only the token.
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null) {
						// errcode is read from the raw string before the full parse, so a non-zero
						// reply leaves the previous income text in place.
						if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							IncomeBean data = JsonUtils.parseBean(result, IncomeBean.class);
							// Appending an empty string turns the income value into text whatever
							// its type.
							tv_scoreprofit.setText(data.getCurrentIncome() + "");
						}
					}
				} catch (Exception e) {
					// Any parse or view exception is logged and swallowed, and the label keeps its
					// old value.
					Log.e("MoreProfitFrag", "current income parse failed", e);
				}
			}

			// The timeout, failure and error callbacks do nothing, so a failed request shows no
			// message.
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

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 请求收益列表
	 */
	private void requestScoreRecord() {
		String url = AiTangNeet.getIncomeList();
		TreeMap<String, String> pairs = new TreeMap<>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					if (result != null) {
						if (JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
							MoreIncomeBean data = JsonUtils.parseBean(result, MoreIncomeBean.class);
							// Passes true, the same flag ScoreProfitFrag uses only for its first
							// page; its later pages leave the flag out.
							da.appendData(data.getIncomeList(), true);
						}
					}

				} catch (Exception e) {
					Log.e("MoreProfitFrag", "income list parse failed", e);
				} finally {
					// Runs in finally so the list view is refreshed even when the reply was
					// non-zero or failed to parse.
					da.notifyDataSetChanged();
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

	@Override
	public void onClick(View v) {
		// mContext is the host activity, so each case starts its screen from it.
		// CreditsWebActivity gets page_no 2 here, while ScoreProfitFrag uses 0 and 1.
		switch (v.getId()) {
		case R.id.tv_cash:
			Intent intent = new Intent();
			intent.setClass(mContext, ApplyCashActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.tv_rule:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, CreditsWebActivity.class);
			intent1.putExtra("page_no", 2);
			mContext.startActivity(intent1);
			break;
		case R.id.tv_record:
			Intent intent2 = new Intent();
			intent2.setClass(mContext, CashExchangeRecordActivity.class);
			mContext.startActivity(intent2);
			break;
		}
	}

}
