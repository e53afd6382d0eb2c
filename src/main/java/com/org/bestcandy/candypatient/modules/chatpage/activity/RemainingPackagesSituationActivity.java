/*
 * Shows how much of a doctor's purchased packages remains, for the doctor id in the "doctorId"
 * intent extra. initViews first fills the header from the locally stored contact for that doctor,
 * if one exists, and then asks the server for package usage. On success, updateUi picks one of two
 * states from the response's hasPackage flag. One state shows the usage list, refilled in place in
 * the list shared with the adapter. The other shows a prompt whose button opens
 * PurchaseServiceActivity for the same doctor.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.RemaingPackageStituationListAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPackageUsageResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 剩余套餐情况界面
 */
public class RemainingPackagesSituationActivity extends BActivity implements
		View.OnClickListener {
	@ViewInject(R.id.interrogation_header_back_iv)
	private ImageView interrogation_header_back_iv;
	@ViewInject(R.id.interrogation_header_name_tv)
	private TextView interrogation_header_name_tv;
	@ViewInject(R.id.doctor_headimg_iv)
	CircleImageView doctor_headimg_iv;
	@ViewInject(R.id.doctor_name_tv)
	TextView doctor_name_tv;
	@ViewInject(R.id.doctor_role_name_tv)
	TextView doctor_role_name_tv;
	@ViewInject(R.id.doctor_positio_name_tv)
	TextView doctor_positio_name_tv;
	@ViewInject(R.id.buypackage_tips_tv)
	TextView buypackage_tips_tv;
	@ViewInject(R.id.gotobuypackage_layout)
	LinearLayout gotobuypackage_layout;
	@ViewInject(R.id.gotobuypackage_btn)
	TextView gotobuypackage_btn;
	@ViewInject(R.id.remaining_package_listview)
	MyListView remaining_package_listview;

	/**
	 * Created at field initialization and shared by reference with the adapter, so every update
	 * goes through clear, addAll and notifyDataSetChanged.
	 */
	List<GetPackageUsageResBean.PackageList> packageList = new ArrayList<GetPackageUsageResBean.PackageList>();
	RemaingPackageStituationListAdapter adapter = null;
	String doctorId;// 医生的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remaing_package_situation_layout);
		ViewUtils.inject(this); // 注入view和事件
		initViews();
		initListeners();
	}

	private void initViews() {
		adapter = new RemaingPackageStituationListAdapter(this, packageList);
		interrogation_header_name_tv.setText("套餐剩余情况");
		remaining_package_listview.setAdapter(adapter);
		// Read after the adapter is attached but before the local lookup and the network request,
		// which both use it.
		doctorId = getIntent().getStringExtra("doctorId");
		// 通过id查询
		ContactDataDao contactDataDao = new ContactDataDao(mContext);
		// The header comes from the local contact store, not from the network. If no contact
		// matches, the header views keep their layout defaults.
		ContactData contact = contactDataDao.getContactByDoctorId(doctorId);

		if (contact != null) {
			// 填充数据
			ImageLoader.getInstance().displayImage(contact.getPortrait(),
					doctor_headimg_iv,
					ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
			doctor_name_tv.setText(contact.getDoctorName());
			// The guard keeps substring(0, 1) off an empty title. For example, a title of "副主任医师"
			// puts "副" in the role view.
			if (!TextUtils.isEmpty(contact.getPositionalTitle())) {
				doctor_positio_name_tv.setText(contact.getPositionalTitle());
				doctor_role_name_tv.setText(contact.getPositionalTitle()
						.substring(0, 1));
			}

			// The prompt text is built only when a local contact exists. It becomes visible only
			// when updateUi shows gotobuypackage_layout.
			buypackage_tips_tv.setText("您当前还未购买" + contact.getDoctorName()
					+ "医生的套餐");
		}
		// The usage request is sent whether or not a local contact was found.
		reqGetServerInfo(doctorId);

	}

	private void initListeners() {
		interrogation_header_back_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.interrogation_header_back_iv:
			finish();
			break;
		// This case runs only after updateUi has registered this activity as the button's
		// listener, which happens only when the server reports no package.
		case R.id.gotobuypackage_btn:
			Intent intent = new Intent(mContext,
					PurchaseServiceActivity.class);
			// Passes the same doctor id that PurchaseServiceActivity reads from its "doctorId"
			// extra.
			intent.putExtra("doctorId", doctorId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求套餐使用情况
	 * 
	 * @param doctorId
	 */
	private void reqGetServerInfo(String doctorId) {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("doctorId", doctorId);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getPackageUsage();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// Any response whose raw "errcode" is not the string "0" is reported through a
				// toast of "errmsg" and never reaches updateUi.
				if ((result == null)
						|| !((JsonUtils.parseJsonBykey(result, "errcode"))
								.equals("0"))) {
					AppToast.ShowToast(mContext,
							JsonUtils.parseJsonBykey(result, "errmsg"));
					return;
				}
				Gson g = new Gson();
				GetPackageUsageResBean getPackageUsageResBean = g.fromJson(
						result, GetPackageUsageResBean.class);

				if (getPackageUsageResBean.getErrcode() == 0) {
					// isHavPackage alone decides the displayed state; the result object is read
					// only in the has-package branch of updateUi.
					updateUi(getPackageUsageResBean.getResult(),
							getPackageUsageResBean.isHavPackage());
				}else{
					AppToast.ShowToast(mContext, getPackageUsageResBean.getErrmsg());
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

	private void updateUi(GetPackageUsageResBean.Result result, boolean hasPackage) {
		// Without a package, the list is hidden, the purchase prompt is shown and its button is
		// armed. Any rows already in packageList are left in place but hidden.
		if (hasPackage == false) {
			remaining_package_listview.setVisibility(View.GONE);
			gotobuypackage_layout.setVisibility(View.VISIBLE);
			gotobuypackage_btn.setOnClickListener(this);
		} else {
			remaining_package_listview.setVisibility(View.VISIBLE);
			gotobuypackage_layout.setVisibility(View.GONE);
			// With a package, result must be non-null, because its package list is copied into the
			// shared list before the adapter is notified.
			packageList.clear();
			packageList.addAll(result.getPackageList());
			adapter.notifyDataSetChanged();
		}
	}
}
