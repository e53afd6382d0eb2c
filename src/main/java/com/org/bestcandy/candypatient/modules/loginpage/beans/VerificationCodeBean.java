/*
 * Reply carrying a verification code together with the errcode and errmsg status pair.
 */
package com.org.bestcandy.candypatient.modules.loginpage.beans;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable{

	//验证码
		public String verificationCode;
		//0:请求成功
		public int errcode;
		//错误内容/请求成功
		public String errmsg;
}
