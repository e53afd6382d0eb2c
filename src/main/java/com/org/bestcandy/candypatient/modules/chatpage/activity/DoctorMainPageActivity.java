/*
 * Shows one doctor's profile page and lets the patient add that doctor, comment on them, or open
 * their service packages. onCreate reads the doctor id from the launching intent and requests the
 * doctor's service info. Its response fills mDoctorServer, emchatId and doctorName, stores a
 * partial contact row and builds the header, specialty tags and package rows through updateUi.
 * Every onResume reloads the comment list and rebuilds its views. The click handlers read
 * mDoctorServer. They can only act on the doctor after that first response has arrived; until then
 * they show a toast instead.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.org.bestcandy.candypatient.modules.chatpage.beans.AddDoctorRelateResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorCommentListResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorServerInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.IsCommentRightResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.modules.chatpage.view.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 专家主页界面
 */
public class DoctorMainPageActivity extends BActivity implements View.OnClickListener{
	/**
	 * These annotated view fields are filled by ViewUtils.inject in onCreate and stay null before
	 * that call.
	 */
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
	@ViewInject(R.id.bind_relative_tv)
	private TextView bind_relative_tv;
	@ViewInject(R.id.commint_comment_tv)
	private TextView commint_comment_tv;
	@ViewInject(R.id.doctor_belongs_hospital_tv)
	private TextView doctor_belongs_hospital_tv;
	@ViewInject(R.id.doctor_belongs_deparement_tv)
	private TextView doctor_belongs_deparement_tv;
	@ViewInject(R.id.degree_of_satisfaction_tv)
	private TextView degree_of_satisfaction_tv;
	@ViewInject(R.id.doctor_details_enter_layout)
	private RelativeLayout doctor_details_enter_layout;//专家详细主界面布局
	@ViewInject(R.id.enter_to_doctor_details_iv)
	private ImageView enter_to_doctor_details_iv;
    // 专家标签
	@ViewInject(R.id.flowlayout)
	private FlowLayout flowlayout;
	// 专家服务包
	@ViewInject(R.id.service_list_layout)
	private LinearLayout service_list_layout;
	// 专家评论
	@ViewInject(R.id.service_comment_layout)
	private LinearLayout service_comment_layout;
	
	/**
	 * Set in initView and later used by updateCommentUI to inflate one row per comment.
	 */
	LayoutInflater mLayoutInflater;
	
	/**
	 * Stays null until the service-info request succeeds, which is why the comment and add-doctor
	 * clicks test it before use.
	 */
	GetDoctorServerInfoResBean.DoctorServer mDoctorServer = null;
	
	/**
	 * Taken from the "doctorId" intent extra and sent with every request and every child-activity
	 * intent.
	 */
	String doctorId;
	/**
	 * doctorName and emchatId start empty and are overwritten from the service-info response
	 * before updateUi creates package rows. Each package click therefore forwards the loaded
	 * values.
	 */
	String doctorName = "";
	/**
	 * Read from the "isHasConnect" extra, defaulting to false when absent.
	 */
	boolean isHasConnect; // 是否有与该专家聊天
	String emchatId = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_main_page_layout);
		// Injection must come before initView and initListeners, because both dereference the
		// injected views.
		ViewUtils.inject(this);
		initView();
		Intent intent = getIntent();
		if(intent!=null){
			doctorId = intent.getStringExtra("doctorId");
			isHasConnect = intent.getBooleanExtra("isHasConnect",false);
			// With an empty or missing id this returns before initListeners. No request is sent
			// and no button reacts; only the title text set in initView is shown.
			if(TextUtils.isEmpty(doctorId))return;
			// The request is asynchronous; mDoctorServer and the page content are filled later in
			// its onSuccess callback.
			reqDoctorServerInfo(AiTangNeet.getToken(), doctorId);
			if(isHasConnect){
			}
		}
		
		initListeners();
	
	}
	private void initView(){
		mLayoutInflater = LayoutInflater.from(mContext);
		interrogation_header_name_tv.setText("专家主页");
		
	}
	private void initListeners() {
		enter_to_doctor_details_iv.setOnClickListener(this);
		interrogation_header_back_iv.setOnClickListener(this);
		commint_comment_tv.setOnClickListener(this);
		bind_relative_tv.setOnClickListener(this);
		doctor_details_enter_layout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the whole details row and its arrow icon fall through to the same branch and open
		// the details screen with the doctor id.
		case R.id.doctor_details_enter_layout:
		case R.id.enter_to_doctor_details_iv:
			Intent intentToDoctorDetails = new Intent(mContext,DoctorDetailsInfoActivity.class);
			intentToDoctorDetails.putExtra("doctorId", doctorId);
			mContext.startActivity(intentToDoctorDetails);
			break;
		case R.id.commint_comment_tv:
			if(mDoctorServer!=null){
				// "1" means the doctor is already added, so the review screen opens with the id
				// and the whole doctor bean as extras. Any other value sends the add request
				// instead.
				if(mDoctorServer.getIsAdd().equals("1")){
					Intent intentCommit = new Intent(mContext,ServiceReviewsActivity.class);
					intentCommit.putExtra("doctorId",doctorId);
					intentCommit.putExtra("mDoctorServer",mDoctorServer);
					mContext.startActivity(intentCommit);
				}else{
					reqAddDoctorRelate();
				}
			}else{
				AppToast.ShowToast(mContext, "未能获取医生信息，不能评价");
			}
			break;
		// Tapping this only sends the add request once doctor info is loaded; otherwise it shows a
		// toast.
		case R.id.bind_relative_tv:
			if(mDoctorServer!=null){
				reqAddDoctorRelate();
			}else{
				AppToast.ShowToast(mContext, "未能获取医生信息");
			}
			break;
		case R.id.interrogation_header_back_iv:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Asks the server to link the patient with doctorId. The response is checked twice: first the
	 * raw "errcode" string, then the parsed bean's errcode. Only when isAddDoctorRelate is true
	 * does it save a full contact copied from mDoctorServer, open the chat screen for the doctor's
	 * chat id and finish this page. Both callers check that mDoctorServer is non-null first,
	 * because the success branch reads it.
	 */
	private void reqAddDoctorRelate(){
		// The dialog opened here is closed as the first step of every callback, so no outcome
		// leaves it on screen.
		showProgressDialog();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("doctorId", doctorId);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.addDoctorRelate();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

					Gson g = new Gson();
					AddDoctorRelateResBean addDoctorRelateResBean = g.fromJson(result, AddDoctorRelateResBean.class);
					if (addDoctorRelateResBean.getErrcode() == 0) {
						if (addDoctorRelateResBean.isAddDoctorRelate()) {
							AppToast.ShowToast(mContext, "添加成功");
							ContactData data = new ContactData();
							data.setCityId(mDoctorServer.getCityId());
							data.setDeptId(mDoctorServer.getDeptId());
							data.setDeptName(mDoctorServer.getDeptName());
							data.setDoctorId(mDoctorServer.getDoctorId());
							data.setDoctorName(mDoctorServer.getDoctorName());
							data.setEmChatId(mDoctorServer.getEmChatId());
							data.setHosptialId(mDoctorServer.getHosptialId());
							data.setHosptialName(mDoctorServer.getHosptialName());
							data.setIsSys(mDoctorServer.getIsSys());
							data.setPortrait(mDoctorServer.getPortrait());
							data.setProvinceId(mDoctorServer.getProvinceId());
							data.setFlowers(mDoctorServer.getFlowers());
							data.setSatisfaction(mDoctorServer.getSatisfaction());
							data.setStar(mDoctorServer.getStar());
							data.setVip(mDoctorServer.getVip());
							data.setPositionalTitle(mDoctorServer.getPositionalTitle());
							data.setPositionalTitleCode(mDoctorServer.getPositionalTitleCode());
							ContactDataDao contactDataDao = new ContactDataDao(mContext);
							// This stores the fuller record, including hospital, department,
							// location, rating and VIP fields, unlike the id-name-title record
							// saved when the page loads.
							contactDataDao.addContact(data);
							
							Intent intent = new Intent(mContext, UserChatActivity.class);
							intent.putExtra("userId", mDoctorServer.getEmChatId());
							startActivity(intent);
							finish();
						}else{
							AppToast.ShowToast(mContext, "添加失败");
						}
					} else {
						AppToast.ShowToast(mContext, addDoctorRelateResBean.getErrmsg());
					}
				} else {
					AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
				}

				
			}

			// Failure, timeout and error only close the dialog; the user sees no message for them.
			@Override
			public void onFaile(String faile) {
				closeProgressDialog();
			}

			@Override
			public void onOverTime() {
				closeProgressDialog();
			}

			@Override
			public void onError(String error) {
				closeProgressDialog();
			}
			
		});
	}
	/**
	 * 判断该病人是否可以评论该专家
	 */
	private void reqIsCanComment(String packageId) {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		pairs.put("token", AiTangNeet.getToken());
		pairs.put("doctorId", doctorId);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.isCommentRight();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {

					Gson g = new Gson();
					IsCommentRightResBean isCommentRightResBean = g.fromJson(result, IsCommentRightResBean.class);
					if (isCommentRightResBean.getErrcode() == 0) {
						if (isCommentRightResBean.isCommentRight()) {
							commint_comment_tv.setVisibility(View.VISIBLE);
							bind_relative_tv.setVisibility(View.GONE);
						}else{
							commint_comment_tv.setVisibility(View.GONE);
						}
					} else {
						AppToast.ShowToast(mContext, isCommentRightResBean.getErrmsg());
					}
				} else {
					AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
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
	 * 获取医生服务信息
	 * @param token
	 * @param doctorId
	 */
	private void reqDoctorServerInfo(String token, String doctorId) {
		showProgressDialog();
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		// 添加参数
		pairs.put("token", token);
		pairs.put("doctorId", doctorId);
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getDoctorServerInfo();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				closeProgressDialog();
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Gson g = new Gson();
					GetDoctorServerInfoResBean getDoctorServerInfoResBean = g.fromJson(result, GetDoctorServerInfoResBean.class);
					if (getDoctorServerInfoResBean.getErrcode() == 0) {
						// These fields must be assigned before updateUi, because the package
						// listeners and click handlers read them.
						mDoctorServer = getDoctorServerInfoResBean.getDoctorServer();
						emchatId = mDoctorServer.getEmChatId();
						doctorName = mDoctorServer.getDoctorName();
						ContactData contactData = new ContactData();
						contactData.setDoctorId(mDoctorServer.getDoctorId());
						contactData.setDoctorName(mDoctorServer.getDoctorName());
						contactData.setEmChatId(mDoctorServer.getEmChatId());
						contactData.setPositionalTitle(mDoctorServer.getPositionalTitle());
						contactData.setPositionalTitleCode(mDoctorServer.getPositionalTitleCode());
			            ContactDataDao contactDao = new ContactDataDao(DoctorMainPageActivity.this);
			            // Only id, name, chat id and title are saved here, through
			            // addContactIfNot.
			            contactDao.addContactIfNot(contactData);
						updateUi(getDoctorServerInfoResBean.getDoctorServer());
					} else {
						AppToast.ShowToast(mContext, getDoctorServerInfoResBean.getErrmsg());
					}
				} else {
					AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
				}
			}

			@Override
			public void onFaile(String faile) {
				closeProgressDialog();
			}

			@Override
			public void onOverTime() {
				closeProgressDialog();
			}

			@Override
			public void onError(String error) {
				closeProgressDialog();
			}
		});
	}
	
	@Override
	protected void onCreate(Context context) {
		super.onCreate(context);
		
	}
	
	/**
	 * Fills the header and info rows from one response, then appends a tag per specialty and a row
	 * per service package.
	 */
	private void updateUi(GetDoctorServerInfoResBean.DoctorServer doctorServer){
		ImageLoader.getInstance().displayImage(doctorServer.getPortrait(),doctor_headimg_iv,ImageUtils.getDisplayImageOptions (R.drawable.avatar_default));
		doctor_name_tv.setText(doctorServer.getDoctorName());
		if (!TextUtils.isEmpty(doctorServer.getPositionalTitle())) {
			doctor_positio_name_tv.setText(doctorServer.getPositionalTitle());
			// The role badge shows the first character of the title; for a title "Chief" it would
			// show "C". This is guarded by the non-empty check above.
			doctor_role_name_tv.setText(doctorServer.getPositionalTitle().substring(0, 1));
		}
		String isAdd=doctorServer.getIsAdd();
		// Only "0" switches the buttons to the add-doctor state; other values leave the layout's
		// default visibility untouched.
		if ("0".equals(isAdd)) {//未添加专家
			
			bind_relative_tv.setText("添加专家");
			bind_relative_tv.setVisibility(View.VISIBLE);
			commint_comment_tv.setVisibility(View.GONE);
		}
		doctor_belongs_hospital_tv.setText(doctorServer.getHosptialName());
		doctor_belongs_deparement_tv.setText(doctorServer.getDeptName());
		String satisfaction = doctorServer.getSatisfaction();
		// A satisfaction of "95" is shown as "95%"; an empty or null value leaves the field blank.
		degree_of_satisfaction_tv.setText(TextUtils.isEmpty(satisfaction)?"":satisfaction+"%");
		
		/**
		 * 有医生特长动态生成标签
		 */
		if (!doctorServer.getSpecialtyList().isEmpty()) {
			int length = doctorServer.getSpecialtyList().size();
			for (int i = 0; i < length; i++) {
				
				
				int ranHeight =dip2px(mContext,30);
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ranHeight);
				
				lp.setMargins(dip2px(mContext,10), 0, dip2px(mContext,10), 0);
				TextView textView2 = new TextView(mContext);
				textView2.setText(doctorServer.getSpecialtyList().get(i).getSpecialtyName());
				textView2.setBackgroundResource(R.drawable.account_bg_drawable_blue_enable);
				textView2.setSelected(true);
				textView2.setTextColor(mContext.getResources().getColor(R.color.white));
				textView2.setPadding(dip2px(mContext,10), 0, dip2px(mContext,10), 0);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(dip2px(mContext,16), 0, 0, 0);
				textView2.setLayoutParams(params);
				flowlayout.addView(textView2);
			}
		
		}
		//专家服务包
		if (doctorServer.getPackageList() != null && !doctorServer.getPackageList().isEmpty()) {
			int length1 = doctorServer.getPackageList().size();
			for (int i = 0; i < length1; i++) {
				int ranHeight =dip2px(mContext,30);
				ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,ranHeight);
				lp.setMargins(dip2px(mContext,10), 0, dip2px(mContext,10), 0);
				// The row is inflated without a parent, so its layout params are set explicitly
				// below, with a 15dp right margin between rows.
				View v = LayoutInflater.from(mContext).inflate(R.layout.item_servicepackage_info, null);
				TextView service_package_name_tv = (TextView)v.findViewById(R.id.service_package_name_tv);
				TextView service_package_money_const_tv = (TextView)v.findViewById(R.id.service_package_money_const_tv);
				service_package_name_tv.setText(doctorServer.getPackageList().get(i).getPackageName());
				service_package_money_const_tv.setText(doctorServer.getPackageList().get(i).getMoneyCost());
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, dip2px(mContext,15), 0);
				v.setLayoutParams(params);
				// Each row gets its own listener holding that package's id, so taps open the
				// matching package.
				v.setOnClickListener(new ViewClickListener(doctorServer.getPackageList().get(i).getPackageId()));
				service_list_layout.addView(v);
			}
		}
		
	}
	
	/**
	 * Captures one package id per row and reads the activity's doctorId, doctorName and emchatId
	 * when it is clicked, not when it is created.
	 */
	class ViewClickListener implements View.OnClickListener {
		private String mPackageId;
		ViewClickListener(String packageId){
			mPackageId = packageId;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext,ServicePackageDetailInfoActivity.class);
			intent.putExtra("packageId", mPackageId);
			intent.putExtra("doctorId", doctorId);
			intent.putExtra("username", doctorName);
			intent.putExtra("emchatId", emchatId);
			mContext.startActivity(intent);
		}
		
	}
	/**
	 * 根据手机的分辨率从dp 的单位 转成为px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 根据预设的格式，把动态的毫秒数转为字符串形式
	 * 
	 * @param time
	 * @param formatstr
	 *            :yyyy-MM-dd
	 * @return
	 */
	public static String dateToString(Long time, String formatstr) {
		String str;
		if (time == null) {
			str = "";
		} else {
			SimpleDateFormat formater = new SimpleDateFormat(formatstr);
			Calendar calendar = Calendar.getInstance(Locale.CHINESE);
			calendar.setTimeInMillis(time);
			try {
				str = formater.format(calendar.getTime());
			} catch (Exception e) {
				str = "";
				e.fillInStackTrace();
			}
		}
		return str;
	}
	
	
	/**
	 * Requests page 1 with a page size of 1000000 and passes a successful result to
	 * updateCommentUI. This request opens no progress dialog of its own.
	 */
	private void reqGetDoctorCommentList(String token, String doctorId) {
		TreeMap<String, String> pairs = new TreeMap<String, String>();
		// 添加参数
		pairs.put("token", token);
		pairs.put("doctorId", doctorId);
		pairs.put("pageNo", "1");
		pairs.put("pageSize", "1000000");
		JSONObject jsonObject = new JSONObject(pairs);
		String URL = AiTangNeet.getDoctorCommentList();
		JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

			@Override
			public void onSuccess(String result) {
				if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
					Gson g = new Gson();
					GetDoctorCommentListResBean getDoctorCommentListResBean = g.fromJson(result, GetDoctorCommentListResBean.class);
					if (getDoctorCommentListResBean.getErrcode() == 0) {
						updateCommentUI(getDoctorCommentListResBean);
					} else {
						AppToast.ShowToast(mContext, getDoctorCommentListResBean.getErrmsg());
					}
				} else {
					AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
				}
			}

			// Failures produce no message; these callbacks only call closeProgressDialog.
			@Override
			public void onFaile(String faile) {
				closeProgressDialog();
			}

			@Override
			public void onOverTime() {
				closeProgressDialog();
			}

			@Override
			public void onError(String error) {
				closeProgressDialog();
			}

		});
	}
	
	/**
	 * Clearing the container first matters because onResume calls the loader on every return to
	 * the page. Without it, each reload would append the same comments again.
	 */
	private void updateCommentUI(GetDoctorCommentListResBean resbean) {
		service_comment_layout.removeAllViews();
		List<GetDoctorCommentListResBean.CommentList> commentList = resbean.getCommentList();
		if (commentList != null && !commentList.isEmpty()) {
			for (int i = 0; i <commentList.size(); i++) {
				
				GetDoctorCommentListResBean.CommentList comment = commentList.get(i);
				
				// Each comment gets a freshly inflated row with portrait, name, time and text,
				// added in list order.
				View commentLayout = mLayoutInflater.inflate(R.layout.item_user_comment_layout,null);
				CircleImageView userHeadIv  = (CircleImageView)commentLayout.findViewById(R.id.comment_headimg_iv);
				TextView name  = (TextView)commentLayout.findViewById(R.id.commnet_name_tv);
				TextView time  = (TextView)commentLayout.findViewById(R.id.commnet_time_tv);
				TextView content  = (TextView)commentLayout.findViewById(R.id.commnet_content_tv);
				name.setText(comment.getCustomerName());
				// The creation date is shown exactly as the server sends it; no local formatting
				// is applied.
				time.setText(comment.getCreateDate());
				content.setText(comment.getContent());
				ImageLoader.getInstance().displayImage(comment.getCustomerPortrait(),userHeadIv,ImageUtils.getDisplayImageOptions (R.drawable.avatar_default));
				service_comment_layout.addView(commentLayout);
			}
		}
	}
	
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the comments load on first display and again
		// each time the user comes back, for example from the review screen.
		if (!TextUtils.isEmpty(doctorId)) {
			reqGetDoctorCommentList(AiTangNeet.getToken(), doctorId);
		}
		super.onResume();
	}

}
