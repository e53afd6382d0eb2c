/*
 * Displays an electronic prescription in read-only form, loaded by the id passed in the launching
 * intent. initView binds the list adapter to the shared moduleLists and starts
 * reqGetPrescriptionDetails, whose success callback hands the prescription to updateUi. updateUi
 * fills the start and end dates and an inflated other-advice card. It takes the doctor card from
 * the local contact database rather than the network, then appends one ModuleList per prescription
 * module holding only the selected options before notifying the adapter. When the screen was
 * opened from chat and the prescription is still unread, a SendExtensionMsgEvent of type 11 is
 * posted on the default EventBus after the UI update.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.org.bestcandy.candypatient.modules.chatpage.adapter.PrescriptionPreViewListViewItemAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetPrescriptionDetailsResbean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.ModuleList;
import com.org.bestcandy.candypatient.modules.chatpage.beans.OptionList;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PrescriptionModuleList;
import com.org.bestcandy.candypatient.modules.chatpage.beans.PrescriptionModuleOptionList;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;
import com.org.bestcandy.candypatient.modules.chatpage.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PrescriptionDetailsActivity extends BActivity implements View.OnClickListener {
    /**
     * 标题
     **/
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;

    /**
     * 返回键
     **/
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;

    @ViewInject(R.id.doctor_headimg_iv)
    private CircleImageView doctor_headimg_iv;

    @ViewInject(R.id.doctor_name_tv)
    private TextView doctor_name_tv;

    @ViewInject(R.id.doctor_positio_name_tv)
    private TextView doctor_positio_name_tv;//职位

    @ViewInject(R.id.doctor_role_name_tv)
    private TextView doctor_role_name_tv;//角色名

    @ViewInject(R.id.doctor_belongs_hospital_tv)
    private TextView doctor_belongs_hospital_tv;//所属医院

    @ViewInject(R.id.doctor_belongs_deparement_tv)
    private TextView doctor_belongs_deparement_tv;//所属科室
    @ViewInject(R.id.advice_tips_tv)
    private TextView advice_tips_tv;//自我管理建议
    /**
     * 选择开始时间
     **/
    @ViewInject(R.id.select_start_time_tv)
    private TextView select_start_time_tv;

    /**
     * 选择结束时间
     **/
    @ViewInject(R.id.select_end_time_tv)
    private TextView select_end_time_tv;

    @ViewInject(R.id.other_comments_layout)
    private LinearLayout other_comments_layout;

    @ViewInject(R.id.prescriptionAdviceListView)
    private MyListView prescriptionAdviceListView;

    /**
     * Created in onCreate before initView, and used later by updateUi to inflate the other-advice
     * card.
     */
    LayoutInflater mLayoutInflater;
    private PrescriptionPreViewListViewItemAdapter adapter;
    /**
     * The adapter holds this same list instance. updateUi fills it by appending and then calls
     * notifyDataSetChanged, so it must never be replaced by a new list.
     */
    List<ModuleList> moduleLists = new ArrayList<>();
    private String prescriptionId;
    /**
     * Stays false when the "isFromChat" extra is missing, which suppresses the read-status event.
     */
    private boolean isFromChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_details_layout);
        mLayoutInflater = LayoutInflater.from(this);
        ViewUtils.inject(this);
        initView();
        initListeners();
    }

    private void initView() {
        interrogation_header_name_tv.setText("电子处方");
        // The adapter is attached while the list is still empty, so the list view shows no rows
        // until the details response arrives.
        adapter = new PrescriptionPreViewListViewItemAdapter(mContext, moduleLists);
        prescriptionAdviceListView.setAdapter(adapter);
        Intent intent = getIntent();

        if (intent != null) {
            prescriptionId = intent.getStringExtra("prescriptionId");
            isFromChat = intent.getBooleanExtra("isFromChat", false);

            // A null or empty prescriptionId means no request is made, and the screen keeps only
            // its title.
            if (!TextUtils.isEmpty(prescriptionId))
                reqGetPrescriptionDetails(prescriptionId);
        }
    }

    private void initListeners() {
        interrogation_header_back_iv.setOnClickListener(this);
        select_start_time_tv.setOnClickListener(this);
        select_end_time_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Only the back button is handled; clicks on the two date views match no case and do
        // nothing.
        switch (view.getId()) {
            case R.id.interrogation_header_back_iv:
                finish();
                break;
        }
    }

    private void reqGetPrescriptionDetails(String prescriptionId) {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("prescriptionId", prescriptionId);

        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getPrescriptionDetails();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // A non-"0" errcode shows the server's errmsg as a toast and leaves the screen
                // unfilled.
                if (result == null || !JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                    return;
                }
                Gson g = new Gson();
                GetPrescriptionDetailsResbean getPrescriptionDetailsResbean = g.fromJson(result, GetPrescriptionDetailsResbean.class);
                if (getPrescriptionDetailsResbean.getErrcode() == 0) {
                    // The UI is filled before the read check, so the event below is posted only
                    // after the views are populated.
                    updateUi(getPrescriptionDetailsResbean.getPrescription());

                    if (isFromChat) {
                        boolean isRead = getPrescriptionDetailsResbean
                                .getPrescription().isRead();

                        // unread prescription opened from the chat: post an extension message event of type 11
                        if (!isRead) {

                            SendExtensionMsgEvent event1 = new SendExtensionMsgEvent();
                            event1.setType(11);
                            EventBus.getDefault().post(event1);
                        }
                    }

                } else {
                    AppToast.ShowToast(mContext, getPrescriptionDetailsResbean.getErrmsg());
                }
            }

            // The failure, timeout and error callbacks are empty, so a failed load shows no
            // message and leaves every field at its layout default.
            @Override
            public void onFaile(String errorNo) {

            }

            @Override
            public void onOverTime() {

            }

            @Override
            public void onError(String strMsg) {

            }
        });
    }

    private void updateUi(GetPrescriptionDetailsResbean.Prescription prescriptions) {
        select_start_time_tv.setText(prescriptions.getStartTime());
        select_end_time_tv.setText(prescriptions.getEndTime());
        // The list-item layout is inflated with no parent and reused as a standalone card. Its
        // flow layout is hidden and its content text is shown, and each call adds one more card to
        // other_comments_layout.
        View apView = mLayoutInflater.inflate(R.layout.item_prescription_preview_listview_item_layout, null);
        TextView preview_title_tv = (TextView) apView.findViewById(R.id.preview_title_tv);
        preview_title_tv.setText("其他建议");
        TextView preview_content_tv = (TextView) apView.findViewById(R.id.preview_content_tv);
        preview_content_tv.setVisibility(View.VISIBLE);
        preview_content_tv.setText(prescriptions.getComments());
        FlowLayout flowlayout = (FlowLayout) apView.findViewById(R.id.flowlayout);
        flowlayout.setVisibility(View.GONE);
        other_comments_layout.addView(apView);
        ContactDataDao contactDataDao = new ContactDataDao(mContext);
        // Doctor details come from the local contact table keyed by the prescription's doctorId.
        // With no matching row, the doctor card and the advice heading stay at their layout
        // defaults.
        ContactData contactData = contactDataDao.getContactByDoctorId(prescriptions.getDoctorId());
        if (contactData != null) {
            doctor_name_tv.setText(contactData.getDoctorName());
            if (!TextUtils.isEmpty(contactData.getPositionalTitle())) {
                doctor_positio_name_tv.setText(contactData.getPositionalTitle());
                // The role label is the first character of the title; the isEmpty guard keeps
                // substring(0, 1) in range.
                doctor_role_name_tv.setText((contactData.getPositionalTitle()).substring(0, 1));
            }

            doctor_belongs_hospital_tv.setText(contactData.getHosptialName());
            doctor_belongs_deparement_tv.setText(contactData.getDeptName());
            ImageLoader.getInstance().displayImage(contactData.getPortrait(), doctor_headimg_iv, ImageUtils.getDisplayImageOptions(R.drawable.avatar_default));
            // The doctor name is prefixed to a fixed sentence, so a name "Li" produces
            // "Li医生建议您执行以下自我管理建议".
            advice_tips_tv.setText(contactData.getDoctorName() + "医生建议您执行以下自我管理建议");
        }

        List<PrescriptionModuleList> prescriptionModuleLists = prescriptions.getPrescriptionModuleList();

        // When the prescription has no modules, nothing is appended and the adapter is not
        // notified.
        if (!prescriptionModuleLists.isEmpty()) {
            for (int i = 0; i < prescriptionModuleLists.size(); i++) {
                ModuleList moduleItem = new ModuleList();
                moduleItem.setModuleName(prescriptionModuleLists.get(i).getName());
                List<PrescriptionModuleOptionList> optionLists = prescriptionModuleLists.get(i).getPrescriptionModuleOptionList();
                List<OptionList> reqoptionLists = new ArrayList<>();
                // Only options marked selected are copied. A module with three options, one of
                // them selected, becomes a ModuleList with one OptionList. A module with none
                // selected is still added, with an empty option list and its "other" text.
                for (int j = 0; j < optionLists.size(); j++) {
                    if (optionLists.get(j).isSelected()) {
                        OptionList optionItem = new OptionList();
                        optionItem.setOptionName(optionLists.get(j).getName());
                        optionItem.setLink(optionLists.get(j).getLink());
                        optionItem.setLinkModel(optionLists.get(j).getLinkModel());
                        reqoptionLists.add(optionItem);
                    }
                }
                moduleItem.setOptionList(reqoptionLists);
                moduleItem.setOther(prescriptionModuleLists.get(i).getOther());
                moduleLists.add(moduleItem);
            }

            // Logs each kept option at error level under the tag "prescription". The option name
            // follows the indices with no separator, as in "i = 0 and : j = 1Walk".
            for (int i = 0; i < moduleLists.size(); i++) {
                List<OptionList> optionList = moduleLists.get(i).getOptionList();

                for (int j = 0; j < optionList.size(); j++) {
                    Log.e("prescription", "i = " + i + " and : j = " + j + optionList.get(j).getOptionName());
                }
            }

            // The adapter is notified once, after every module has been appended to the shared
            // list.
            adapter.notifyDataSetChanged();
        }
    }
}
