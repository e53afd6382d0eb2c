/*
 * Base activity that makes a FrameLayout the window content, adds an AppActionBar to it in
 * onCreate, and places each content view given to setContentView in the same root. Content is
 * inserted at index 0, so the bar, added first, stays the top child and draws over it. When
 * content goes below the bar, it gets a top margin equal to the bar's full height. Subclasses can
 * supply another root through getRootView and set up the bar in initActionBar, which runs once the
 * bar is attached; a tap on the left action view finishes the activity.
 */
package com.first.work.base.ui.actionbar;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class AppActionBarActivity extends FragmentActivity implements AppActionBar.OnMenuClickListener{

	private final int ACTIONBAR_ID = 1;
	protected AppActionBar actionBar;
	protected FrameLayout layout = null;
	private boolean isBelowActionBar;
	private View contentView;
	protected Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before any content is added to the window, which happens two lines
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout = getRootView();
		// Calls the superclass version directly, because the overrides below would instead insert
		// the root into itself.
		super.setContentView(layout);
		context = this;
		actionBar = new AppActionBar(this);
		actionBar.setMenuClickListener(this);
		actionBar.setId(ACTIONBAR_ID);
		layout.addView(actionBar);
		initActionBar();
	}
	
	protected FrameLayout getRootView(){
		return new FrameLayout(this);
	}
	
	protected void initActionBar(){
		
	}
	
	@Override
	public void setContentView(int layoutResID) {
		setContentView(layoutResID,true);
	}
	
	public void setContentView(int layoutResID,boolean isBelowActionBar) {
		View v = getLayoutInflater().inflate(layoutResID, null);
		setContentView(v,isBelowActionBar);
	}
	
	@Override
	public void setContentView(View view) {
			setContentView(view,true);
	}
	
	/**
	 * Must run after onCreate has created layout and actionBar. On 4.4 and above the flags let the
	 * window draw under the status and navigation bars, which is the area the bar covers with its
	 * top padding.
	 */
	public void setContentView(View view,boolean isBelowActionBar) {
		this.isBelowActionBar = isBelowActionBar;
		contentView = view;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		if(isBelowActionBar)
			lp.topMargin = actionBar.getBarHeight();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
		layout.addView(view, 0, lp);
	}
	
	/**
	 * Needs an earlier setContentView call. The content margin is changed only when the content
	 * was placed below the bar.
	 */
	public void enabledActionBar(boolean enable) {
		if(isBelowActionBar){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
					.getLayoutParams();
			lp.topMargin = enable ? actionBar.getBarHeight() : 0;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			contentView.setLayoutParams(lp);
		}
		actionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Only ACTIONBAR_ICON is handled here; subclasses override this to react to their menu
		// ids.
		switch (mid) {
		case AppActionBar.ACTIONBAR_ICON:
			finish();
			break;
		}
	}
	
	/**
	 * When the content is below the bar, this returns actionBar.getBarHeight() on every API level;
	 * otherwise it returns 0.
	 */
	public int getViewPaddingTop() {
		boolean isFixSystemWindow = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		int statusBarHeight = AppActionBar.getStatusBarHeight(getApplicationContext());
		// isFixSystemWindow is true on KitKat and above, so pt starts at the status bar height
		// there. E.g. below the bar on KitKat and above, with a 90px bar and a 50px status bar:
		// 50 + 140 - 50 = 140.
		int pt = isFixSystemWindow ? statusBarHeight : 0;
		if (isBelowActionBar)
			pt += actionBar.getBarHeight();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			pt -= statusBarHeight;
		}
		return pt;
	}
	
	public boolean activityIsNULL(){
		// this is never null inside an instance method, so the result equals isFinishing().
		return (this == null || isFinishing());
	}
}
