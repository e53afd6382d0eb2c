/*
 * BmiChartFragment parses replies into this and reads recordList only after errcode is "0".
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class BMIBean implements Serializable {
    public String errmsg;
    public int errcode;
    public ArrayList<BMI> recordList;
}
