/*
 * Describes one option inside a prescription module: a name, link, link model and whether it is
 * selected. Fields have getters only; an absent selected flag reads as false.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class PrescriptionModuleOptionList {
    private String name;
    private String link;
    private String linkModel;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getLinkModel() {
        return linkModel;
    }

    public boolean isSelected() {
        return selected;
    }
}
