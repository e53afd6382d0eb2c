/*
 * Pairs an error code and message with the list of medication reminder records.
 */
package com.org.bestcandy.candypatient.modules.measurepage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class DrugListBean implements Serializable {
	public int errcode;
	public String errmsg;
	public ArrayList<DrugList> recordList;
}
