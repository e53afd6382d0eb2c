/*
 * Base activity that gives subclasses a Handler for posted work and swipe hooks.
 * dispatchTouchEvent stores the down point and compares it with the up point. When the move counts
 * as a swipe it calls right2Left or left2Right, then passes the event on to normal dispatch.
 */
package com.first.work.base.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.first.work.base.ui.actionbar.AppActionBarActivity;

public class BaseActivity extends AppActionBarActivity {

    protected Activity mActivity;

    protected Handler mHandler;

    /**
     * Needs onCreate to have run first, since mHandler is created there; delay is in milliseconds.
     */
    public void post(Runnable runnable,int delay){
        mHandler.postDelayed(runnable,delay);
    }

    public void post(Runnable runnable){
        post(runnable,0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        mHandler = new Handler();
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
                // A swipe needs under 50 px vertical drift and over 200 px horizontal travel: down
                // at (500,300), up at (200,320) gives 20 and 300, so right2Left runs.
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
        // Exceptions from normal dispatch are printed and the event is reported as unhandled.
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
