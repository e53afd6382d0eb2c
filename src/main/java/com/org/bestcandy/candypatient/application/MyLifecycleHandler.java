package com.org.bestcandy.candypatient.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of the process and keeps the count in CandyApplication.appCount,
 * so a count of 0 means the app is in the background.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

	private int started = 0;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
		setCount();
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
		setCount();
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	private void setCount() {
		if (CandyApplication.getApplication() != null) {
			CandyApplication.getApplication().setAppCount(started);
		}
	}
}
