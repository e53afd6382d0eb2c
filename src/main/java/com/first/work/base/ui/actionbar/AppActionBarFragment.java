/*
 * Base fragment that builds its view once: a FrameLayout root holding the subclass's content view,
 * with an AppActionBar added after it so the bar draws over the content. The root is cached in
 * layout and reused on later onCreateView calls. Subclasses supply content through getContentView,
 * choose through isBelowActionBar whether it gets a top margin equal to the bar's full height, and
 * set up the bar in initActionBar. A tap on the left action view finishes the host activity.
 */
package com.first.work.base.ui.actionbar;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class AppActionBarFragment extends Fragment implements AppActionBar.OnMenuClickListener {

	protected AppActionBar actionBar;
	protected View contentView;
	protected FrameLayout layout = null;
	/**
	 * The Handler is bound to the Looper of the thread that constructs the fragment.
	 */
	protected Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(layout == null){
			layout = getRootView();
			layout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, 
					RelativeLayout.LayoutParams.MATCH_PARENT));
			// The bar uses the host activity as its context, so the fragment must be attached at
			// this point.
			actionBar = new AppActionBar(getActivity());
			actionBar.setMenuClickListener(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			if(isBelowActionBar())
				lp.topMargin = actionBar.getBarHeight();
			contentView = getContentView(inflater);
			layout.addView(contentView,lp);
			layout.addView(actionBar);
			initActionBar();
		}
		// The cached root is detached from its old parent so it can be returned again, since a
		// view that still has a parent cannot be added to a new container.
		ViewGroup parent = (ViewGroup) layout.getParent();
		if (parent != null) {
			parent.removeView(layout);
		}
		return layout;
	}
	
	protected FrameLayout getRootView(){
		return new FrameLayout(getActivity());
	}
	
	protected void initActionBar(){
		
	}
	
	/**
	 * Returns null by default; subclasses override this to give the content placed under the bar.
	 */
	protected View getContentView(LayoutInflater inflater){
		return null;
	}
	
	protected boolean isBelowActionBar(){
		return true;
	}

	/**
	 * Works only after onCreateView has run, and on 4.4 and above it needs an attached activity
	 * for its window.
	 */
	public void enabledActionBar(boolean enable) {
		if(isBelowActionBar() && contentView!=null){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView
					.getLayoutParams();
			lp.topMargin = enable ? actionBar.getBarHeight() : 0;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				getActivity().getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getActivity().getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			contentView.setLayoutParams(lp);
		}
		actionBar.setVisibility(enable ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		case AppActionBar.ACTIONBAR_ICON:
			getActivity().finish();
			break;
		}
	}
	
	/**
	 * Searches only inside the fragment's root, and layout stays null until the first
	 * onCreateView.
	 */
	protected View findViewById(int id){
		return layout.findViewById(id);
	}
	
	public boolean activityIsNULL(){
		// Returns true when the fragment is detached or its host activity is finishing.
		return (getActivity() == null || getActivity().isFinishing());
	}
}
