// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat), not served.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** This stand-in has no group chats, so there are none to load. */
    public void loadAllGroups() {
    }
}
