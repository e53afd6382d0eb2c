/*
 * Draws a vertical picker of strings. The entry at mCurrentSelected sits at the vertical center,
 * and its neighbours are stacked above and below at a fixed spacing, shrinking and fading with
 * distance. Dragging adds to the offset mMoveY. Each time the offset passes half a spacing, the
 * list is rotated one step while the index stays the same, so the data wraps around a fixed center
 * slot. On release or a zone tap, a Handler loop steps mMoveY back to zero every mDuration ms and
 * then reports the centered entry.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class SelectView extends View implements android.view.View.OnClickListener {
	private List<String> mDataList = new ArrayList<String>();

	private Paint mPaint;
	private int mViewHeight;
	private int mViewWidth;
	private int mMaxTextSize;
	private int mMinTextSize;
	/**
	 * Spacing between rows as a multiple of mMinTextSize. With a height of 200, mMinTextSize is
	 * 25, and the default factor 3 gives rows 75 pixels apart.
	 */
	private float margin_alpha = 3.0f;
	/**
	 * Copied into the paint by init() and setmColor. Its zero alpha byte does not matter, because
	 * drawing sets alpha for each item.
	 */
	private int mColor = 0x15eaeb;

	/**
	 * SPEED is how many pixels mMoveY moves toward zero on each animation step. mDuration is the
	 * delay in milliseconds between steps.
	 */
	private int SPEED = 2;
	private int mDuration = 20;
	private float mMaxTextAlpha = 255;
	private float mMinTextAlpha = 80;
	/**
	 * mDownY is where the last gesture began, and onClick also uses it to pick the tap zone.
	 * mLastDownY is the previous move position, so each move adds only the new delta.
	 */
	private float mDownY;
	private float mMoveY;
	private float mLastDownY;
	private boolean mDragged;
	private int mCurrentSelected;
	private onSelectListener mSelectListener;
	private OnClickListener ocldown, oclup, oclmiddle;

	public SelectView(Context context) {
		super(context);
		init();
		// Registering itself routes plain taps to onClick's zone logic.
		this.setOnClickListener(this);
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		this.setOnClickListener(this);
	}

	public void setOnclickDown(OnClickListener ocl) {
		this.ocldown = ocl;
	}

	public void setOnclickUp(OnClickListener ocl) {
		this.oclup = ocl;
	}

	public void setOnclickMid(OnClickListener ocl) {
		this.oclmiddle = ocl;
	}


	public void setmSelectListener(onSelectListener mSelectListener) {
		this.mSelectListener = mSelectListener;
	}

	public void setMargin_alpha(float margin_alpha) {
		this.margin_alpha = margin_alpha;
	}

	public void setmColor(int mColor) {
		this.mColor = mColor;
		mPaint.setColor(mColor);
	}

	public void setSPEED(int sPEED) {
		this.SPEED = sPEED;
	}

	public void setmDuration(int mDuration) {
		this.mDuration = mDuration;
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Starts with the middle entry selected, for example index 2 of 5 items, so rows can be
		// drawn on both sides.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public int getCurrentSelected() {
		return mCurrentSelected;
	}

	/**
	 * Does the same rotation as setSelected(int), then sets mMoveY to one full spacing in
	 * direction dir and starts the decay loop. With dir -1, the new center entry starts one row
	 * above center and slides down into place.
	 */
	public void setSelected(int selected, int dir) {
		mCurrentSelected = selected;
		int distance = mDataList.size() / 2 - mCurrentSelected;
		if (distance < 0) {
			for (int i = 0; i < -distance; i++) {
				moveHeadToTail();
				mCurrentSelected--;
			}
		} else if (distance > 0) {
			for (int i = 0; i < distance; i++) {
				moveTailToHead();
				mCurrentSelected++;
			}
		}
		mMoveY = margin_alpha * mMinTextSize * dir;
		mHandler.post(runs);
	}

	/**
	 * 设置默认选中第几个，最中间位置，尽量不要小于数据个数
	 * 
	 * @param selected
	 */
	public void setSelected(int selected) {
		// Rotates the list until the chosen entry sits at index size/2 and makes that the
		// selection. With 5 items and selected 4, distance is -2, so two head-to-tail moves shift
		// the entry to index 3 and then 2, while mCurrentSelected follows it down to 2.
		mCurrentSelected = selected;
		int distance = mDataList.size() / 2 - mCurrentSelected;
		if (distance < 0) {
			for (int i = 0; i < -distance; i++) {
				moveHeadToTail();
				mCurrentSelected--;
			}
		} else if (distance > 0) {
			for (int i = 0; i < distance; i++) {
				moveTailToHead();
				mCurrentSelected++;
			}
		}
		invalidate();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(mColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		// 按照View的高度计算字体大小
		mMaxTextSize = mViewHeight / 4;
		mMinTextSize = mViewHeight / 8;
		invalidate();
	}

	/**
	 * Each message either ends the animation or advances it. Once the offset is under SPEED, it
	 * zeroes mMoveY and calls afterSelect. Otherwise it moves mMoveY one SPEED toward zero and
	 * schedules runs again after mDuration. For example, 7 with SPEED 2 goes 5, 3, 1 and then
	 * stops at 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Math.abs(mMoveY) < SPEED) {
				mMoveY = 0;
				if (mHandler != null) {
					mHandler.removeCallbacks(runs);
					afterSelect();
				}
			} else {
				// 这里是移动的具体过程，moveY一开始是手指抬起时候的偏移量，然后不断给他减小
				// 自己可以针对这个偏移量写各种动画
				mMoveY = mMoveY - mMoveY / Math.abs(mMoveY) * SPEED;
				mHandler.postDelayed(runs, mDuration);
			}
			invalidate();
		}
	};

	/**
	 * Bridges post and postDelayed to handleMessage; the message code is not read there.
	 */
	Runnable runs = new Runnable() {
		public void run() {
			mHandler.sendEmptyMessage(1);
		}
	};

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Down(event);
			break;
		case MotionEvent.ACTION_MOVE:
			Move(event);
			break;
		case MotionEvent.ACTION_UP:
			Up(event);
			if (mDragged) {
				// Turning a drag's release into a cancel before super.onTouchEvent stops View from
				// firing onClick, so only presses that stayed within the touch slop reach the zone
				// logic.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private void Up(MotionEvent event) {
		mHandler.post(runs);
	}

	private void Move(MotionEvent event) {
		mMoveY += event.getY() - mLastDownY;
		if (Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			mDragged = true;
		}

		// Keeps mMoveY within half a spacing of zero by rotating at most one entry per move event.
		// With spacing 75, an offset of 40 rotates the tail to the head and leaves -35, so the
		// entry that was above is now centered and drawn 35 pixels above center.
		if (mMoveY > margin_alpha * mMinTextSize / 2) {
			moveTailToHead();
			mMoveY -= margin_alpha * mMinTextSize;
		}

		else if (mMoveY < -margin_alpha * mMinTextSize / 2) {
			moveHeadToTail();
			mMoveY += margin_alpha * mMinTextSize;
		}
		mLastDownY = event.getY();
		if (mSelectListener != null) {
			// During a drag the listener receives a single space rather than an entry.
			mSelectListener.onSelect(" ");
		}
		invalidate();
	}

	private void Down(MotionEvent event) {
		mDownY = event.getY();
		mLastDownY = event.getY();
		mDragged = false;
	}

	/*
	 * 将第一个数据移动到末端
	 */
	private void moveHeadToTail() {
		String head = mDataList.get(0);
		mDataList.remove(0);
		mDataList.add(head);
	}

	/*
	 * 将最后一个数据移动到开头
	 */
	private void moveTailToHead() {
		String tail = mDataList.get(mDataList.size() - 1);
		mDataList.remove(mDataList.size() - 1);
		mDataList.add(0, tail);
	}

	/**
	 * Reports whatever entry the rotations have left at the center index.
	 */
	private void afterSelect() {
		if (mSelectListener != null)
			mSelectListener.onSelect(mDataList.get(mCurrentSelected));
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawData(canvas);
	}

	private void drawData(Canvas canvas) {
		// scale is 1 at the center and falls to 0 at a quarter of the height; size and alpha
		// interpolate between their minimum and maximum with it. With height 200 and mMoveY 25,
		// scale is 0.75, so the center text is 43.75 pixels at alpha 211.
		float scale = parabola(mViewHeight / 4.0f, mMoveY);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size); // 控制移动时候字体的大小
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
		float x = (float) (mViewWidth / 2);
		float y = mViewHeight / 2 + mMoveY;
		Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
		// Subtracting half of top plus bottom centers the glyph box on y, because top is negative
		// above the baseline.
		float baseline = y - fmi.top / 2 - fmi.bottom / 2;

		canvas.drawText(mDataList.get(mCurrentSelected), x, baseline, mPaint);
		// 上面拿最中间一个字，再往上再往下把剩下的几个字都画出来
		for (int i = 1; (mCurrentSelected - i) >= 0; i++) {
			drawUpDown(canvas, i, -1);
		}
		for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) {
			drawUpDown(canvas, i, 1);
		}
	}

	/**
	 * type -1 draws the row position steps above center and 1 draws it below, and every row moves
	 * with mMoveY. Each row's scale comes from its own distance, so with height 200 a row 75
	 * pixels out gets scale 0 and the minimum size and alpha.
	 */
	private void drawUpDown(Canvas canvas, int position, int type) {
		float distance = margin_alpha * mMinTextSize * position + type * mMoveY;
		float scale = parabola(mViewHeight / 4.0f, distance);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size); // 控制移动时候字体的大小
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));

		float x = (float) (mViewWidth / 2);
		float y = mViewHeight / 2 + type * distance;
		Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
		float baseline = y - fmi.top / 2 - fmi.bottom / 2;
		canvas.drawText(mDataList.get(mCurrentSelected + type * position), x, baseline, mPaint);

	}

	/**
	 * Returns 1 - (x/zero)^2 clamped at 0: x of 0 gives 1, and x at or beyond plus or minus zero
	 * gives 0.
	 */
	private float parabola(float zero, float x) {
		float f = (float) (1 - Math.pow(x / zero, 2));
		f = f < 0 ? 0 : f;
		return f;
	}

	/**
	 * onSelect receives a space during drags and the centered entry when an animation ends.
	 * onSelected receives the centered entry on a middle tap when no middle listener is set.
	 */
	public interface onSelectListener {
		void onSelect(String text);

		/**
		 * 单击指定选中项回调
		 * 
		 * @param text
		 */
		void onSelected(String text);
	}

	@Override
	public void onClick(View v) {
		// Zones use the press position from Down: with height 200, below 50 is the upper zone and
		// above 150 the lower. Without a listener, an upper or lower tap animates that neighbour
		// into the center.
		if (mDownY < mViewHeight / 4) {
			if (oclup != null) {
				oclup.onClick(v);
			} else {
				setSelected(mCurrentSelected - 1, -1);
			}
		} else if (mDownY > mViewHeight / 4 * 3) {
			if (ocldown != null) {
				ocldown.onClick(v);
			} else {
				setSelected(mCurrentSelected + 1, 1);
			}
		} else {
			if (oclmiddle != null) {
				oclmiddle.onClick(v);
			} else if (mSelectListener != null) {
				mSelectListener.onSelected(mDataList.get(mCurrentSelected));
			}
		}

	}
}
