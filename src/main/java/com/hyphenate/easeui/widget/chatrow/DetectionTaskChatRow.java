/*
 * Renders a pending-task message as a card that shows the content and msgdate attributes next to a
 * fixed icon, with the layout chosen by the message direction. Tapping the bubble reads the id
 * attribute and opens DetectionTaskDetailWebActivity with it as "detectionTaskId", together with
 * an isFromChat flag and the inherited pointName as "doctorName". onFindViewById must run before
 * onSetUpView, which writes into the title and date views. Failed attribute reads are printed, and
 * the card or the tap is then skipped.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Constant;
import com.hyphenate.exceptions.HyphenateException;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.activity.DetectionTaskDetailWebActivity;

public class DetectionTaskChatRow extends EaseChatRow {

    protected TextView surveyTitleTV;
    protected TextView surveyDateTV;
    protected ImageView extensionmsg_type_iv;
    protected Context mContext;
    protected String doctorId; // 环信doctorId

    public DetectionTaskChatRow(Context context,  EMMessage message,
                            int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        mContext = context;
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(
                message.direct() == EMMessage.Direct.RECEIVE ? R.layout.survey_chatrowitem_rev_layout
                        : R.layout.survey_chatrowitem_send_layout, this);
    }

    @Override
    protected void onFindViewById() {
        surveyTitleTV = (TextView) findViewById(R.id.surveyTitle);
        // The date view is looked up here so that onSetUpView can show msgdate under the title.
        surveyDateTV = (TextView) findViewById(R.id.surveyDate);
        extensionmsg_type_iv = (ImageView)findViewById(R.id.extensionmsg_type_iv);
    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        extensionmsg_type_iv.setImageResource(R.drawable.prescriptionxhdpi);
        try {
            // Both attributes are read before either view is set. If either read throws, neither
            // the title nor the date is updated.
            String content = message.getStringAttribute(Constant.CONTENT);
            String msgdate = message.getStringAttribute(Constant.MSG_DATE);

            surveyTitleTV.setText(content);
            surveyDateTV.setText(msgdate);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBubbleClick() {
        try {
            // A missing id throws before the Intent is built, so the tap opens nothing.
            String id = message.getStringAttribute(Constant.ID); // 数据ID，向服务器获取数据
            message.getStringAttribute(Constant.MSG_MOBILE,""); // 我的电话

            Intent intent = new Intent(context, DetectionTaskDetailWebActivity.class);
            intent.putExtra("detectionTaskId",id);
            intent.putExtra("isFromChat",true);
            // pointName is an inherited field and is passed as it stands under the "doctorName"
            // key.
            intent.putExtra("doctorName",pointName);

            activity.startActivity(intent);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

}
