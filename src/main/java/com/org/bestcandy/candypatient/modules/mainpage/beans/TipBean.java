/*
 * Response wrapper holding an error code, a message and one Tip.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

public class TipBean implements Serializable {
	public int errcode;
	public String errmsg;
	public Tip result;
}
