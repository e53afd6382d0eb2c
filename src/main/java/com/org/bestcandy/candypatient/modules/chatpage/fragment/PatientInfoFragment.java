/*
 * Shows the patient's profile page. Once the view exists it binds the injected views, wires click
 * listeners and fires three token-only JSON requests: the customer detail, the prescription list
 * and the blood-glucose control target. Each success callback fills its own views, and only when
 * errcode is "0"; timeouts, failures and errors are ignored, leaving layout defaults. onCreateView
 * must run first because it injects the fields and sets mContext, which the adapter and the
 * requests use. The parsed customer detail stays in detailData so clicks can pass its name and
 * mobile to the screens they open.
 */
package com.org.bestcandy.candypatient.modules.chatpage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.base.widget.MyListView;
import com.first.work.common.utils.JsonUtils;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.hyphenate.easeui.CircleImageView;
import com.hyphenate.easeui.ImageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.chatpage.activity.ElectronicMedicalRecordListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MonthlyReportListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.MyDetectionTaskListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.PrescriptionListActivity;
import com.org.bestcandy.candypatient.modules.chatpage.adapter.PrescriptionListAdapterForPatientInfoPage;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPrescriptionListResBean;
import com.org.bestcandy.candypatient.modules.drug.activitys.DrugSchemeActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.ControlTargetActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.HealthFileActivity;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.ControlSugarBean;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.CustomerDetail;
import com.org.bestcandy.candypatient.modules.navigationpage.beans.CustomerDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 
 * 患者信息界面
 */
public class PatientInfoFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Log tag for the parse failures caught in the detail and prescription callbacks.
	 */
	private static final String tag = PatientInfoFragment.class.getSimpleName();

	@ViewInject(R.id.patient_personinfo_edit_iv)
	ImageView patient_personinfo_edit_iv;// 用户信息编辑iv
	
	@ViewInject(R.id.control_target_layout)
	private   RelativeLayout control_target_layout;//控糖目标
	@ViewInject(R.id.detection_task_layout)
	private   RelativeLayout detection_task_layout;//检测任务
	@ViewInject(R.id.patient_info_drugRemindRecord_layout)
	private   RelativeLayout patient_info_drugRemindRecord_layout;//用药提醒
	@ViewInject(R.id.monthly_reports_layout)
	private   RelativeLayout monthly_reports_layout;//月报
	@ViewInject(R.id.patient_info_dustomerServiceRecord_layout)
	private   RelativeLayout patient_info_dustomerServiceRecord_layout;//病历信息
	@ViewInject(R.id.patientinfo_prescription_layout)
	private RelativeLayout patientinfo_prescription_layout;// 处方

	@ViewInject(R.id.patient_name_phone_tv)
	private TextView patient_name_phone_tv;// 用户基本信息：性别、年龄

	@ViewInject(R.id.patient_name_tv)
	TextView patient_name_tv;// 姓名
	@ViewInject(R.id.patientinfo_diagnosisDate_tv)
	TextView patientinfo_diagnosisDate_tv;// 确诊时间

	@ViewInject(R.id.patientinfo_complications_tv)
	TextView patientinfo_complications_tv;// 合并症
	@ViewInject(R.id.patientinfo_treament_tv)
	TextView patientinfo_treament_tv;// 治疗方式

	@ViewInject(R.id.customer_is_star_iv)
	ImageView customer_is_star_iv;//星标用户
	@ViewInject(R.id.customer_is_vip_iv)
	ImageView customer_is_vip_iv;//VIP用户

	@ViewInject(R.id.patientinfo_emptyBloodGlucose_tv)
	private TextView patientinfo_emptyBloodGlucose_tv;// 空腹
	@ViewInject(R.id.patientinfo_fullBloodGlucose_tv)
	private TextView patientinfo_fullBloodGlucose_tv;// 非空腹

	@ViewInject(R.id.prescription_number_tv)
	private TextView prescription_number_tv;// 处方
	@ViewInject(R.id.prescription_status_tv)
	private TextView prescription_status_tv;// 处方
	@ViewInject(R.id.prescription_number_layout)
	private LinearLayout prescription_number_layout;// 处方

	@ViewInject(R.id.contactsDoctorHeaderImg)
	private CircleImageView contactsDoctorHeaderImg;// 用户头像

	//处方
	@ViewInject(R.id.prescriptionPreviewListView)
	MyListView prescriptionPreviewListView;

    /**
     * Both are set in initView from the fragment's arguments, toChatUsername from the "userId"
     * key.
     */
    protected Bundle fragmentArgs;
    protected String toChatUsername;
	/**
	 * Taken from getActivity() in onCreateView; the adapter and all three requests use it.
	 */
	private Context mContext;
	/**
	 * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
	 */
	private View rootView;
	/**
	 * Holds a reference to effectivePrescriptionLists, so the prescription callback refills that
	 * same list in place and then calls notifyDataSetChanged instead of handing over a new list.
	 */
	PrescriptionListAdapterForPatientInfoPage mPrescriptionAdapterForPatientPage;

	/**
	 * Runs after onCreateView, so injected views and mContext are ready. The three requests are
	 * started one after another, and each callback updates only its own views.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initListeners();
		requestCustomerDetail();//获取当前用户信息
		reqGetPrescriptionList();//获取处方
		requestControlTargetData();//获取目标数据
	}

	/**
	 * Must run before the prescription callback uses the adapter. It expects the fragment to carry
	 * an arguments Bundle, since getString is called on it directly.
	 */
	private void initView() {
		mPrescriptionAdapterForPatientPage = new PrescriptionListAdapterForPatientInfoPage(mContext, effectivePrescriptionLists);
		prescriptionPreviewListView.setAdapter(mPrescriptionAdapterForPatientPage);
        //获取聊天的user id
        fragmentArgs = getArguments();
        toChatUsername = fragmentArgs.getString("userId");
	}

    /**
     * 请求个人基本信息
     */
	private CustomerDetailBean detailData = new CustomerDetailBean();
	/**
	 * Fetches the profile and, on success, replaces detailData, which starts as an empty bean and
	 * is where onClick later reads the name and mobile.
	 */
	private void requestCustomerDetail() {

		String url = AiTangNeet.getCustomerDetail();
		// The body is a JSON object holding only the token; all three requests send the same
		// shape.
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String customerDetail) {
				try {
					if (customerDetail == null)
						return;
					// Any errcode other than "0" skips all updates, leaving the views as they
					// were.
					if (JsonUtils.parseJsonBykey(customerDetail, "errcode").equals("0")) {
						detailData = JsonUtils.parseBean(customerDetail, CustomerDetailBean.class);
						if(detailData == null){
							return;
						}
						// 加载头像
						ImageLoader.getInstance().displayImage(detailData.getCustomerDetail().getPortrait(),
								contactsDoctorHeaderImg, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));

						patient_name_tv.setText(detailData.getCustomerDetail().getName());
						patientinfo_diagnosisDate_tv.setText(detailData.getCustomerDetail().getDiagnosisDate());

						String sex;
						// Sex code "2" shows as female; any other value, null included, shows as
						// male.
						if ("2".equals(detailData.getCustomerDetail().getSex())){
							sex = "女";
						}else{
							sex = "男";
						}
						patient_name_phone_tv.setText(sex+" "+detailData.getCustomerDetail().getBirthday());
						// The sex and birthday text is filled in, but the view is then hidden, so
						// it stays invisible on this page.
						patient_name_phone_tv.setVisibility(View.GONE);
						//合并症设置
						List<CustomerDetail.ComplicationsList> complicationsLists = detailData.getCustomerDetail().getComplicationsList();
						// Only selected complications are joined, each followed by three spaces:
						// selected "A" and "C" give "A   C   ". A null or empty list leaves the
						// text view unchanged, and a list with none selected sets empty text.
						if(complicationsLists != null && !complicationsLists.isEmpty()){
							StringBuilder symptom = new StringBuilder();
							for(int i = 0; i < complicationsLists.size(); i++){
								if(complicationsLists.get(i).isSelected()){
									symptom.append(complicationsLists.get(i).getName()+"   ");
								}
							}
							patientinfo_complications_tv.setText(symptom);
						}
						//治疗方式，只显示第一个选中项
						List<CustomerDetail.TreatmentList> treatmentList = detailData.getCustomerDetail().getTreatmentList();
						// A null or empty list, or one with nothing selected, leaves the treatment
						// text unchanged.
						if(treatmentList != null && !treatmentList.isEmpty()){
							for(int i = 0; i < treatmentList.size(); i++){
								if(treatmentList.get(i).isSelected()){
									patientinfo_treament_tv.setText(treatmentList.get(i).getName());
									break;
								}
							}
						}

					}
				} catch (Exception e) {
					// Any exception from parsing or from the view updates is logged here, so views
					// set before it keep their new values.
					Log.e(tag, "requestCustomerDetail parse failed", e);
				}
			}

			@Override
			public void onOverTime() {
			}

			@Override
			public void onFaile(String error) {
			}

			@Override
			public void onError(String error) {
			}
		});

	}

    /**
     * 获取当前患者的控糖目标
     */
	private void requestControlTargetData() {

		String url = AiTangNeet.getControlSugar();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String objectString) {
				try {
					if (objectString == null)
						return;
					// Only errcode "0" is parsed; a null controlSugar leaves both lines unchanged.
					if (JsonUtils.parseJsonBykey(objectString, "errcode").equals("0")) {
						ControlSugarBean data = JsonUtils.parseBean(objectString, ControlSugarBean.class);
						if(data.controlSugar!=null){

							// Both lines use the low value as the lower bound: low "4.4", empty
							// "7.0" and full "10.0" give "空腹 4.4 - 7.0" and "非空腹 4.4 - 10.0". An
							// empty or null upper bound blanks its line instead.
							String emptyBloodGlucose = data.controlSugar.getEmptyBloodGlucose();
							String fullBloodGlucose = data.controlSugar.getFullBloodGlucose();
							String lowBolldGlucose = data.controlSugar.getLowBloodGlucose();

							patientinfo_emptyBloodGlucose_tv.setText(TextUtils.isEmpty(data.controlSugar.getEmptyBloodGlucose()) ?
									"" : "空腹 " + lowBolldGlucose + " - " + emptyBloodGlucose);
							patientinfo_fullBloodGlucose_tv.setText(TextUtils.isEmpty(fullBloodGlucose) ?
									"" : "非空腹 "+ lowBolldGlucose + " - " + fullBloodGlucose);
						}
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onOverTime() {
			}

			@Override
			public void onFaile(String error) {
			}

			@Override
			public void onError(String error) {
			}
		});

	}

	/**
	 * Holds only prescriptions in effective state; it is the adapter's backing list, so it is
	 * cleared and refilled rather than replaced.
	 */
	List<GetPrescriptionListResBean.PrescriptionList> effectivePrescriptionLists = new ArrayList<GetPrescriptionListResBean.PrescriptionList>();
	private void reqGetPrescriptionList() {
		String url = AiTangNeet.getPrescriptionList();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		JSONObject jsonObject = new JSONObject(pairs);
		JsonHttpLoad.jsonObjectLoad(mContext, url, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String customerDetail) {
				try {
					if (customerDetail == null)
						return;
					if (JsonUtils.parseJsonBykey(customerDetail, "errcode").equals("0")) {
						GetPrescriptionListResBean getPrescriptionListResBean = JsonUtils.parseBean(customerDetail, GetPrescriptionListResBean.class);

                        // A null parse result throws here and lands in the catch, which logs it
                        // without touching the views.
                        List<GetPrescriptionListResBean.PrescriptionList> prescriptionLists = getPrescriptionListResBean.getPrescriptionList();
						// Cleared before refilling so that a repeated response does not stack
						// duplicates.
						effectivePrescriptionLists.clear();
						// An empty or missing list shows "暂无处方" with a blank count. Otherwise only
						// effective items are kept, e.g. 3 items with 2 effective shows "2" and
						// "执行中". If none are effective, the badge is hidden.
						if(prescriptionLists != null && !prescriptionLists.isEmpty()){
							int effectiveNumber = 0;
							for(int i = 0; i<prescriptionLists.size(); i++){
								if(prescriptionLists.get(i).isEffectiveState()){
									effectivePrescriptionLists.add(prescriptionLists.get(i));
									effectiveNumber++;
								}
							}
							// Notified even when nothing is effective, so the list view empties to
							// match the cleared list.
							mPrescriptionAdapterForPatientPage.notifyDataSetChanged();
							if(effectiveNumber != 0){
								prescription_number_layout.setVisibility(View.VISIBLE);
								prescription_number_tv.setText(String.valueOf(effectiveNumber));
								prescription_status_tv.setText("执行中");
							}else{
								prescription_number_layout.setVisibility(View.GONE);
							}
						}else{
							prescription_number_layout.setVisibility(View.VISIBLE);
							prescription_status_tv.setText("暂无处方");
							prescription_number_tv.setText("");
							mPrescriptionAdapterForPatientPage.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					Log.e(tag, "reqGetPrescriptionList parse failed", e);
				}
			}

			@Override
			public void onOverTime() {
			}

			@Override
			public void onFaile(String error) {
			}

			@Override
			public void onError(String error) {
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout params are not applied; the
		// cached view is reused when the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_patient_info_layout, null);
		}
		// Injection runs on every call, rebinding the fields to the cached view.
		ViewUtils.inject(this, rootView);
		mContext = getActivity();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * All seven clickable views share this fragment as their listener and are told apart by id in
	 * onClick.
	 */
	private void initListeners() {
		patient_personinfo_edit_iv.setOnClickListener(this);
		patientinfo_prescription_layout.setOnClickListener(this);
		monthly_reports_layout.setOnClickListener(this);
		patient_info_drugRemindRecord_layout.setOnClickListener(this);
		patient_info_dustomerServiceRecord_layout.setOnClickListener(this);
		control_target_layout.setOnClickListener(this);
		detection_task_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.patient_personinfo_edit_iv:
				Intent intent = new Intent(getActivity(), HealthFileActivity.class);
				startActivity(intent);
				break;
			case R.id.monthly_reports_layout://月报
				startActivity(new Intent(mContext,MonthlyReportListActivity.class));
				break;
			case R.id.patientinfo_prescription_layout:// 进入处方列表页面
				Intent intentPrescrpitonList = new Intent(mContext, PrescriptionListActivity.class);
				// Passes the name from the latest customer detail response; before one arrives,
				// detailData is still the initial empty bean.
				intentPrescrpitonList.putExtra("name", detailData.getCustomerDetail().getName());
				startActivity(intentPrescrpitonList);
				break;
			case R.id.control_target_layout://查看控糖目标
				startActivity(new Intent(mContext, ControlTargetActivity.class));
				break;
			case R.id.detection_task_layout://进入检测任务列表
				Intent intentDetectionList = new Intent(mContext, MyDetectionTaskListActivity.class);
				// Passes the patient's mobile as "customerMobile" from the same detailData.
				intentDetectionList.putExtra("customerMobile", detailData.getCustomerDetail().getMobile());
				startActivity(intentDetectionList);
				break;
			case R.id.patient_info_drugRemindRecord_layout://进入用药提醒
				startActivity(new Intent(mContext, DrugSchemeActivity.class));
				break;
			case R.id.patient_info_dustomerServiceRecord_layout://查看电子病历
				startActivity(new Intent(mContext,ElectronicMedicalRecordListActivity.class));
				break;
			default:
				break;
		}
	}

}
