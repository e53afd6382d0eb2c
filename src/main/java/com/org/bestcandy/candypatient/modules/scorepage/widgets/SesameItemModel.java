/*
 * One band of the gauge: SesameCreditPanel puts the area label at the midpoint of min and max and
 * a tick at max, both on the SesameModel scale.
 */
package com.org.bestcandy.candypatient.modules.scorepage.widgets;

/**
 * One band of SesameCreditPanel, from min to max, labelled area.
 */
public class SesameItemModel {
    private String area;
    private int min;
    private int max;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
