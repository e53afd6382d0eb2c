// Stand-in for HeaderViewPager (com.lzy.widget), not served: the callers only inject it from a layout, so
// it is a plain vertical LinearLayout (header above the pager) without the coordinated scrolling.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HeaderViewPager extends LinearLayout {

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
