/*
 * Renders a chat message as a card that shows the message's text body next to a fixed icon, using
 * the receive or send layout according to the message direction. Tapping the bubble reads the
 * message's id attribute and opens ChangeVipDetailActivity with that id as "messageId".
 * onFindViewById fills the view fields that onSetUpView writes to, so it must run first. Any
 * exception during setup or a tap is printed and otherwise dropped, which leaves the card blank or
 * the tap without effect.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.Constant;
import com.hyphenate.exceptions.HyphenateException;
import com.org.bestcandy.candypatient.R;
import com.org.bestcandy.candypatient.modules.chatpage.activity.ChangeVipDetailActivity;

public class ChangeVipChatRow extends EaseChatRow {

    protected TextView surveyTitleTV;
    protected ImageView extensionmsg_type_iv;
    protected Context mContext;
    protected String doctorId; // 环信doctorId

    /**
     * The context is kept in mContext because the click handler builds its Intent from it.
     */
    public ChangeVipChatRow(Context context,  EMMessage message,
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
        extensionmsg_type_iv = (ImageView)findViewById(R.id.extensionmsg_type_iv);
    }

    @Override
    protected void onUpdateView() {
        // This refreshes the whole adapter, not just this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        extensionmsg_type_iv.setImageResource(R.drawable.prescriptionxhdpi);
        try {
            // The cast needs a text body. Any other body type throws ClassCastException, which the
            // broad catch below absorbs, leaving the title empty.
            EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
            String content = txtBody.getMessage();
            surveyTitleTV.setText(content);
            message.getStringAttribute(Constant.PIC_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBubbleClick() {
        try {
            // If the id attribute is absent, the one-argument read throws HyphenateException and
            // no screen is launched.
            String id = message.getStringAttribute(Constant.ID); // 数据ID

            Intent intent = new Intent(mContext, ChangeVipDetailActivity.class);
            intent.putExtra("messageId",id);
            activity.startActivity(intent);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

}
