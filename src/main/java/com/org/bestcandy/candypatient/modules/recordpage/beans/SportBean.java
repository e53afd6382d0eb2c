/*
 * Error code, message, numeric targetHeat and a list of dated Sport entries whose energy is text.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;
import java.util.List;

public class SportBean implements Serializable {
    public int errcode;
    public String errmsg;
    public double targetHeat;
    public List<Sport> sportList;

    public class Sport implements Serializable {
        public String date;
        public String energy;
    }
}
