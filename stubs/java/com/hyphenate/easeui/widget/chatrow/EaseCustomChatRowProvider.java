// Stand-in for EaseUI (com.hyphenate.easeui.widget.chatrow), not served: lets the app draw its own rows
// for some messages in EaseChatFragment.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    /** Above 0 for a message the app draws itself (getCustomChatRow), 0 for a plain text row. */
    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
