/*
 * Pairs an error code and message with the list of food categories.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class DietCategoryBean implements Serializable{
public int errcode;
public String errmsg;
public ArrayList<DietCategory> categoryList;
}
