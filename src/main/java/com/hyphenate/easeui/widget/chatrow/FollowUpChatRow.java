/*
 * Renders a follow-up message as a card that shows the content attribute, and on a tap opens one
 * of four follow-up screens chosen by the int follow-up type attribute. The setup hook stores that
 * type in followUpType. The click handler, however, reads the type and the mobile number from the
 * message again each time. Each of the four screens gets the mobile number as "customerMobile" and
 * isFromChat set to true. The layout follows the message direction, and view lookup must come
 * before setup.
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
import com.org.bestcandy.candypatient.modules.chatpage.activity.FollowUpBasicInfoActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.FollowUpEatSportLifeInfoActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.FollowUpRecentlyCheckInfoActivity;
import com.org.bestcandy.candypatient.modules.chatpage.activity.FollowUpSickInfoActivity;

public class FollowUpChatRow extends EaseChatRow {

    protected TextView surveyTitleTV;
    protected ImageView extensionmsg_type_iv;
    String doctorId; // 环信doctorId
    /**
     * This stays at -1 until onSetUpView reads the type attribute, and it remains -1 if that read
     * throws.
     */
    int followUpType = -1;

    public FollowUpChatRow(Context context,  EMMessage message,
                            int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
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
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        extensionmsg_type_iv.setImageResource(R.drawable.chatxhdpi);
        try {
            String content = message.getStringAttribute(Constant.CONTENT);

            // The type is read after the content. If the content read throws, followUpType keeps
            // its old value and the title is not set.
            followUpType = message.getIntAttribute(Constant.FOLLOW_UP_TYPE);

            surveyTitleTV.setText(content);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBubbleClick() {
        try {
            // The type is read from the message at tap time rather than taken from followUpType,
            // so the tap does not depend on setup having succeeded.
            int followuptype = message.getIntAttribute(Constant.FOLLOW_UP_TYPE); // 随访类型
            // This is the one-argument read, which has no default. If the mobile attribute is
            // missing, the exception skips every branch, so no screen opens.
            String customerMobile = message.getStringAttribute(Constant.MSG_MOBILE); // 我的电话
            // For example, a type of 3 opens FollowUpEatSportLifeInfoActivity. Values other than 1
            // to 4 have no case, and the tap does nothing.
            switch (followuptype){
                case Constant.FollowUpType.FOLLOWUP_TYPE_BASIC_INFO:
                    // The intent variable is declared in the first case but is in scope for the
                    // whole switch, so the later cases assign it rather than declare it.
                    Intent intent = new Intent(context, FollowUpBasicInfoActivity.class);
                    intent.putExtra("customerMobile",customerMobile);
                    intent.putExtra("isFromChat",true);
                    activity.startActivity(intent);
                    break;
                case Constant.FollowUpType.FOLLOWUP_TYPE_DIEASE_INFO:
                    intent = new Intent(context, FollowUpSickInfoActivity.class);
                    intent.putExtra("customerMobile",customerMobile);
                    intent.putExtra("isFromChat",true);

                    activity.startActivity(intent);
                    break;
                case Constant.FollowUpType.FOLLOWUP_TYPE_LIFE_SPORT:
                    intent = new Intent(context, FollowUpEatSportLifeInfoActivity.class);
                    intent.putExtra("customerMobile",customerMobile);
                    intent.putExtra("isFromChat",true);

                    activity.startActivity(intent);
                    break;
                case Constant.FollowUpType.FOLLOWUP_TYPE_RECENTLY_CHECK_INFO:
                    intent = new Intent(context, FollowUpRecentlyCheckInfoActivity.class);
                    intent.putExtra("customerMobile",customerMobile);
                    intent.putExtra("isFromChat",true);

                    activity.startActivity(intent);
                    break;

            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

}
