/*
 * Response wrapper around a Score; NewHomeFragment reads result's totalScore and totalTips.
 */
package com.org.bestcandy.candypatient.modules.mainpage.beans;

import java.io.Serializable;

public class ScoreBean implements Serializable{
	public int errcode;
	public String errmsg;
	public Score result;
}
