/*
 * Wraps a video category response: errcode, errmsg and the list of VideoCategory entries.
 */
package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoCategoryBean implements Serializable {
	
	public int errcode;
	
	public String errmsg;
	
	public ArrayList<VideoCategory> categoryList;
	

	
}
