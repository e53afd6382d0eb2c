/*
 * Error code, message and the list of BloodPressure records carried by one reply.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class BloodPressureBean implements Serializable {
    public String errmsg;
    public int errcode;
    public ArrayList<BloodPressure> recordList;
}
