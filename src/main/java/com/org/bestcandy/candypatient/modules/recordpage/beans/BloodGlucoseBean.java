/*
 * Holds an error code, a message and a list of per-day BloodGlucose records.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class BloodGlucoseBean implements Serializable {
    public int errcode;
    public String errmsg;
    public ArrayList<BloodGlucose> recordList;
}
