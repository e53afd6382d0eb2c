/*
 * Pairs an error code and message with one SportTotal summary.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class SportTotalBean implements Serializable{
	public int errcode;
	public String errmsg;
	public SportTotal sport;
}
