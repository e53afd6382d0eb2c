/*
 * Support FragmentActivity base with the same Handler and swipe handling as BaseActivity.
 * dispatchTouchEvent compares the down and up points, may call right2Left or left2Right, then
 * dispatches normally. activityIsNULL reports whether the page is finishing.
 */
package com.first.work.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

public class BaseSimpleFragmentActivity extends FragmentActivity {

    protected Activity mActivity;

    protected Context mContext;

    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created here, so mHandler stays null until onCreate runs.
        mHandler = new Handler();
        mActivity = this;
        mContext = this;
        super.onCreate(savedInstanceState);
    }



    /**
     * 向左滑动
     */
    protected void right2Left(){

    }
    /**
     * 向右滑动
     */
    protected void left2Right(){
        // A rightward swipe finishes the activity unless a subclass overrides this.
        finish();
    }

    //触摸事件相关//
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;
    private float y2 = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                y1 = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                x2 = (int)event.getX();
                y2 = (int)event.getY();
                // Needs under 50 px vertical drift and over 200 px horizontal travel; down at
                // (100,400), up at (400,380) gives 20 and 300, so left2Right runs.
                if(Math.abs(y1-y2)<50&&Math.abs(x1-x2)>200){//向左或右滑动
                    if(x1>x2){//向左
                        right2Left();
                    }else if(x1<x2){//向右
                        left2Right();
                    }
                }
                break;
        }
        boolean result = false;
        // Exceptions from normal dispatch are printed and false is returned.
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 页面正在结束时返回true
     */
    public boolean activityIsNULL(){
        if (this.isFinishing()){
            return true;
        } else {
            return false;
        }
    }
}
