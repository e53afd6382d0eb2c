/*
 * Describes one prescription module: a name, free text other and its options. Fields have getters
 * only, so they are filled from outside this class; an absent option list reads as null.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class PrescriptionModuleList {
    private String name;
    private String other;
    private List<PrescriptionModuleOptionList> prescriptionModuleOptionList;

    public String getName() {
        return name;
    }

    public String getOther() {
        return other;
    }

    public List<PrescriptionModuleOptionList> getPrescriptionModuleOptionList() {
        return prescriptionModuleOptionList;
    }
}
