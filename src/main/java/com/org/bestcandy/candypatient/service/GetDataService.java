/*
 * Background service that refreshes the local chat-contact table from the server. Each incoming
 * Intent asks either for one doctor by emChatId or, by default, for the whole doctor list; the
 * matching request posts a token-bearing JSON body, parses the reply with Gson, stores doctors
 * through ContactDataDao and broadcasts "action_message_come" so listeners can reload. The
 * isReqSingle flag, shared by onHandleIntent and the single-doctor callbacks, makes new
 * single-doctor requests be skipped while one is pending.
 */
package com.org.bestcandy.candypatient.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.org.bestcandy.candypatient.application.CandyApplication;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDoctorInfoByEmChatIdResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetMyDoctorsResBean;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactData;
import com.org.bestcandy.candypatient.modules.chatpage.db.ContactDataDao;

import java.util.TreeMap;

import org.json.JSONObject;

public class GetDataService extends IntentService {
    private static final String tag = GetDataService.class.getSimpleName();
    private Context mContext;
    private ContactDataDao contactDataDao = null;

    public GetDataService() {
        super("GetDataService");

        // The application context is used because the service's own Context is not yet attached
        // while its constructor runs.
        contactDataDao = new ContactDataDao(CandyApplication.getApplication());
        mContext = CandyApplication.getApplication();
    }

    /**
     * True from the start of a single-doctor request until any of its four callbacks clears it;
     * while it is true, further single requests are dropped, not queued.
     */
    private boolean isReqSingle = false;

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on its worker thread, one intent at a time; a missing
        // updateSingle extra reads as false.
        boolean updateSingle = intent.getBooleanExtra("updateSingle",false);
        String emChatId = intent.getStringExtra("emChatId");
        Log.e(tag,"updateSingle is :" + updateSingle + " and isReqSingle is : " + isReqSingle);
        // Single mode needs both the flag and a non-empty emChatId; updateSingle true with an
        // empty id falls through to the full list refresh below.
        if(updateSingle && !TextUtils.isEmpty(emChatId)){
            if(!isReqSingle){
                reqGetDoctorInfoByEmchatId(emChatId);
                isReqSingle = true;
            }
        }else{
            reqGetMyDoctorList(AiTangNeet.getToken());
        }
    }
    // 根据emchatId从服务器获取医生信息数据，目的是为插入到相应的聊天联系人列表中
    private void reqGetDoctorInfoByEmchatId(String emChatId) {
        String token = AiTangNeet.getToken();
        // The request body holds token and emChatId; the token is read from AiTangNeet at call
        // time, not from the intent.
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", token);
        pairs.put("emChatId",emChatId);
        JSONObject jsonObject = new JSONObject(pairs);
        final String URL = AiTangNeet.getDoctorInfoByEmChatId();

        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                isReqSingle = false;
                // The reply is accepted only when its errcode key reads "0"; otherwise its errmsg
                // key is shown as a toast.
                if (result != null
                        && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetDoctorInfoByEmChatIdResBean getDoctorInfoByEmChatIdResBean = g.fromJson(
                            result, GetDoctorInfoByEmChatIdResBean.class);
                    // Checked again on the Gson-parsed bean; a non-zero code here shows the bean's
                    // errmsg instead.
                    if (getDoctorInfoByEmChatIdResBean.getErrcode() == 0) {
                        ContactData data = getDoctorInfoByEmChatIdResBean.getDoctorInfo();
                        // A success reply without doctor info changes nothing and sends no
                        // broadcast.
                        if(data != null){
                            // update contact list table
                            contactDataDao.addContact(getDoctorInfoByEmChatIdResBean.getDoctorInfo());
                            Intent intent = new Intent();
                            // The list refresh sends the same action string, so one receiver
                            // covers both paths.
                            intent.setAction("action_message_come");
                            mContext.sendBroadcast(intent);
                        }
                    } else {
                        AppToast.ShowToast(GetDataService.this.mContext, getDoctorInfoByEmChatIdResBean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(GetDataService.this.mContext,
                            JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onOverTime() {
                // Timeouts, failures and errors only clear the flag, letting the next single
                // request through; no message is shown.
                isReqSingle = false;
            }

            @Override
            public void onFaile(String faile) {
                isReqSingle = false;
            }

            @Override
            public void onError(String error) {
                isReqSingle = false;
            }
        });
    }

    private void reqGetMyDoctorList(String token) {
        TreeMap<String, String> pairs = new TreeMap<>();
        pairs.put("token", token);
        JSONObject jsonObject = new JSONObject(pairs);
        final String URL = AiTangNeet.getMyDoctors();

        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Unlike the single path, a reply whose errcode is not "0" is dropped without a
                // toast.
                if (result != null
                        && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetMyDoctorsResBean resBean = g.fromJson(
                            result, GetMyDoctorsResBean.class);
                    if (resBean.getErrcode() != 0) {
                        AppToast.ShowToast(GetDataService.this.mContext, resBean.getErrmsg());
                    } else {
                        // update contact list table
                        contactDataDao.addContactDataList(resBean.getMyDoctorList());
                        Intent intent = new Intent();
                        intent.setAction("action_message_come");
                        mContext.sendBroadcast(intent);
                    }
                }
            }

            // Failures in the list refresh are ignored; the DAO is not called, so the table keeps
            // its previous contents until a later intent succeeds.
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
