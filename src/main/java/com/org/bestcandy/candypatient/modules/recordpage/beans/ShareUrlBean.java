/*
 * Read-only holder, through getters, for an error code, a message and one share URL string.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;

public class ShareUrlBean implements Serializable {
	private String errmsg;
	private int errcode;
	private String shareUrl;
	public String getErrmsg() {
		return errmsg;
	}
	public int getErrcode() {
		return errcode;
	}public String getShareUrl() {
		return shareUrl;
	}


}
