/*
 * A banner that shows one network-loaded image per string in a ViewFlipper, with a row of dots
 * beneath it, and tracks the shown image in current. Slides advance either by a fling or by a
 * Timer task that posts to the handler h, which flips to the next slide. Both paths keep current
 * inside 0 to size-1 and repaint the dots through change. Interception claims horizontal drags
 * past the touch slop, and while this view handles a gesture it asks its grandparent not to
 * intercept.
 */
package com.first.work.base.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.first.work.baseui.R;
import com.first.work.http.utils.ImageHttpLoad;
import com.first.work.screen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BestSlideViewPageFillter extends LinearLayout implements
		GestureDetector.OnGestureListener {
	private Context context;
	private View view;
	private ViewFlipper viewFlipper;
	private Animation leftInAnimation;
	private Animation leftOutAnimation;
	private Animation rightInAnimation;
	private Animation rightOutAnimation;
	private LinearLayout pointgroup;
	private ImageView[] pointarr;
	/**
	 * This index must match the flipper's displayed child for the dots to be right.
	 */
	private int current = 0;
	/**
	 * It starts as an empty list, so the handler and change do nothing before setImage is called.
	 */
	private ArrayList<String> imageAtr = new ArrayList<String>();
	private float touchDownX;
	private boolean mScrolling;
	/**
	 * Each banner has its own detector, made with the view and kept across setImage calls.
	 */
	public GestureDetector detector = new GestureDetector(this);
	private TimerTask task;
	private Timer time = new Timer();
	/**
	 * The timer's delay and its period, both in milliseconds.
	 */
	private int times = 2000;
	private boolean isMove = false;
	private VelocityTracker velocityTracker;

	/**
	 * The handler is bound to the looper of the thread that constructs the view, so the flip runs
	 * there even though the TimerTask posts from the timer's own thread.
	 */
	Handler h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (imageAtr != null && !imageAtr.isEmpty()) {
				viewFlipper.setInAnimation(leftInAnimation);
				viewFlipper.setOutAnimation(leftOutAnimation);
				viewFlipper.showNext();
				current++;
				// The index wraps the way the flipper wraps past its last child; for example, with
				// 3 images index 2 goes to 3 and then to 0.
				current = current % imageAtr.size();
				change();
			}
		}

	};

	public BestSlideViewPageFillter(Context context) {
		this(context, null);
	}

	public BestSlideViewPageFillter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		leftInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.left_in);
		leftOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.left_out);
		rightInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.right_in);
		rightOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.right_out);
		// Inflating with this view as root attaches the layout's views directly, so view refers to
		// this same object.
		view = LayoutInflater.from(context).inflate(
				R.layout.bestslidviewpage, this);
		viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
		pointgroup = (LinearLayout) view.findViewById(R.id.pointgroup);
	}

	private void change() {
		if (imageAtr == null)
			return;
		// pointarr must hold one dot per image; initData builds it to that size.
		for (int i = 0; i < imageAtr.size(); i++) {
			if (i == current) {
				pointarr[i]
						.setImageResource(R.drawable.viewpage_point_focused);
			} else {
				pointarr[i]
						.setImageResource(R.drawable.viewpage_point_unfocused);
			}
		}
	}

	public void setAutoMove(boolean b, int times) {
		isMove = b;
		this.times = times;
		autogallery();
	}

	/**
	 * The timer field is nulled because a cancelled Timer cannot take new tasks, so autogallery
	 * then builds a new one.
	 */
	public void stopTimer() {
		if (time != null) {
			time.cancel();
			time = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	private void autogallery() {
		// The index resets to 0 here, and a task is scheduled only when none exists, so a later
		// call with a new period keeps the first schedule.
		current = 0;
		if (isMove) {
			if (time == null) {
				time = new Timer();
			}
			if (task == null) {
				task = new TimerTask() {

					@Override
					public void run() {
						h.sendEmptyMessage(1);
					}
				};
				time.schedule(task, times, times);
			}
		}
	}

	public void setImage(ArrayList<String> imageAtr) {
		if (this.imageAtr != null) {
			this.imageAtr.clear();
		}
		// A copy is kept, so the clear above never empties a list that a caller still holds.
		this.imageAtr = imageAtr == null ? null : new ArrayList<String>(imageAtr);
		initData();
	}

	private void initData() {
		// Both containers are emptied first, so each setImage call rebuilds the slides and dots
		// from scratch; a null list leaves both empty.
		viewFlipper.removeAllViews();
		pointgroup.removeAllViews();
		if (imageAtr != null) {
			pointarr = new ImageView[imageAtr.size()];
			for (int i = 0; i < imageAtr.size(); i++) {
				viewFlipper.addView(getImageView1(imageAtr.get(i)));
			}
			for (int i = 0; i < imageAtr.size(); i++) {
				ImageView point = new ImageView(context);
				point.setScaleType(ImageView.ScaleType.FIT_XY);
				// Each dot is 10 units square, scaled by the screen density.
				point.setLayoutParams(new LayoutParams((int) (10 * ScreenUtils.DENSITY),
						(int) (10 * ScreenUtils.DENSITY)));
				pointarr[i] = point;
				if (i == 0) {
					pointarr[i]
							.setImageResource(R.drawable.viewpage_point_focused);
				} else {
					pointarr[i]
							.setImageResource(R.drawable.viewpage_point_unfocused);
				}
				pointgroup.addView(pointarr[i]);
			}
		}
	}

	private ImageView getImageView(int resid) {
		ImageView image = new ImageView(context);
		image.setImageResource(resid);
		return image;
	}

	private ImageView getImageView1(final String id) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageHttpLoad.imageLoad(context, id, image, R.drawable.cross);
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(id);
			}
		});
		return image;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = ev.getX();
			mScrolling = false;
			// A new tracker is obtained on each down event, and onTouchEvent feeds it moves and
			// recycles it on up.
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(ev);
			break;
		case MotionEvent.ACTION_UP:
			System.out.println("onInterceptTouchEvent ACTION_UP");
			mScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The view intercepts once the finger has moved horizontally at least the touch slop
			// from the down point, and from then on the rest of the gesture is taken from the
			// children; the down event itself is never intercepted.
			if (Math.abs(touchDownX - ev.getX()) >= ViewConfiguration.getTouchSlop()) {
				mScrolling = true;
			} else {
				mScrolling = false;
			}
			break;
		}
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The request goes to the grandparent rather than the direct parent, so this view
			// needs at least two ancestors.
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().getParent().requestDisallowInterceptTouchEvent(true);
			velocityTracker.addMovement(event);
			break;
		case MotionEvent.ACTION_UP:
			// Velocity is computed in pixels per 500 ms before the tracker is returned to its
			// pool.
			velocityTracker.computeCurrentVelocity(500);
			velocityTracker.recycle();
			getParent().getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// The method always consumes, so this view keeps receiving the moves and the up event of
		// any gesture it accepted.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the detector before normal dispatch, including events a child image
		// will consume, so flings over the slides are still seen.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Flings are still reported whatever this returns, because the detector is fed every event
		// from dispatchTouchEvent.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;
		// A leftward fling, where the start x exceeds the end x by more than the slop, shows the
		// next slide.
		if (e1.getX() - e2.getX() > ViewConfiguration.getTouchSlop()) {
			viewFlipper.setInAnimation(leftInAnimation);
			viewFlipper.setOutAnimation(leftOutAnimation);
			viewFlipper.showNext();
			current++;
			if (imageAtr != null && !imageAtr.isEmpty()) {
				current = current % imageAtr.size();
				change();
			}
			flag = true;
		} else if (e1.getX() - e2.getX() <= 0
				&& Math.abs(e1.getX() - e2.getX()) >= ViewConfiguration.getTouchSlop()) {
			viewFlipper.setInAnimation(rightInAnimation);
			viewFlipper.setOutAnimation(rightOutAnimation);
			viewFlipper.showPrevious();
			current--;
			if (imageAtr != null && !imageAtr.isEmpty()) {
				if (current < 0)
					current = imageAtr.size() - 1;
				current = current % imageAtr.size();
				change();
			}
			flag = true;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
