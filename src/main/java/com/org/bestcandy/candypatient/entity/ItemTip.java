package com.org.bestcandy.candypatient.entity;

/**
 * One scoring tip. The tip may hold a {value} placeholder that variable fills.
 */
public class ItemTip {
    private String tip;
    private String variable;

    public ItemTip(String tip, String variable) {
        this.tip = tip;
        this.variable = variable;
    }

    public String getTip() {
        return tip;
    }

    public String getVariable() {
        return variable;
    }
}
