/*
 * Wraps an audio category response: errcode, errmsg and the list of AudioCategory entries.
 */
package com.org.bestcandy.candypatient.modules.radiopage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AudioCategoryBean implements Serializable {
	public int errcode;

	public String errmsg;

	public ArrayList<AudioCategory> categoryList;
	
}
