/*
 * Draws an on/off switch: a rounded track filled white when off or blue when on, with a gray
 * outline and a round knob. A released touch starts a java.util.Timer that slides the knob by a
 * fixed step per tick until it reaches an end. There it sets isOpen, drops the timer and posts the
 * listener call to the UI thread. Sizes pass through ScreenUtils.to320.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.first.work.screen.utils.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ToggleView extends View {
	private boolean isOpen = false;
	private Paint paint;
	private Timer timer;
	private RectF circleRect;
	private ToggleListener listener;
	private Path path;

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#cccccc"));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ScreenUtils.to320(1));
		path = new Path();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public ToggleView(Context context) {
		this(context, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			toggle();
		}
		// Consuming every event is needed to receive the ACTION_UP that toggles. A cancelled
		// gesture does not toggle.
		return true;
	}

	private void toggle() {
		// A non-null timer means an animation is running, so taps during it start nothing. The
		// period handed to schedule is to320(1) milliseconds.
		if (timer == null) {
			timer = new Timer();
			TransTask task = new TransTask();
			timer.schedule(task, 0, ScreenUtils.to320(1));
		}
	}

	public void setListener(ToggleListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getMeasuredWidth() - ScreenUtils.to320(1);
		int height = getMeasuredHeight() - ScreenUtils.to320(1);
		RectF leftRect = new RectF(ScreenUtils.to320(1), ScreenUtils.to320(1),
				height - ScreenUtils.to320(1), height - ScreenUtils.to320(1));
		RectF rightRect = new RectF(width - height + ScreenUtils.to320(1),
				ScreenUtils.to320(1), width, height - ScreenUtils.to320(1));
		// The knob is created at the off end on the first draw, and after that only TransTask
		// moves it.
		if (circleRect == null) {
			circleRect = new RectF(ScreenUtils.to320(5), ScreenUtils.to320(5),
					height - ScreenUtils.to320(5), height - ScreenUtils.to320(5));
		}
		// The outline is a stadium. It starts at the top of the right end, and arcTo joins a line
		// to the top of the left circle and sweeps down its left side. It then joins along the
		// bottom and sweeps the right circle back up.
		path.reset();
		path.moveTo(width - height / 2 + ScreenUtils.to320(1),
				ScreenUtils.to320(1));
		path.arcTo(leftRect, 270, -180);
		path.arcTo(rightRect, 90, -180);
		path.moveTo(height / 2 - ScreenUtils.to320(1), height);
		canvas.save();
		canvas.clipPath(path);
		if (!isOpen) {
			canvas.drawColor(Color.WHITE);
		} else {
			canvas.drawColor(Color.parseColor("#00ade7"));
		}
		canvas.restore();
		paint.setColor(Color.parseColor("#cccccc"));
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		// The stroke style set for the outline stays when the switch is off, so the off knob is a
		// gray ring while the on knob is a filled white disc.
		if (isOpen) {
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);
		} else {
			paint.setColor(Color.parseColor("#cccccc"));
		}
		canvas.drawOval(circleRect, paint);
	}

	private class TransTask extends TimerTask {
		private float delta;
		int width, height;

		public TransTask() {
			width = getMeasuredWidth() - ScreenUtils.to320(1);
			height = getMeasuredHeight() - ScreenUtils.to320(1);
			// Direction is fixed when the task is made: two units right per tick while off, left
			// while on.
			if (!isOpen) {
				delta = ScreenUtils.to320(2);
			} else {
				delta = -ScreenUtils.to320(2);
			}
		}

		public void run() {
			circleRect.left += delta;
			circleRect.right += delta;
			// Clamps the knob to either end, and that is also where isOpen changes. The exact end
			// values set here are what the equality check below looks for.
			if (circleRect.left >= width - height + ScreenUtils.to320(5)) {
				circleRect.left = width - height + ScreenUtils.to320(5);
				circleRect.right = width - ScreenUtils.to320(5);
				isOpen = true;
			} else if (circleRect.left <= ScreenUtils.to320(5)) {
				circleRect.left = ScreenUtils.to320(5);
				circleRect.right = height - ScreenUtils.to320(5);
				isOpen = false;
			}
			// Runs on the timer thread, so it redraws through postInvalidate. The listener below
			// is posted to the UI thread, so it may update views.
			postInvalidate();
			if (circleRect.left == ScreenUtils.to320(5)
					|| circleRect.left == width - height + ScreenUtils.to320(5)) {
				// Cancelling and clearing timer here lets the next tap start a new animation.
				timer.cancel();
				timer = null;
				post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.toggle(isOpen);
						}
					}
				});
			}
		}
	}

	public interface ToggleListener {
		void toggle(boolean isOpen);
	}
}
