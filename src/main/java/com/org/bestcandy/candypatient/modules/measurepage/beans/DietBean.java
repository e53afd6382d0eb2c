/*
 * Pairs an error code and message with the list of Diet items.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class DietBean implements Serializable{
public int errcode;
public String errmsg;
public ArrayList<Diet> dietList;
}
