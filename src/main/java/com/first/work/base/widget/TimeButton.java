/*
 * Turns a button into a countdown. A click runs any external listener, disables the button and
 * starts a java.util.Timer whose task posts to a Handler once a second. The handler redraws the
 * remaining seconds, with the number in red and the suffix in gray. When time drops below zero, it
 * restores the button and cancels the timer. onDestroy and onCreate save and resume a running
 * countdown through map2 using wall-clock time.
 */
package com.first.work.base.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.first.work.baseui.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button implements View.OnClickListener {

	/**
	 * Countdown length in milliseconds. initTimer copies it into time, so setLenght affects only
	 * the next countdown.
	 */
	private long lenght = 60 * 1000;// 默认时间是60秒，也是常用的时间
	private String textafter = "重新获取";
	private String textbefore = "发送验证码";
	private final String TIME = "time";
	private final String CTIME = "ctime";
	private OnClickListener mOnclickListener;
	private Timer timer;
	private TimerTask timerTask;
	private String texting = "秒后重新获取";
	private long time;
	Map<String, Long> map = new HashMap<String, Long>();

	/**
	 * Bound to the thread that builds the button, so view updates from timer ticks happen there
	 * and not on the timer thread. With time 60000, a tick shows 60 and leaves 59000; the tick
	 * that shows 0 leaves -1000 and ends the countdown.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String str = time / 1000 + texting;
			String str1 = String.valueOf(time / 1000);
			SpannableString ss = new SpannableString(str);
			ss.setSpan(new ForegroundColorSpan(Color.RED), 0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			int num = 0;
			if (str1.length() > 0) {
				num = str1.length();
			}
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#b5b5b5")), num, str.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			setText(ss);
			time -= 1000;
			if (time < 0) {
				setEnabled(true);
				setText(textafter);
				setTextColor(Color.RED);
				setBackgroundResource(R.drawable.send_message_btn_bg1);
				clearTimer();
			}
		};
	};

	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * A fresh Timer and task are built for each countdown, because a cancelled java.util.Timer
	 * cannot schedule again.
	 */
	private void initTimer() {
		time = lenght;
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		};
	}

	private void clearTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// Only the button itself becomes the real View listener; any other listener is stored and
		// called first by onClick. The constructors pass this, which installs the real one.
		if(l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			this.mOnclickListener = l;
		}
	}

	@Override
	public void onClick(View v) {
		if(mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		initTimer();
		this.setBackgroundResource(R.drawable.send_message_btn_black_bg1);
		String str = time / 1000 + texting;
		String str1 = String.valueOf(time / 1000);
		SpannableString ss = new SpannableString(str);
		ss.setSpan(new ForegroundColorSpan(Color.RED), 0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		int num = 0;
		if (str1.length() > 0) {
			num = str1.length();
		}
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#b5b5b5")), num, str.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setText(ss);
		setEnabled(false);
		// With delay 0, the first tick redraws the number just shown before decrementing, so a 60
		// second length displays 60 down to 0.
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 和activity的onDestroy()方法同步
	 */
	public void onDestroy() {
		// Records the remaining milliseconds and the current wall-clock time, then stops the
		// timer.
		if(map2 == null) {
			map2 = new HashMap<String,Long>();
		}
		map2.put(TIME, time);
		map2.put(CTIME, System.currentTimeMillis());
		clearTimer();
	}

	public Map<String,Long> map2;
	
	/**
	 * 和activity的onCreate()方法同步
	 */
	public void onCreate(Bundle icicle) {
		if(map2 != null && map2.size() > 0) {
			// This value is elapsed time minus remaining time. If 30000 ms remained and the button
			// resumes 10000 ms later, the result is -20000, so the countdown restarts at 20000 and
			// shows 20. A value above zero means the countdown would already have ended, and
			// nothing is restored.
			long time = System.currentTimeMillis() - map2.get(CTIME) - map2.get(TIME);
			// Clearing the saved values keeps a later onCreate from resuming the same countdown
			// twice.
			map2.clear();
			if(time <= 0) {
				initTimer();
				this.time = Math.abs(time);
				timer.schedule(timerTask, 0, 1000);
				String str = this.time / 1000 + texting;
				String str1 = String.valueOf(this.time / 1000);
				SpannableString ss = new SpannableString(str);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				int num = 0;
				if (str1.length() > 0) {
					num = str1.length();
				}
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#b5b5b5")), num, str.length(),
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				setText(ss);
				setEnabled(false);
			}
		}
	}

	/**
	 * 设置计时结束后，显示在按钮上的文字
	 * 
	 * @param text1
	 * @return
	 */
	public TimeButton setTextAfter(String text1) {
		this.textafter = text1;
		return this;
	}

	/**
	 * 设置点击之前按钮上面显示的文字
	 * 
	 * @param text0
	 * @return
	 */
	public TimeButton setTextBefore(String text0) {
		this.textbefore = text0;
		// The new text is shown in red right away, not only after a countdown.
		setTextColor(Color.RED);
		setText(textbefore);
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}
}
