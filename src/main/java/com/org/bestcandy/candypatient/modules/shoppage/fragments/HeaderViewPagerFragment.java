/*
 * Abstract fragment base for the header-scroll helper's scrollable container, with an empty
 * refreshData hook subclasses may override.
 */
package com.org.bestcandy.candypatient.modules.shoppage.fragments;

import android.support.v4.app.Fragment;

import com.lzy.widget.HeaderScrollHelper;

public abstract class HeaderViewPagerFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    void refreshData(){

    }

}
