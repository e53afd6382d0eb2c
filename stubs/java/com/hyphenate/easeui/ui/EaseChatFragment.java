// Stand-in for EaseUI (com.hyphenate.easeui.ui), not served: the chat screen, built in code. It lists
// the in-memory conversation with the user named by the "userId" argument (EMChatManager), sends what is
// typed with the send button, and shows each message the partner sends while it is running. Messages the
// helper's row provider claims are drawn by the app's EaseChatRow subclasses, the others as plain text.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * A one-to-one chat screen. onActivityCreated reads only the userId argument, not the chat type
 * that EaseUI's fragment also reads, so every conversation is treated as a single-user chat. Views
 * are built in code rather than from EaseUI's layouts, and inputMenu is a plain LinearLayout with
 * a text field and a send button, with no voice, emoji or extended menu. Messages the row provider
 * does not claim are drawn as plain TextViews aligned by direction.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    protected Bundle fragmentArgs;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected ListView messageList;
    /** The input bar: the text field and the send button. */
    protected LinearLayout inputMenu;
    protected EditText editText;
    protected EaseChatFragmentHelper chatFragmentHelper;
    private EaseCustomChatRowProvider rowProvider;
    private BaseAdapter adapter;

    public interface EaseChatFragmentHelper {
        /** Called on each message before it is sent, to add the app's attributes. */
        void onSetMessageAttributes(EMMessage message);

        /** True if the app handled the tap; otherwise a custom row's onBubbleClick runs. */
        boolean onMessageBubbleClick(EMMessage message);

        /** The provider of the app's own rows, or null. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new ListView(inflater.getContext());
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new LinearLayout(inflater.getContext());
        editText = new EditText(inflater.getContext());
        inputMenu.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(inflater.getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                if (content.length() > 0) {
                    editText.setText("");
                    sendTextMessage(content);
                }
            }
        });
        inputMenu.addView(sendButton);
        root.addView(inputMenu);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments();
        toChatUsername = fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
        setUpView();
    }

    protected void setUpView() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (chatFragmentHelper != null) rowProvider = chatFragmentHelper.onSetCustomChatRowProvider();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return conversation.getAllMessages().size();
            }

            @Override
            public EMMessage getItem(int position) {
                return conversation.getAllMessages().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final EMMessage message = getItem(position);
                if (rowProvider != null && rowProvider.getCustomChatRowType(message) > 0) {
                    EaseChatRow row = rowProvider.getCustomChatRow(message, position, this);
                    row.setUpView(message, position, chatFragmentHelper);
                    return row;
                }
                TextView row = new TextView(parent.getContext());
                row.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
                row.setText(((EMTextMessageBody) message.getBody()).getMessage());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatFragmentHelper != null) chatFragmentHelper.onMessageBubbleClick(message);
                    }
                });
                return row;
            }
        };
        messageList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        if (adapter != null) refreshSelectLast();
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            if (message.getFrom().equals(toChatUsername)) {
                refreshSelectLast();
                return;
            }
        }
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) chatFragmentHelper.onSetMessageAttributes(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshSelectLast();
    }

    private void refreshSelectLast() {
        adapter.notifyDataSetChanged();
        messageList.setSelection(adapter.getCount() - 1);
    }
}
