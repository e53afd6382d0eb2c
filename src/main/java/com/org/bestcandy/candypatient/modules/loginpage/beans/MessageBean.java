/*
 * Serializable holder for one message's fields, all kept as plain strings.
 */
package com.org.bestcandy.candypatient.modules.loginpage.beans;

import java.io.Serializable;

public class MessageBean implements Serializable {
public String id;
public String type;
public String status;
public String content;
public String fromUser;
public String date;
}
