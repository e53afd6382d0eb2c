// Stand-in for the Hyphenate chat SDK (com.hyphenate), not served: told of each incoming message
// (EMChatManager.receiveMessage).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
