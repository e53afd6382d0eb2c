package com.org.bestcandy.candypatient.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment base with lazy loading: lazyLoad runs each time the fragment becomes visible to the
 * user (a ViewPager page shown), but only once its view has been created.
 */
public abstract class BFragment extends Fragment {

	private boolean isPrepared = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isPrepared = true;
		if (getUserVisibleHint()) {
			lazyLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && isPrepared) {
			lazyLoad();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isPrepared = false;
	}

	protected abstract void lazyLoad();
}
