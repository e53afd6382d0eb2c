/*
 * Drives the main screen. The constructor starts step counting and forwards each reported count to
 * the view. The tab methods switch to the fragment the view returns for a fixed tag, and myInfo
 * opens the settings screen.
 */
package com.org.bestcandy.candypatient.modules.mainpage.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.org.bestcandy.candypatient.common.stepcount.StepVie;
import com.org.bestcandy.candypatient.modules.mainpage.iviews.IFragmentView;
import com.org.bestcandy.candypatient.modules.navigationpage.SettingActivity;

public class PresenterMain {
	public Context context;
	private IFragmentView ifv;

	public PresenterMain(Context context, StepVie sv_step, IFragmentView ifv) {
		this.context = context;
		this.ifv = ifv;
		sv_step.setWeightStepLength(50, 70);
		sv_step.startService(new StepVie.GetCountStrp() {
			@Override
			public void getStepCount(int stepCount, String allDistance,
					String allCalories, long runTimes, long stepTime,
					String FastStep) {

				// Shifts the reported count down by one and clamps it at zero, so a count of 0 or
				// 1 shows as 0 and a count of 5 shows as 4.
				int strps = stepCount - 1;
				if (strps < 0) {
					strps = 0;
				}
				PresenterMain.this.ifv.setStrp(strps);
			}
		});
	}

	// 切换tab页
	public void changeHome() {
		// Tags 120 to 124 select the five tabs, and the view resolves each tag to its fragment.
		ifv.changeFragment(ifv
				.getFragment(120));
	}

	public void changeRadio() {
		ifv.changeFragment(ifv
				.getFragment(121));
	}

	public void changeAsk() {
		ifv.changeFragment(ifv
				.getFragment(122));
	}

	public void changeShop() {
		ifv.changeFragment(ifv
				.getFragment(123));
	}

	public void changePeople() {
		ifv.changeFragment(ifv
				.getFragment(124));
	}

	// 跳转页面
	public void myInfo() {
		// The cast requires the context given to the constructor to be an Activity.
		Intent intent = new Intent(context, SettingActivity.class);
		((Activity) context).startActivity(intent);
	}
}
