/*
 * One dated blood pressure reading, with systolic and diastolic values held as strings.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;

public class BloodPressure implements Serializable {
    public String date;
    public String systolicPressure;
    public String diastolicPressure;
}
