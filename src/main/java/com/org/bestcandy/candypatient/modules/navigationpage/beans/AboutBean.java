/*
 * Pairs an integer error code and a message with an About payload, all in public fields.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans;

import java.io.Serializable;

public class AboutBean implements Serializable{
	public int errcode;
	public String errmsg;
	public About about;
}
