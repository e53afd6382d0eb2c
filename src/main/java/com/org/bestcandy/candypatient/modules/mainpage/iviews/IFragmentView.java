/*
 * Callbacks a host activity implements so a presenter can show a step count and swap fragments
 * chosen by integer tag.
 */
package com.org.bestcandy.candypatient.modules.mainpage.iviews;

import android.support.v4.app.Fragment;

/**
 * FragmentActivity的回调接口
 * 
 * 
 */
public interface IFragmentView {
	void setStrp(int strp);

	void changeFragment(Fragment fragment);

	void removeFragment(Fragment fragment);

	Fragment getFragment(int frageTag);
}
