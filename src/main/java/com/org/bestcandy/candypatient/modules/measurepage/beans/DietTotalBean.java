/*
 * Pairs an error code and message with one DietTotal summary.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;

public class DietTotalBean implements Serializable{
public int errcode;
public String errmsg;
public DietTotal diet;
}
