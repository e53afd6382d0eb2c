package com.org.bestcandy.candypatient.modules.loginpage.beans;

import java.io.Serializable;

/**
 * The user of the login reply; emChat holds the chat account the app logs in with.
 */
public class UserBean implements Serializable {
	public String token;
	public String userId;
	public String username;
	public String portrait;
	public String phone;
	/** true for a user who has just been created and must fill in the profile */
	public boolean isNew;
	private EmChat emChat;

	public EmChat getEmChat() {
		return emChat;
	}

	public static class EmChat implements Serializable {
		private String loginName;
		private String password;
		private String nickName;

		public String getLoginName() {
			return loginName;
		}

		public String getPassword() {
			return password;
		}

		public String getNickName() {
			return nickName;
		}
	}
}
