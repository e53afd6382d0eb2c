/*
 * Holds an error code, a message, a numeric targetHeat and a list of dated Food entries whose
 * energy is text.
 */
package com.org.bestcandy.candypatient.modules.recordpage.beans;

import java.io.Serializable;
import java.util.List;

public class FoodBean implements Serializable {
    public int errcode;
    public String errmsg;
    public double targetHeat;
    public List<Food> dietList;

    public class Food implements Serializable {
        public String date;
        public String energy;
    }

}
