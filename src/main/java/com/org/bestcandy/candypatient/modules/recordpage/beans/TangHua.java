/*
 * One dated hemoglobin value, kept as a string.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;

public class TangHua implements Serializable {
    public String date;
    public String hemoglobin;
}
