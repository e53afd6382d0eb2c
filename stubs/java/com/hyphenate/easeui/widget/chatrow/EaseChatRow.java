// Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow), not served: base of the app's chat rows. A
// row inflates and finds its views when made; EaseChatFragment's list then sets it up for its message,
// and a tap goes to the fragment's helper first, then to the row's onBubbleClick.
package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;

public abstract class EaseChatRow extends LinearLayout {
    protected Context context;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;
    /** The name shown for the chat partner (the sender of a received message, else its receiver). */
    protected String pointName;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflatView();
        onFindViewById();
    }

    public void setUpView(EMMessage message, int position, final EaseChatFragment.EaseChatFragmentHelper helper) {
        this.message = message;
        this.position = position;
        String partner = message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(partner);
        pointName = user == null ? partner : user.getNick();
        onSetUpView();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper == null || !helper.onMessageBubbleClick(EaseChatRow.this.message)) onBubbleClick();
            }
        });
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    /** For a change of the message's sending state; sending here completes at once, so it is not called. */
    protected abstract void onUpdateView();

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();
}
