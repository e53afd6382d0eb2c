/*
 * Renders a prescription message as a card that shows the content attribute next to a fixed icon,
 * with the layout chosen by the message direction. Tapping the bubble reads the prescription id,
 * the mobile number and the doctor id from the message and opens PrescriptionDetailsActivity with
 * them and isFromChat set to true. The lookup in onFindViewById must come before onSetUpView,
 * which writes into the title view. Failed reads are printed and then skip the display or the
 * launch.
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
import com.org.bestcandy.candypatient.modules.chatpage.activity.PrescriptionDetailsActivity;

public class PrescriptionChatRow extends EaseChatRow {

    protected TextView surveyTitleTV;
    protected TextView surveyDateTV;

    protected ImageView extensionmsg_type_iv;

    protected Context mContext;
    protected String doctorId; // 环信doctorId

    public PrescriptionChatRow(Context context, EMMessage message,
                               int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        // mContext is kept alongside the inherited context. The Intent below is built from the
        // inherited context.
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
        extensionmsg_type_iv = (ImageView) findViewById(R.id.extensionmsg_type_iv);

    }

    @Override
    protected void onUpdateView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        extensionmsg_type_iv.setImageResource(R.drawable.prescriptionxhdpi);
        try {
            // If the content attribute is missing, the title text is left unchanged.
            String content = message.getStringAttribute(Constant.CONTENT);

            surveyTitleTV.setText(content);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onBubbleClick() {
        try {
            String id = message.getStringAttribute(Constant.ID); // 处方ID
            // The read with a default turns a missing mobile number into "" instead of an
            // exception. The id and doctor id reads have no default and can still stop the launch.
            String mobile = message.getStringAttribute(Constant.MSG_MOBILE,""); // 我的电话
            // The doctor id is written to the field on each tap, so the field holds the value from
            // the most recent tap.
            doctorId = message.getStringAttribute(Constant.DOCTOR_ID);

            Intent intent = new Intent(context, PrescriptionDetailsActivity.class);
            intent.putExtra("customerMobile",mobile);
            intent.putExtra("prescriptionId",id);
            intent.putExtra("doctorId",doctorId);
            intent.putExtra("isFromChat",true);

            activity.startActivity(intent);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

}
