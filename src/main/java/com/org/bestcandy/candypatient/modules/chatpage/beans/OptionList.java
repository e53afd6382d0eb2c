/*
 * Describes one option: its name, a link and a link model, all strings with getters and setters,
 * used as the entries of a ModuleList.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

public class OptionList {
    private String optionName;
    private String link;
    private String linkModel;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkModel() {
        return linkModel;
    }

    public void setLinkModel(String linkModel) {
        this.linkModel = linkModel;
    }
}
