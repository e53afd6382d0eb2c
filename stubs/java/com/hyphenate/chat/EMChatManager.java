// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), not served: one in-memory conversation per
// peer. Sent messages stay there (there is no server); receiveMessage hands in one from the peer.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    /** The conversations are kept in memory, so they are always loaded. */
    public void loadAllConversations() {
    }

    /** The conversation with the given peer, made empty on first use. */
    public EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).getAllMessages().add(message);
    }

    /**
     * A message from a peer arrives (what the chat server would push): it joins the conversation with
     * its sender and the message listeners are told. Call it on the main thread.
     */
    public void receiveMessage(EMMessage message) {
        getConversation(message.getFrom()).getAllMessages().add(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
