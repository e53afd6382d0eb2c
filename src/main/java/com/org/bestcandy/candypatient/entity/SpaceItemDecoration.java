/*
 * Adds a bottom offset of space pixels to each item, so the gap appears below every item, the last
 * one included.
 */
package com.org.bestcandy.candypatient.entity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space pixels below every item of a RecyclerView.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set; left, top and right stay as RecyclerView passed them.
        outRect.bottom = space;
    }
}
