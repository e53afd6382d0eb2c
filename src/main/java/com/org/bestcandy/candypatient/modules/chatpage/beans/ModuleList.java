/*
 * Describes one module: a name, a list of OptionList entries and a free text other. Unlike the
 * response beans, every field has a setter, so code can build or edit it field by field.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class ModuleList {
    private String moduleName;
    private List<OptionList> optionList;
    /**
     * Free text kept beside the option list, so a module can carry an answer that no option
     * covers.
     */
    private String other;

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public List<OptionList> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionList> optionList) {
        this.optionList = optionList;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }
}
