/*
 * Shows a doctor's profile screen: it reads a doctor id from the launching Intent and posts it
 * with the stored token as JSON to the doctor-info address. When the reply reports success, it
 * fills the name, title, hospital, department and synopsis views, adds one chip per specialty to
 * the flow layout and one row per duty entry to the duty list. Every request callback closes the
 * progress dialog opened before the request. View injection must run after setContentView and
 * before initView, because initView and the callbacks use the injected views.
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
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorInfoResBean;
import com.org.bestcandy.candypatient.modules.chatpage.view.FlowLayout;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 专家详情
 */
public class DoctorDetailsInfoActivity extends BActivity implements View.OnClickListener {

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
    private TextView doctor_positio_name_tv ;

    @ViewInject(R.id.doctor_belongs_hospital_tv)
    private TextView doctor_belongs_hospital_tv;
    @ViewInject(R.id.doctor_belongs_deparement_tv)
    private TextView doctor_belongs_deparement_tv;
    @ViewInject(R.id.doctor_synopsis_tv)
    private TextView doctor_synopsis_tv;

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.duty_list_layout)
    private LinearLayout duty_list_layout;
    /**
     * Created in initView and used later by updateUi to inflate the duty rows, so it must be set
     * before any reply arrives.
     */
    LayoutInflater mLayoutInflater ;

    String doctorId;

    /**
     * Set only when a reply parses with errcode 0, and it holds the doctor info that was passed to
     * updateUi.
     */
    GetDoctorInfoResBean.DoctorInfo mDoctorInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail_info_layout);
        // Injection resolves each @ViewInject id against the layout just set, so it cannot come
        // before setContentView.
        ViewUtils.inject(this);
        initView();
        initListeners();

    }

    private void initView() {
        mLayoutInflater = LayoutInflater.from(mContext) ;
        interrogation_header_name_tv.setText("专家详情");

        Intent intent = getIntent();
        // The request is sent only when an Intent exists, and a missing "doctorId" extra is sent
        // as null.
        if (intent != null) {
            doctorId = intent.getStringExtra("doctorId");
            reqDoctorInfo(AiTangNeet.getToken(), doctorId);
        }
    }

    private void initListeners() {
        interrogation_header_back_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.interrogation_header_back_iv:
                // The back icon in the header closes the screen and returns to the previous one.
                finish();
                break;
            default:
                break;
        }
    }

    private void reqDoctorInfo(String token, String doctorId) {
        showProgressDialog();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("doctorId", doctorId);

        // The map entries become the JSON request body, holding the token and the doctor id.
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDoctorInfo();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        closeProgressDialog();
                        // The errcode is read from the raw string first, so Gson parses only
                        // replies that report "0" there, and any other reply shows its errmsg as a
                        // toast.
                        if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                            Gson gson = new Gson();
                            GetDoctorInfoResBean getDoctorInfoResBean = gson.fromJson(result, GetDoctorInfoResBean.class);
                            // The parsed errcode is checked again, and a non-zero value shows the
                            // parsed errmsg instead of updating the screen.
                            if (getDoctorInfoResBean.getErrcode() == 0) {
                                mDoctorInfo = getDoctorInfoResBean.getDoctorInfo();
                                updateUi(getDoctorInfoResBean.getDoctorInfo());
                            } else {
                                AppToast.ShowToast(mContext, getDoctorInfoResBean.getErrmsg());
                            }
                        } else {
                            AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                        }
                    }

                    @Override
                    public void onFaile(String faile) {
                        // Failure, timeout and error only close the dialog and leave the views
                        // unfilled, with no message shown.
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

    private void updateUi(GetDoctorInfoResBean.DoctorInfo doctorInfo) {
        ImageLoader.getInstance().displayImage(doctorInfo.getPortrait(), doctor_headimg_iv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
        doctor_name_tv.setText(doctorInfo.getDoctorName());
        // The title views change only for a non-empty title, and the role view gets its first
        // character, so "主任医师" shows "主".
        if(!TextUtils.isEmpty(doctorInfo.getPositionalTitle())){
            doctor_positio_name_tv.setText(doctorInfo.getPositionalTitle()) ;
            doctor_role_name_tv.setText(doctorInfo.getPositionalTitle().substring(0, 1));
        }
        doctor_belongs_hospital_tv.setText(doctorInfo.getHosptialName());
        doctor_belongs_deparement_tv.setText(doctorInfo.getDeptName());
        doctor_synopsis_tv.setText(doctorInfo.getSynopsis());

        // 专长
        if (!doctorInfo.getSpecialtyList().isEmpty()) {
            int length = doctorInfo.getSpecialtyList().size();
            // Each specialty becomes a white-text TextView on a blue background with 10dp side
            // padding, wrap-content size and a 16dp left margin, added to the end of flowlayout in
            // list order.
            for (int i=0; i<length; i++){
                int ranHeight = dip2px(mContext,30);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ranHeight);
                lp.setMargins(dip2px(mContext,10),0,dip2px(mContext,10),0);
                TextView view = new TextView(mContext);
                view.setText(doctorInfo.getSpecialtyList().get(i).getSpecialtyName());
                view.setBackgroundResource(R.drawable.account_bg_drawable_blue_enable);
                view.setSelected(true);
                view.setTextColor(mContext.getResources().getColor(R.color.white));
                view.setPadding(dip2px(mContext,10), 0, dip2px(mContext,10), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(dip2px(mContext, 16), 0, 0, 0);
                view.setLayoutParams(params) ;
                flowlayout.addView(view);
            }
        }

        // 出诊列表
        if (!doctorInfo.getDutyList().isEmpty()) {
            // The duty list is cleared first so that its rows come only from this reply.
            duty_list_layout.removeAllViews();
            // This first row is added without setting its texts, so it shows the layout's own text
            // above the filled rows, and three duty entries give four rows in all.
            View view = mLayoutInflater.inflate(R.layout.item_duty_list_layout, null);
            duty_list_layout.addView(view);
            int size = doctorInfo.getDutyList().size();
            for (int i = 0; i < size; i++){
                View views = mLayoutInflater.inflate(R.layout.item_duty_list_layout, null);
                TextView duty_date_tv = (TextView)views.findViewById(R.id.duty_date_tv);
                TextView duty_time_tv = (TextView)views.findViewById(R.id.duty_time_tv);

                String dates = doctorInfo.getDutyList().get(i).getDateSet();
                // A dateSet of "1" to "7" maps to Monday through Sunday, and any other string
                // keeps this default Monday label.
                String displayDate = "周一";
                if(dates.equals("1")){
                    displayDate = "周一";
                }else if(dates.equals("2")){
                    displayDate = "周二";
                }else if(dates.equals("3")){
                    displayDate = "周三";
                }else if(dates.equals("4")){
                    displayDate = "周四";
                }else if(dates.equals("5")){
                    displayDate = "周五";
                }else if(dates.equals("6")){
                    displayDate = "周六";
                }else if(dates.equals("7")){
                    displayDate = "周日";
                }
                duty_date_tv.setText(displayDate);
                // The time is shown as start and end joined by a dash, so "08:00" and "12:00"
                // display as "08:00-12:00".
                duty_time_tv.setText(doctorInfo.getDutyList().get(i).getStartTimeSet()+"-"+doctorInfo.getDutyList().get(i).getEndTimeSet());
                duty_list_layout.addView(views);
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating, so
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
