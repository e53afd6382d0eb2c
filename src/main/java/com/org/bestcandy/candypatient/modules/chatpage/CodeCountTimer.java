package com.org.bestcandy.candypatient.modules.chatpage;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.org.bestcandy.candypatient.modules.chatpage.activity.UserChatActivity;

/**
 * Counts down the time left in the current consultation, showing it as HH:mm:ss each second, and
 * tells the chat when it runs out.
 */
public class CodeCountTimer extends CountDownTimer {

	public interface ChatFragmentCallBack {
		void excuteNextAction();
	}

	private TextView countdownTv;
	private ChatFragmentCallBack callBack;

	public CodeCountTimer(Context context, TextView countdownTv, long millisInFuture, ChatFragmentCallBack callBack) {
		super(millisInFuture, 1000);
		this.countdownTv = countdownTv;
		this.callBack = callBack;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		countdownTv.setText(UserChatActivity.transferTimeToString(millisUntilFinished));
	}

	@Override
	public void onFinish() {
		countdownTv.setText(UserChatActivity.transferTimeToString(0));
		callBack.excuteNextAction();
	}
}
