package com.org.bestcandy.candypatient.modules.radiopage;

import android.graphics.Bitmap;

/**
 * A row of MineFragment's list: a favourite (name only) or a downloaded file (name and path).
 * The bitmap is the row's picture, null when none was made.
 */
public class MyVideo {
    private String name;
    private String path;
    private Bitmap bitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
