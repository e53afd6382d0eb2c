/*
 * Lists the user's doctors and opens a chat with one when its row is tapped. The header's right
 * button opens AddMyDcotorActivity to add another. The list is fetched in onResume rather than
 * onCreate, so it loads when the screen first appears and again each time the user comes back, for
 * example after adding a doctor. Each successful fetch is first written through ContactDataDao,
 * then copied into myDoctorLists, the list instance the adapter was built over, before the adapter
 * is told to redraw. The click handler reads that same list by row position.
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
import com.org.bestcandy.candypatient.modules.chatpage.adapter.MyDoctorAdapter;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetMyDoctorsResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class MyDoctorActivity extends BActivity implements View.OnClickListener {
    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.mydoctorlistview)
    private ListView mydoctorlistview;
    @ViewInject(R.id.right_btn)
    private ImageView right_btn;

    /**
     * Shared with the adapter and the click handler. It is refilled in place and never replaced.
     */
    private List<ContactData> myDoctorLists;
    private MyDoctorAdapter myDoctorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_doctor_layout);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        interrogation_header_name_tv.setText("我的专家");
        right_btn.setImageResource(R.drawable.ic_person_add_white_24dp);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setOnClickListener(this);
        interrogation_header_back_iv.setOnClickListener(this);
        // Created before the adapter, so both hold the same instance.
        myDoctorLists = new ArrayList<ContactData>();
        myDoctorAdapter = new MyDoctorAdapter(mContext, myDoctorLists, true);
        mydoctorlistview.setAdapter(myDoctorAdapter);
        mydoctorlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to the list index, because this is the list the
                // adapter was given.
                ContactData contactData = myDoctorLists.get(position);
                if (contactData != null){
                    Intent intent = new Intent(mContext, UserChatActivity.class);
                    intent.putExtra("username", contactData.getDoctorName());
                    intent.putExtra("userId", contactData.getEmChatId());
                    // The chat screen receives the doctor's name, the chat id, the doctor id, and
                    // a chatType of 1.
                    intent.putExtra("chatType", 1);
                    intent.putExtra("doctorId", contactData.getDoctorId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取我的专家
     */
    private void reqGetMyDoctorList(String token) {
        TreeMap<String, String> reqParamsMap = new TreeMap<String, String>();
        // The body holds only the token passed in, which onResume takes from
        // AiTangNeet.getToken().
        reqParamsMap.put("token", token);
        JSONObject jsonObject = new JSONObject(reqParamsMap);
        String URL = AiTangNeet.getMyDoctors();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                // Parsing happens only when the raw errcode is "0". Any other code, or a null
                // result, is dropped without a message, unlike the bean-level check below, which
                // shows errmsg.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson gson = new Gson();
                    GetMyDoctorsResBean resBean = gson.fromJson(result, GetMyDoctorsResBean.class);
                    if (0 == resBean.getErrcode()) {
                        // The doctors are stored through ContactDataDao before the on-screen list
                        // is updated.
                        new ContactDataDao(mContext).addContactDataList(resBean.getMyDoctorList());
                        myDoctorLists.clear();
                        // The list is cleared and then refilled, and the adapter is then notified,
                        // because the adapter reads this same list.
                        myDoctorLists.addAll(resBean.getMyDoctorList());
                        myDoctorAdapter.notifyDataSetChanged();
                    } else {
                        AppToast.ShowToast(mContext, resBean.getErrmsg());
                    }
                }
            }

            // Timeouts, failures and errors leave the current list unchanged.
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
        switch (v.getId()) {
        case R.id.interrogation_header_back_iv:
            finish();
            break;
        case R.id.right_btn:
                Intent intent = new Intent(mContext, AddMyDcotorActivity.class);
                // Starts the add screen without expecting a result. The refresh in onResume picks
                // up any change when the user returns.
                startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first show and on every return to the screen, so each visit
        // sends a fresh request.
        reqGetMyDoctorList(AiTangNeet.getToken());
    }
}
