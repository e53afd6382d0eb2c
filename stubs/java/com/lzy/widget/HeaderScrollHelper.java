// Stand-in for HeaderViewPager's HeaderScrollHelper (com.lzy.widget), not served: only the interface the
// app's pager fragments implement; no caller asks them for anything.
package com.lzy.widget;

public class HeaderScrollHelper {

    public interface ScrollableContainer {
    }
}
