/*
 * Stays registered with EventBus from onCreate to onDestroy and asks the server afresh on every
 * resume. chartRight is the state shared between the request callback, which writes it, and
 * sendTextMessage, which reads it; until the first good reply arrives, every typed message leads
 * to the package page. The fragment also serves as its own chat helper and row provider, so the
 * type it reads back from a message attribute picks the app's custom row.
 */
package com.org.bestcandy.candypatient.modules.chatpage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.first.work.common.utils.JsonUtils;
import com.first.work.dialog.utils.AppToast;
import com.first.work.http.utils.HttpCallBack;
import com.first.work.http.utils.JsonHttpLoad;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Constant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.ChangeVipChatRow;
import com.hyphenate.easeui.widget.chatrow.DetectionTaskChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.chatrow.FollowUpChatRow;
import com.hyphenate.easeui.widget.chatrow.PrescriptionChatRow;
import com.hyphenate.easeui.widget.chatrow.SendArticleChatRow;
import com.org.bestcandy.candypatient.common.AiTangNeet;
import com.org.bestcandy.candypatient.modules.chatpage.DialogCallBack;
import com.org.bestcandy.candypatient.modules.chatpage.DialogUtil;
import com.org.bestcandy.candypatient.modules.chatpage.activity.RemainingPackagesSituationActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.ServiceReviewsActivity;
import com.org.bestcandy.candypatient.modules.chatpage.beans.IsChartRightResBean;
import com.org.bestcandy.candypatient.modules.chatpage.event.ExcuteChatActivityEvent;
import com.org.bestcandy.candypatient.modules.chatpage.event.SendExtensionMsgEvent;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The "问诊" tab of UserChatActivity: the chat with one doctor (arguments userId and doctorId).
 * Each time it resumes it asks the server what the user's package allows and hands that to the
 * activity (event type 1), which shows the package icon or the countdown. The user may write while
 * a consultation runs; with consultations left the first message asks the activity to start one
 * (type 2); with none left the package page opens instead. Messages the app's screens ask for
 * (SendExtensionMsgEvent) go to the doctor with their extensionMsgType, and messages of types 1-5
 * are drawn by the app's chat rows.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper,
        EaseCustomChatRowProvider {

    /**
     * Read from the arguments in setUpView and sent with the rights request, the review page and
     * the package page.
     */
    private String doctorId;
    /**
     * The last reply that passed the checks; null until one arrives, and left unchanged when a
     * later request fails, times out or returns a nonzero errcode.
     */
    private IsChartRightResBean chartRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the instance, so events reach it even while it is
        // paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super ends delivery to a destroyed fragment; without it EventBus
        // would keep a reference to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setUpView() {
        // Read before the listener and the base setup, so anything they set off already has the
        // id; a missing argument leaves it null.
        doctorId = fragmentArgs.getString("doctorId");
        // Makes this fragment its own helper, so onSetCustomChatRowProvider below gives the base
        // class this same object as row provider.
        setChatFragmentListener(this);
        super.setUpView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asking on every resume means changes made on other screens, such as the package or
        // review pages opened here, are seen on return.
        reqChartRight();
    }

    private void reqChartRight() {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        pairs.put("token", AiTangNeet.getToken());
        pairs.put("doctorId", doctorId);
        String URL = AiTangNeet.isChartRight();
        JsonHttpLoad.jsonObjectLoad(getActivity(), URL, new JSONObject(pairs), new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Drops the reply on a null body, a nonzero errcode, or a fragment that is no
                // longer attached; the isAdded check keeps getActivity() usable for the toast and
                // dialog below.
                if (result == null || !JsonUtils.parseJsonBykey(result, "errcode").equals("0") || !isAdded()) {
                    return;
                }
                // The full body is parsed into the bean only after the errcode check passes.
                chartRight = new Gson().fromJson(result, IsChartRightResBean.class);
                // Posted before the prompt and dialog, so the activity gets the new state even
                // when result is null; the event carries the same object this fragment keeps.
                EventBus.getDefault().post(new ExcuteChatActivityEvent(1, chartRight));
                IsChartRightResBean.IsChartRightResult state = chartRight.getResult();
                // Prompt and comment are each shown only when present with their display flag set;
                // one reply may show both.
                if (state != null && state.getPrompt() != null && state.getPrompt().isDisplay()) {
                    AppToast.ShowToast(getActivity(), state.getPrompt().getContent());
                }
                if (state != null && state.getComment() != null && state.getComment().isDisplay()) {
                    showCommentDialog(state.getComment());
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

    /** Offers to review the service the server names; yes opens the review page for it. */
    private void showCommentDialog(final IsChartRightResBean.Comment comment) {
        // The left button does nothing, so Cancel only closes the dialog.
        DialogUtil.showCommonDialog(getActivity(), new DialogCallBack() {
            @Override
            public void doLeftBtn() {
            }

            @Override
            public void doRightBtn() {
                Intent intent = new Intent(getActivity(), ServiceReviewsActivity.class);
                intent.putExtra("doctorId", doctorId);
                // doctorId tells the review page whose service it is, and commentId which one.
                intent.putExtra("commentId", comment.getCommentId());
                startActivity(intent);
            }
        }, "提示", "请对" + comment.getServerName() + "进行点评", "取消", "确定", true).show();
    }

    @Override
    protected void sendTextMessage(String content) {
        // With no good reply yet, or a reply without a result, state is null and the message goes
        // to the package page.
        IsChartRightResBean.IsChartRightResult state = chartRight == null ? null : chartRight.getResult();
        // Worked cases: chatEnable true sends at once; chatEnable false with 2 consultations left
        // sends and also asks the activity to start one; false with 0 left sends nothing and opens
        // the package page.
        if (state != null && (state.isChatEnable() || state.getRemainingCount() > 0)) {
            if (!state.isChatEnable()) {
                // Posted before the send; chartRight is not changed here, so another message
                // before the next reply posts type 2 again.
                EventBus.getDefault().post(new ExcuteChatActivityEvent(2, chartRight));
            }
            super.sendTextMessage(content);
        } else {
            // The typed text is not sent in this branch.
            Intent intent = new Intent(getActivity(), RemainingPackagesSituationActivity.class);
            intent.putExtra("doctorId", doctorId);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onEventMainThread(SendExtensionMsgEvent event) {
        String text;
        // A follow-up answer uses its own content as the text, the two read notices use fixed
        // text, and every other type, including unknown ones, uses the consultation-start text.
        switch (event.getType()) {
            case Constant.EmchatAttribute.EXTENSION_MSG_FOLLOW_UP_SEND:
                text = event.getConent();
                break;
            case Constant.EmchatAttribute.TXT_READ_PRESCRIPTION:
                text = "我已查看处方";
                break;
            case Constant.EmchatAttribute.TXT_READ_TASK_DETECTION:
                text = "我已查看监测任务";
                break;
            default:
                text = "问诊开始";
                break;
        }
        // toChatUsername comes from the base class, so the message goes to the partner of this
        // chat.
        EMMessage message = EMMessage.createTxtSendMessage(text, toChatUsername);
        // The type travels as a message attribute; getCustomChatRowType reads it back to choose
        // how the message is drawn.
        message.setAttribute(Constant.EmchatAttribute.extensionMsgType, event.getType());
        // Only follow-up answers carry the extra attributes; their content is both the message
        // text and an attribute.
        if (event.getType() == Constant.EmchatAttribute.EXTENSION_MSG_FOLLOW_UP_SEND) {
            message.setAttribute(Constant.CONTENT, event.getConent());
            message.setAttribute(Constant.FOLLOW_UP_TYPE, event.getFollowup_type());
            message.setAttribute(Constant.MSG_MOBILE, event.getCurrentMobile());
            message.setAttribute(Constant.MSG_DATE, event.getDate());
        }
        // Sending through sendMessage skips the package check in sendTextMessage, so these
        // messages go out even with no consultations left.
        sendMessage(message);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // Returns false for every bubble, so no click is handled here.
        return false;
    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return this;
    }

    /** The extensionMsgType of a message the app draws itself (1 to 5), else 0. */
    @Override
    public int getCustomChatRowType(EMMessage message) {
        // A message without the attribute reads as "0"; a value that is not a number makes
        // parseInt throw.
        int type = Integer.parseInt(message.getStringAttribute(Constant.EmchatAttribute.extensionMsgType, "0"));
        // Types above EXTENSION_MSG_CHANGE_VIP become 0, so only the app's own types select a
        // custom row: type 3 stays 3, while a larger type becomes 0.
        return type <= Constant.EmchatAttribute.EXTENSION_MSG_CHANGE_VIP ? type : 0;
    }

    @Override
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        // Each case pairs one type with its row class; 0 or any value without a case returns null.
        switch (getCustomChatRowType(message)) {
            case Constant.EmchatAttribute.EXTENSION_MSG_ACTICLE_SEND:
                return new SendArticleChatRow(getActivity(), message, position, adapter);
            case Constant.EmchatAttribute.EXTENSION_MSG_PRESCRIPTION_SEND:
                return new PrescriptionChatRow(getActivity(), message, position, adapter);
            case Constant.EmchatAttribute.EXTENSION_MSG_FOLLOW_UP_SEND:
                return new FollowUpChatRow(getActivity(), message, position, adapter);
            case Constant.EmchatAttribute.EXTENSION_MSG_DECETION_TASK:
                return new DetectionTaskChatRow(getActivity(), message, position, adapter);
            case Constant.EmchatAttribute.EXTENSION_MSG_CHANGE_VIP:
                return new ChangeVipChatRow(getActivity(), message, position, adapter);
            default:
                return null;
        }
    }
}
