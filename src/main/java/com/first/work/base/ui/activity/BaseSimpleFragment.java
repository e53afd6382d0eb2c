/*
 * Base support fragment that caches its host activity in onCreate and offers activityIsNULL for
 * checking the host before using it.
 */
package com.first.work.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class BaseSimpleFragment extends Fragment {
    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    /**
     * 宿主Activity为空或正在结束时返回true
     */
    public boolean activityIsNULL(){
        // Calls getActivity twice; a null first result short-circuits the isFinishing call.
        if (getActivity() == null || getActivity().isFinishing()){
            return true;
        } else {
            return false;
        }
    }
}
