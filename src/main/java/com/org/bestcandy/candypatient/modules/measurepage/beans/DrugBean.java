/*
 * Pairs an error code and message with the list of drugs.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class DrugBean implements Serializable {
	public int errcode;
	public String errmsg;
	public ArrayList<Drug> drugList;

}
