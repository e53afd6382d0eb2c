/*
 * Presenter for the home view that stores the given context and IHome callback without calling
 * either.
 */
package com.org.bestcandy.candypatient.modules.mainpage.presenter;

import android.content.Context;

import com.org.bestcandy.candypatient.modules.mainpage.iviews.IHome;

public class PresenterHome {
	public Context context;
	private IHome ih;

	public PresenterHome(Context context, IHome ih) {
		this.context = context;
		this.ih = ih;
	}
}
