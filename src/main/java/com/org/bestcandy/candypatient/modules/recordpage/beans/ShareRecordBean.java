/*
 * Read-only holder, through getters only, for an error code, a message and a list of shared
 * records. Each nested ShareRecordPage carries a title, a creation date and a praise count, all
 * kept as strings.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;
import java.util.List;

public class ShareRecordBean implements Serializable {
	private String errmsg;
	private int errcode;
	private List<ShareRecordPage> shareRecordPageList;
	public String getErrmsg() {
		return errmsg;
	}
	public int getErrcode() {
		return errcode;
	}
	public List<ShareRecordPage> getShareRecordPageList() {
		return shareRecordPageList;
	}


	public class ShareRecordPage implements Serializable{
		private String title;
		private String createDate; //分享时间
		private String praiseCount;
		public String getTitle() {
			return title;
		}
		public String getCreateDate() {
			return createDate;
		}
		public String getPraiseCount() {
			return praiseCount;
		}

	}






}
