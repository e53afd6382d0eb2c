package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

/**
 * Reply of getUserInfo: the account name and how complete the profile is, in percent.
 */
public class UserInfoBean implements Serializable {
	public int errcode;
	public String errmsg;
	public UserInfo userInfo;

	public static class UserInfo implements Serializable {
		private String name;
		private int dataCompletePercentage;

		public String getName() {
			return name;
		}

		public int getDataCompletePercentage() {
			return dataCompletePercentage;
		}
	}
}
