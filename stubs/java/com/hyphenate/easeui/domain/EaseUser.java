// Stand-in for EaseUI (com.hyphenate.easeui.domain), not served: a chat user and the name shown for it.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;

    public EaseUser(String username) {
        this.username = username;
    }

    /** The nickname, or the user name while none is set. */
    public String getNick() {
        return nick != null ? nick : username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
