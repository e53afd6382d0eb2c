/*
 * Holds everything SesameCreditPanel draws; it is filled through setters and read by the panel's
 * onDraw. The scale bounds, the bands and userTotal must share units for the arc to line up.
 */
package com.org.bestcandy.candypatient.modules.scorepage.widgets;

import java.util.ArrayList;

/**
 * What SesameCreditPanel shows: the user's total on the scale totalMin..totalMax split into
 * bands, an assessment title, and the texts above (firstText, topText) and below (fourText) the
 * total.
 */
public class SesameModel {
    /**
     * Shown as a number and also placed on the arc, where it is clamped to totalMin..totalMax.
     */
    private int userTotal;
    private String assess;
    /**
     * If totalMax is not above totalMin, the panel puts every value, the total included, at the
     * start of the arc.
     */
    private int totalMin;
    private int totalMax;
    /**
     * Null or empty texts are skipped when drawn.
     */
    private String firstText;
    private String topText;
    private String fourText;
    /**
     * Starts empty, so a model without bands draws the arc with no labels or ticks. The panel
     * iterates this list directly, so it must not be null at draw time.
     */
    private ArrayList<SesameItemModel> sesameItemModels = new ArrayList<>();

    public int getUserTotal() {
        return userTotal;
    }

    public void setUserTotal(int userTotal) {
        this.userTotal = userTotal;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public int getTotalMin() {
        return totalMin;
    }

    public void setTotalMin(int totalMin) {
        this.totalMin = totalMin;
    }

    public int getTotalMax() {
        return totalMax;
    }

    public void setTotalMax(int totalMax) {
        this.totalMax = totalMax;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getFourText() {
        return fourText;
    }

    public void setFourText(String fourText) {
        this.fourText = fourText;
    }

    public ArrayList<SesameItemModel> getSesameItemModels() {
        return sesameItemModels;
    }

    public void setSesameItemModels(ArrayList<SesameItemModel> sesameItemModels) {
        this.sesameItemModels = sesameItemModels;
    }
}
