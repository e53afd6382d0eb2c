/*
 * Pairs an error code and message with the list of sport catalogue entries.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SportListBean implements Serializable{
public int errcode;
public String errmsg;
public ArrayList<SportList> sportList;
}
