/*
 * Shows one VIP invitation message and lets the user answer it with one of its options. On create,
 * the message id from the intent is posted with the token to the read-message endpoint. The reply
 * fills the banner image and the HTML body. When the message asks for it, the reply also fills up
 * to two option buttons, or shows the option already chosen. The option ids from that reply are
 * kept in fields. A button tap sends the matching id with the same message id to the
 * perform-message endpoint, and a zero errcode there closes the screen.
 */
package com.org.bestcandy.candypatient.modules.chatpage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.common.BActivity;
import com.org.bestcandy.candypatient.modules.chatpage.beans.ExcutePerformMessageResBean;
import com.org.bestcandy.candypatient.modules.chatpage.beans.GetReadMessageResbean;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ChangeVipDetailActivity extends BActivity implements View.OnClickListener {
    private static final String tag = ChangeVipDetailActivity.class.getSimpleName();

    @ViewInject(R.id.interrogation_header_back_iv)
    private ImageView interrogation_header_back_iv;
    @ViewInject(R.id.interrogation_header_name_tv)
    private TextView interrogation_header_name_tv;
    @ViewInject(R.id.invite_change_vip_iv)
    ImageView invite_change_vip_iv;
    @ViewInject(R.id.changevip_webview)
    WebView changevip_webview;
    @ViewInject(R.id.left_operate_tv)
    TextView left_operate_tv;
    @ViewInject(R.id.right_operate_tv)
    TextView right_operate_tv;
    @ViewInject(R.id.can_operate_layout)
    LinearLayout can_operate_layout;
    @ViewInject(R.id.can_not_operate_and_show_tv)
    TextView can_not_operate_and_show_tv;
    @ViewInject(R.id.invite_change_vip_tips_tv)
    TextView invite_change_vip_tips_tv;
    @ViewInject(R.id.showButtonRelativeLayout)
    RelativeLayout showButtonRelativeLayout;

    @ViewInject(R.id.right_btn)
    ImageView right_btn;
    @ViewInject(R.id.right_btn2)
    ImageView right_btn2;

    /**
     * Id of the message on screen, taken from the intent extra "messageId". Both requests send it,
     * so it is set before the first request starts; a missing extra leaves it null.
     */
    private String msgId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_vip_layout);
        ViewUtils.inject(this);
        interrogation_header_name_tv.setText("VIP邀请");

        msgId = getIntent().getStringExtra("messageId");
        // Runs asynchronously; the option fields below stay null until its success callback fills
        // them.
        reqGetReadMessage(AiTangNeet.getToken(), msgId);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Id and label of the first and second entries of the option list. They are filled only on the
     * read-message success path with operational options, and onClick reads the ids when a button
     * is tapped.
     */
    String leftOId;
    String leftOT;
    String rightOId;
    String rightOT;

    private void initListener() {
        interrogation_header_back_iv.setOnClickListener(this);
        left_operate_tv.setOnClickListener(this);
        right_operate_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_operate_tv:
                // Sends whatever option id the last successful read stored. If no read has
                // succeeded yet, or the option list was null or empty, that id is null.
                excutePerformReadMessage(AiTangNeet.getToken(), msgId, leftOId);
                break;
            case R.id.right_operate_tv:
                excutePerformReadMessage(AiTangNeet.getToken(), msgId, rightOId);
                break;
            case R.id.interrogation_header_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    // 获取互动消息内容所需参数(interactionReadMessage)
    private void reqGetReadMessage(String token, String msgId) {
        super.showProgressDialog();
        // The request body is just the token and message id, turned into a JSON object.
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("messageId", msgId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.interactionReadMessage();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                // errcode is checked twice: first as a raw string read from the JSON text, then on
                // the Gson bean. Only when both read zero is the screen filled; otherwise the
                // server's errmsg is shown in a toast.
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    GetReadMessageResbean getReadMessageResbean = g.fromJson(result, GetReadMessageResbean.class);
                    if (getReadMessageResbean.getErrcode() == 0) {
                        ImageLoader.getInstance().displayImage(getReadMessageResbean.getMessageInfo().getBanner(), invite_change_vip_iv);
                        invite_change_vip_tips_tv.setVisibility(View.GONE);
                        // The MIME type declares UTF-8 so the HTML body, which may hold non-ASCII
                        // text, is decoded with that charset.
                        changevip_webview.loadData(getReadMessageResbean.getMessageInfo().getMessageContent(), "text/html; charset=utf-8", "utf-8");
                        // Two flags give three layouts. If showButton is false, the whole button
                        // area is hidden. If showButton and operational are both true, tappable
                        // options are shown. If showButton is true and operational is false, only
                        // the option already chosen is shown, as text.
                        boolean showBtn = getReadMessageResbean.getMessageInfo().isShowButton();
                        if (showBtn) {
                            showButtonRelativeLayout.setVisibility(View.VISIBLE);

                            boolean operational = getReadMessageResbean.getMessageInfo().isOperational();
                            if (operational) {
                                can_operate_layout.setVisibility(View.VISIBLE);
                                can_not_operate_and_show_tv.setVisibility(View.GONE);

                                List<GetReadMessageResbean.OptionList> optionList = getReadMessageResbean.getMessageInfo().getOptionList();

                                // Only the first two entries are used. With a list of size 1, the
                                // right button is hidden and rightOId stays null. With a null or
                                // empty list, the option layout is shown but neither button gets
                                // text or an id.
                                if (null != optionList && !optionList.isEmpty()) {
                                    leftOId = optionList.get(0).getOptionId();
                                    leftOT = optionList.get(0).getOptionValue();
                                    left_operate_tv.setText(leftOT);
                                    // The server's color string must be in a form Color.parseColor
                                    // accepts, for example "#FF8800" or a named color such as
                                    // "red".
                                    int COLOR1 = Color.parseColor(optionList.get(0).getOptionButtonColor());
                                    left_operate_tv.setBackgroundColor(COLOR1);

                                    if (optionList.size() > 1) {
                                        rightOId = optionList.get(1).getOptionId();
                                        rightOT = optionList.get(1).getOptionValue();
                                        right_operate_tv.setText(rightOT);
                                        int COLOR2 = Color.parseColor(optionList.get(1).getOptionButtonColor());
                                        right_operate_tv.setBackgroundColor(COLOR2);
                                    } else {
                                        right_operate_tv.setVisibility(View.GONE);
                                    }
                                }


                            } else {
                                can_operate_layout.setVisibility(View.GONE);
                                can_not_operate_and_show_tv.setVisibility(View.VISIBLE);

                                // Once an option has been chosen, the label of that choice
                                // replaces the buttons.
                                can_not_operate_and_show_tv.setText(getReadMessageResbean.getMessageInfo().getSelectedOptionValue());
                            }
                        } else {
                            showButtonRelativeLayout.setVisibility(View.GONE);
                        }

                    } else {
                        AppToast.ShowToast(mContext, getReadMessageResbean.getErrmsg());
                    }
                } else {
                    AppToast.ShowToast(mContext, JsonUtils.parseJsonBykey(result, "errmsg"));
                }
            }

            @Override
            public void onFaile(String faile) {
                // Failure, timeout and error only dismiss the progress dialog, with no message, so
                // the views keep the defaults from the layout.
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

    // 互动留言执行操作(excutePerformMessage)
    private void excutePerformReadMessage(String token, String msgId, String optionId) {
        // Sends the chosen option for this message. On a zero errcode, a toast confirms the action
        // and the activity finishes, returning to the previous screen; on any other errcode the
        // screen stays open with the error in a toast.
        super.showProgressDialog();
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", token);
        pairs.put("messageId", msgId);
        pairs.put("optionId", optionId);
        JSONObject jsonObject = new JSONObject(pairs);
        String URL = AiTangNeet.excutePerformMessage();
        JsonHttpLoad.jsonObjectLoad(mContext, URL, jsonObject, new HttpCallBack() {

            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                if (result != null && JsonUtils.parseJsonBykey(result, "errcode").equals("0")) {
                    Gson g = new Gson();
                    ExcutePerformMessageResBean excutePerformMessageResBean = g.fromJson(result, ExcutePerformMessageResBean.class);
                    if (excutePerformMessageResBean.getErrcode() == 0) {
                        AppToast.ShowToast(mContext, "操作成功");
                        finish();
                    } else {
                        AppToast.ShowToast(mContext, excutePerformMessageResBean.getErrmsg());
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

    // 删除提示框
    private void showDeleteDialog(String fastReplyId, final int position) {
        // 1.创建AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("是否确认删除?");
        // 2.给对话框添加按钮设置点击事件
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 3.创建并显示对话框
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
