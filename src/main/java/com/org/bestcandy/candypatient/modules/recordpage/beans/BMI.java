/*
 * One dated BMI record; weight, height and bmi are all kept as strings.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;

public class BMI implements Serializable {
    public String date;
    public String weight;
    public String height;
    public String bmi;
}
