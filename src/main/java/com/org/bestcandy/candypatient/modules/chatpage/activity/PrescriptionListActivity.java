/*
 * Shows the prescriptions for the person whose name arrives in the "name" intent extra. onCreate
 * inflates and injects the views, then initCommonView builds an empty list that it shares with the
 * adapter, wires the listeners and sends one token-only request. The success callback refills that
 * same list in place. Tapping a row opens PrescriptionDetailsActivity with the name and that row's
 * prescription id, so rows and prescriptionList must stay in the same order.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.PrescriptionListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPrescriptionListResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 处方单信息列表
 */
public class PrescriptionListActivity extends BActivity implements
		View.OnClickListener {
	private static final String tag = PrescriptionListActivity.class
			.getSimpleName();
	@ViewInject(R.id.interrogation_header_back_iv)
	private ImageView interrogation_header_back_iv;
	@ViewInject(R.id.interrogation_header_name_tv)
	private TextView interrogation_header_name_tv;
	@ViewInject(R.id.prescriptionListView)
	private ListView prescriptionListView;

	PrescriptionListAdapter mPrecriptionListAdpater;
	/**
	 * Backing data owned by this activity and handed to the adapter by reference. It is only
	 * cleared and refilled, never reassigned, so the adapter and the click handler always index
	 * the same rows.
	 */
	private List<GetPrescriptionListResBean.PrescriptionList> prescriptionList;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prescription_list);
		ViewUtils.inject(this); // 注入view和事件
		initCommonView();
	}

	protected void initCommonView() {
		// Must exist before the adapter is built, because the adapter receives this instance.
		prescriptionList = new ArrayList<GetPrescriptionListResBean.PrescriptionList>();
		name = getIntent().getStringExtra("name");
		// A missing extra shows "null的处方", since string concatenation turns a null name into
		// "null".
		interrogation_header_name_tv.setText(name + "的处方");
		mPrecriptionListAdpater = new PrescriptionListAdapter(mContext,
				prescriptionList);
		prescriptionListView.setAdapter(mPrecriptionListAdpater);
		initListener();

		// Sent after the listeners are in place; rows appear only once the asynchronous response
		// is handled.
		getPrescriptionList();
	}

	private void getPrescriptionList() {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getPrescriptionList();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						// Rejects any response whose raw "errcode" field is not exactly the string
						// "0", and shows the server's "errmsg" as a toast instead.
						if ((result == null)
								|| !((JsonUtils.parseJsonBykey(result,
										"errcode")).equals("0"))) {
							AppToast.ShowToast(mContext,
									JsonUtils.parseJsonBykey(result, "errmsg"));
							return;
						}
						Gson g = new Gson();
						GetPrescriptionListResBean getPrescriptionListResBean = g
								.fromJson(result,
										GetPrescriptionListResBean.class);

						if (getPrescriptionListResBean.getErrcode() == 0) {
							if (getPrescriptionListResBean
									.getPrescriptionList() == null
									|| getPrescriptionListResBean
											.getPrescriptionList().isEmpty()) {
								// A missing or empty list returns before clear(), so rows already
								// on screen stay as they were.
								return;
							}
							// Cleared and refilled in place rather than reassigned, so the
							// reference the adapter holds stays valid.
							prescriptionList.clear();
							prescriptionList.addAll(getPrescriptionListResBean
									.getPrescriptionList());
							mPrecriptionListAdpater.setList(prescriptionList);
						} else {
							AppToast.ShowToast(mContext,
									getPrescriptionListResBean.getErrmsg());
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

	/**
	 * 设置button的点击监听
	 */
	protected void initListener() {
		interrogation_header_back_iv.setOnClickListener(this);
		prescriptionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(mContext,
						PrescriptionDetailsActivity.class);
				intent.putExtra("name", name);
				// position indexes prescriptionList directly, which matches the visible rows
				// because the adapter was given this same list.
				intent.putExtra("prescriptionId", prescriptionList
						.get(position).getPrescriptionId());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interrogation_header_back_iv:
			finish();
			break;
		default:
			break;
		}
	}

}
