// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), not served: there is no chat server here, so
// login succeeds for the given user and messages live in memory (EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    /** Ends the session: the user and the in-memory conversations are gone. */
    public void logout(boolean unbindToken) {
        currentUser = null;
        chatManager.conversations.clear();
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
