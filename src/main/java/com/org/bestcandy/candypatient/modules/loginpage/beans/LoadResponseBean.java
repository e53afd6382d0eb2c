/*
 * Login reply that LoginPresenter parses with Gson; errcode 0 marks success.
 */
package com.org.bestcandy.candypatient.modules.loginpage.beans;

import java.io.Serializable;

public class LoadResponseBean implements Serializable{
	public UserBean user;
	public int errcode;
	public String errmsg;
}
