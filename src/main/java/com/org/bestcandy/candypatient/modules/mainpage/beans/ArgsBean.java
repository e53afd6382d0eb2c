/*
 * Serializable holder for an error code, message and list of Args.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;
import java.util.List;

public class ArgsBean implements Serializable{
	public int errcode;
	public String errmsg;
	public List<Args> measurementList;
}
