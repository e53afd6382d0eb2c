/*
 * An EaseUser whose username is stored lowercased, e.g. "Robot" becomes "robot".
 */
package com.org.bestcandy.candypatient.modules.chatpage.domain;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * robot user entity
 */
public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
