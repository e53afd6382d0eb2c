/*
 * Pairs an error code and message with the list of logged sport entries.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class SportBean implements Serializable{
public int errcode;
public String errmsg;
public ArrayList<Sport> sportList;
}
