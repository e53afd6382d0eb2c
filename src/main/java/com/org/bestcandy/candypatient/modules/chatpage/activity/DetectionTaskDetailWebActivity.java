/*
 * Shows a monitoring task as a web page and lets that page close the activity. The task id, a
 * from-chat flag and a doctor name come from the intent, and the page URL carries the token, the
 * task id and the encoded doctor name. A detail request for the same task starts before the first
 * page load and answers asynchronously. On success, it replaces doctorName with the server's value
 * and builds and loads the page again. If the task is unread and the screen was opened from chat,
 * it also posts an event of type 12 on the default EventBus.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetDetectionTaskDetailResBean;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DetectionTaskDetailWebActivity extends BActivity {

    @ViewInject(R.id.interrogation_header_back_iv)
    ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;

    private WebView wv_report;
    private String detectionTaskId;//任务id

    /**
     * Only when this is true can the unread-state event be posted.
     */
    private boolean isFromChat;
    /**
     * Starts empty. It is overwritten by the intent extra, which may be null, and later by the
     * doctor name from the detail reply.
     */
    private String doctorName = "";

    @Override
    protected void onCreate(Context mContext) {
        super.onCreate(mContext);
        setContentView(R.layout.activity_detection_task_detail_web);
        ViewUtils.inject(this);

        interrogation_header_name_tv.setText("监测任务");
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        doctorName = getIntent().getStringExtra("doctorName");
        // Must run before the request and the first page load, since both read detectionTaskId.
        initData();
        reqGetDetectionTaskDetail(AiTangNeet.getToken(), detectionTaskId);
        initWebView();
        initListener();
    }

    private void initWebView() {
        // This method can run twice: once from onCreate and again from the detail request's
        // success callback. Each run loads the URL again with the current doctorName.
        wv_report = (WebView) findViewById(R.id.wv_report);
        WebSettings settings = wv_report.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDisplayZoomControls(false);//隐藏缩放按钮
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
        wv_report.setVerticalScrollBarEnabled(true);//最右侧滚动条

        //设置编码
        wv_report.getSettings().setDefaultTextEncodingName("UTF-8");
        // Exposes this activity to page script under the name "monthReportObject"; only methods
        // marked @JavascriptInterface, here closePage, can be called that way.
        wv_report.addJavascriptInterface(this, "monthReportObject");
        String url = "http://api.example:82/api-old/hz/renwu.html?token=" + AiTangNeet.getToken() + "&detectionTaskId=" + detectionTaskId +
                "&mobileType=android&doctorName=" + encodeParam(doctorName);
        Log.e("DetectionTask", "detectionTaskId is : " + detectionTaskId);
        wv_report.loadUrl(url);
    }

    /**
     * Uri.encode escapes every character not in the allowed set. The allowed set passed here is
     * the value itself with all ASCII characters removed, so only non-ASCII characters pass
     * through unchanged. For example, "a b&c" becomes "a%20b%26c". String.valueOf turns a null
     * value into the four letters "null".
     */
    private static String encodeParam(String value) {
        // Only ASCII reserved characters are escaped; other characters are left as they are.
        String text = String.valueOf(value);
        return Uri.encode(text, text.replaceAll("[\\x00-\\x7F]", ""));
    }

    private void initListener() {
        // Both overrides only call the superclass, so page progress and title have no effect on
        // this screen.
        wv_report.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // The header back button just finishes the activity, like closePage called from the page.
        interrogation_header_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        detectionTaskId = getIntent().getStringExtra("detectionTaskId");

    }

    /**
     * Lets the loaded page close this screen by calling closePage on the "monthReportObject"
     * object.
     */
    @JavascriptInterface
    public void closePage() {
        finish();
    }

    private void reqGetDetectionTaskDetail(String token, String detectionTaskId) {
        // The body is the token and the task id from the intent, turned into a JSON object.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("detectionTaskId", detectionTaskId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.getDetectionDetail();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                // Same two-step check as the other screens: a raw errcode string of "0", then a
                // zero errcode on the parsed bean.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetDetectionTaskDetailResBean getDetectionTaskDetailResBean = g.fromJson(result, GetDetectionTaskDetailResBean.class);
                    if (getDetectionTaskDetailResBean.getErrcode() == 0) {
                        // The server's doctor name replaces the intent value before the page is
                        // built again, so the second load carries it.
                        doctorName = getDetectionTaskDetailResBean.getDetectionInfo().getDoctorName();
                        initWebView();

                        // Event type 12 tells listeners elsewhere to update the unread state. It
                        // is posted only for an unread task opened from chat, so opening the
                        // screen from anywhere else never posts it.
                        if (!getDetectionTaskDetailResBean.getDetectionInfo().isRead() && isFromChat) {//未读且从聊天页进入时，发送事件更新未读状态
                            SendExtensionMsgEvent event = new SendExtensionMsgEvent();
                            event.setType(12);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        AppToast.ShowToast(mContext, getDetectionTaskDetailResBean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                // Failure, timeout and error only dismiss the progress dialog; the page loaded
                // from onCreate stays as it is.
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
}
