// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), not served: the messages with one peer, in
// memory, oldest first.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation() {
    }

    public List<EMMessage> getAllMessages() {
        return messages;
    }
}
