/*
 * Shows one doctor's profile and service packages for purchase, for the doctor id in the
 * "doctorId" intent extra. initView creates an empty package list, hands it and the doctor id to
 * ServicePackageAdapter, and immediately requests the doctor's service info with the stored token.
 * The success callback fills the header views, then refills the shared package list in place and
 * notifies the adapter. It also stores the doctor data in the static mDoctorServer, so the last
 * successfully loaded doctor stays reachable beyond this activity instance. Tapping the back arrow
 * finishes the activity.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.org.bestcandy.candypatient.modules.chatpage.adapter.ServicePackageAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorServerInfoResBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 购买医生某种套餐界面
 */
public class PurchaseServiceActivity extends BActivity implements
		View.OnClickListener {
	@ViewInject(R.id.interrogation_header_back_iv)
	private ImageView interrogation_header_back_iv;
	@ViewInject(R.id.interrogation_header_name_tv)
	private TextView interrogation_header_name_tv;
	@ViewInject(R.id.doctor_headimg_iv)
	private CircleImageView doctor_headimg_iv;
	@ViewInject(R.id.doctor_name_tv)
	private TextView doctor_name_tv;
	@ViewInject(R.id.doctor_role_name_tv)
	private TextView doctor_role_name_tv;
	@ViewInject(R.id.doctor_positio_name_tv)
	private TextView doctor_positio_name_tv;
	@ViewInject(R.id.doctor_belongs_hospital_tv)
	private TextView doctor_belongs_hospital_tv;
	@ViewInject(R.id.doctor_belongs_deparement_tv)
	private TextView doctor_belongs_deparement_tv;
	@ViewInject(R.id.servicelistview)
	private MyListView servicelistview;
	ServicePackageAdapter mAdapter;
	/**
	 * Owned here and shared by reference with mAdapter; it is refilled in place, so the adapter
	 * sees new rows after notifyDataSetChanged.
	 */
	List<GetDoctorServerInfoResBean.PackageList> packageList;
	String doctorId;// 医生的id

	/**
	 * Static, so it is shared by all instances and outlives each one. It is null until the first
	 * successful load and is overwritten on every later one.
	 */
	public static GetDoctorServerInfoResBean.DoctorServer mDoctorServer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase_service_layout);
		ViewUtils.inject(this); // 注入view和事件
		initView();
		initListener();
	}

	private void initView() {
		doctorId = getIntent().getStringExtra("doctorId");
		interrogation_header_name_tv.setText("套餐定价");
		packageList = new ArrayList<GetDoctorServerInfoResBean.PackageList>();
		// The adapter also gets the doctor id, which is read from the intent just above.
		mAdapter = new ServicePackageAdapter(mContext, packageList, doctorId);
		servicelistview.setAdapter(mAdapter);

		// The list stays empty until this asynchronous request succeeds.
		reqDoctorServerInfo(AiTangNeet.getToken(), doctorId);
	}

	private void initListener() {
		interrogation_header_back_iv.setOnClickListener(this);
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

	/**
	 * 获取医生服务 套餐信息
	 * 
	 * @param token
	 * @param doctorId
	 */
	private void reqDoctorServerInfo(String token, String doctorId) {
		// The request body carries exactly two keys, "token" and "doctorId".
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", token);
		pairs.put("doctorId", doctorId);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getDoctorServerInfo();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				// Stops on any response whose raw "errcode" is not the string "0", showing the
				// server's "errmsg" as a toast.
				if ((result == null)
						|| !((JsonUtils.parseJsonBykey(result, "errcode"))
								.equals("0"))) {
					AppToast.ShowToast(mContext,
							JsonUtils.parseJsonBykey(result, "errmsg"));
					return;
				}
				Gson g = new Gson();
				GetDoctorServerInfoResBean getDoctorServerInfoResBean = g
						.fromJson(result, GetDoctorServerInfoResBean.class);
				if (getDoctorServerInfoResBean.getErrcode() == 0) {
					GetDoctorServerInfoResBean.DoctorServer doctorServer = getDoctorServerInfoResBean
							.getDoctorServer();
					// Assigned before any view is filled, so the static field holds the new doctor
					// even if the response has no packages.
					mDoctorServer = doctorServer;
					ImageLoader.getInstance().displayImage(
							doctorServer.getPortrait(), doctor_headimg_iv,
							ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
					doctor_name_tv.setText(doctorServer.getDoctorName());
					// The title and its first character are set only for a non-empty title, which
					// also keeps substring(0, 1) off an empty string. For example, a title of
					// "主任医师" puts "主" in the role view. Otherwise both views keep their previous
					// text.
					if (!TextUtils.isEmpty(doctorServer.getPositionalTitle())) {
						doctor_positio_name_tv.setText(doctorServer
								.getPositionalTitle());
						doctor_role_name_tv.setText(doctorServer
								.getPositionalTitle().substring(0, 1));
					}

					doctor_belongs_hospital_tv.setText(doctorServer
							.getHosptialName());
					doctor_belongs_deparement_tv.setText(doctorServer
							.getDeptName());

					List<GetDoctorServerInfoResBean.PackageList> packageLists = doctorServer
							.getPackageList();
					// Cleared before the null check, so a response without a package list empties
					// the rows instead of keeping old ones.
					packageList.clear();
					if (packageLists != null) {
						packageList.addAll(packageLists);
					}
					mAdapter.notifyDataSetChanged();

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
}
