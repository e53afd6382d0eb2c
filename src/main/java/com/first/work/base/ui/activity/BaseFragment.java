/*
 * Base fragment that caches its host activity as both Activity and Context and creates a Handler
 * in onCreate; post forwards runnables to that Handler, so it works only after onCreate.
 */
package com.first.work.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.first.work.base.ui.actionbar.AppActionBarFragment;

public class BaseFragment extends AppActionBarFragment {
    protected Activity mActivity;
    protected Context mContext;
    protected Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = getActivity();
        mHandler = new Handler();
        super.onCreate(savedInstanceState);
    }

    /**
     * delaye is in milliseconds; post(runnable) uses zero.
     */
    public void post(Runnable runnable,int delaye){
        mHandler.postDelayed(runnable,delaye);
    }

    public void post(Runnable runnable){
        post(runnable,0);
    }
}
