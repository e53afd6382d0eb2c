package com.org.bestcandy.candypatient.modules.radiopage;

/**
 * A group of MineFragment's list: favourite or downloaded videos or audios.
 */
public class MyVideoGroup {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
