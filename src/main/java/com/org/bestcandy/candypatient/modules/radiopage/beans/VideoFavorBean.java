/*
 * Carries a favourite toggle reply; MediaMoreAdapter reads isEnshrine for both videos and audio.
 */
package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;

public class VideoFavorBean implements Serializable {
	public Boolean isEnshrine;
	public int errcode;
	
	public String errmsg;
}
