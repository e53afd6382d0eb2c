/*
 * Abstract base for a touch-driven ruler view: it holds three paints, the scale range from
 * mScaleStart to mScaleEnd, the step value and the current value, and converts between pixel
 * distance and scale value. onDraw calls the subclass hooks drawRulerStruct, drawRulerScales and,
 * when isNeedCursor is set, drawCurrentScaleCursor, each inside its own canvas save/restore.
 * onTouchEvent first lets ratioTracer react to the event. It then recomputes the current value,
 * requests a redraw and reports the raw and rounded values to the listener. Rounding to the step's
 * decimal places relies on lazily cached fields that setScaleUnitValue resets.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺控件基类 类提供均匀规格的刻度游标设置信息。
 * 该类提供相关抽象方案，所有相关子类继承RulerView的抽象方法即可 一，需要实现的方法： drawRulerStruct(Canvas
 * canvas); //描绘刻度尺的结构体，要求不含刻度等相关细节 drawRulerScales(Canvas canvas)
 * //描绘刻度尺上的刻度 isCurrentScaleBigger(int index);
 * //设置那些刻度需要使用较大的刻度。 可选覆盖的方法： drawCurrentScaleCursor(Canvas
 * canvas); // 绘制刻度尺上游标(选择指示器)。
 * getCurrentScaleFromDistance(float distance); //当前刻度的计算方式 二，直接使用的方法
 * //改变刻度尺的步进值（步进值可以是整数或浮点）,比如:setScaleUnitValue(0.1f)或 setScaleUnitValue(1)
 * public final void setScaleUnitValue(float value){...} //
 * 改变刻度尺的单位显示文本（线上文本）,比如:setScaleUnitText("斤")或setScaleUnitText("kg")等。 public final
 * void setScaleUnitText(String text){...}
 * 
 * 其它属性详见源码。可以设置刻度线颜色，可设置背景颜色（详见getRulerScaleColor(){}方法）等等。 三， 本类提供刻度尺接口回调设置
 * public interface OnRulerChangedListener
 */
public abstract class RulerView extends View {

	public RulerView(Context context) {
		super(context);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Only this constructor creates the paints and clears the tick heights, and onMeasure and
		// onDraw rely on those paints.
		initWidgets();
	}

	private void initWidgets() {
		rulerScalePaint = new Paint();
		rulerScalePaint.setColor(Color.WHITE);
		rulerScalePaint.setStyle(Paint.Style.STROKE);
		rulerScalePaint.setStrokeWidth(3.0f);
		rulerScalePaint.setTextAlign(Paint.Align.CENTER);
		rulerScalePaint.setAntiAlias(true);

		rulerStructPaint = new Paint();
		rulerStructPaint.setAntiAlias(true);

		rulerCursorPaint = new Paint();
		rulerCursorPaint.setAntiAlias(true);

		// Zero tick heights mean "not set", so getBiggerScaleHeight and getSmallerScaleHeight
		// derive them from the measured height.
		mBiggerScaleHeight = 0;
		mSmallerScaleHeight = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mWidth = this.getMeasuredWidth();
		mHeight = this.getMeasuredHeight();

        // Label text is a quarter of the view height in whole pixels, e.g. a height of 100 px
        // gives size 25.
        rulerScalePaint.setTextSize(mHeight/4);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Subclasses may scroll the view in ratioTracer, and this runs before the value is read,
		// so the value below reflects the new scroll position.
		ratioTracer(event);

		// The finger's X on the scrolled scale.
		float currScales = getCurrentScaleFromDistance(event.getX() + getScrollX());

		this.postInvalidate();

		if (null != listener) {
			listener.onRulerChanges(currScales,
					getCurrentRoundScales());
		}

		// Returning true claims every event, so the view keeps receiving the MOVE events of a
		// drag.
		return true;
	}

	public final boolean isNeedCursor() {
		return isNeedCursor;
	}

	/**
	 * 设置是否需要游标（指示器）
	 * 
	 * @param value
	 */
	public final void setIsNeedCursor(boolean value) {
		isNeedCursor = value;
	}

	/**
	 * 设置刻度尺结构体的边框的颜色
	 * 
	 * @param color
	 */
	public final void setRulerStrokeColor(int color) {
		ruler_stroke_color = color;
	}

	public final int getRulerStrokeColor() {
		return ruler_stroke_color;
	}

	/**
	 * 设置刻度尺结构体的内部填充的颜色
	 * 
	 * @param color
	 */
	public final void setRulerFillColor(int color) {
		ruler_fill_color = color;
	}

	public final int getRulerFillColor() {
		return ruler_fill_color;
	}

	/**
	 * 设置刻度尺上刻度的颜色
	 * 
	 * @param color
	 */
	public final void setRulerScaleColor(int color) {
		ruler_scale_color = color;
	}

	public final int getRulerScaleColor() {
		return ruler_scale_color;
	}

	/**
	 * 设置刻度尺上刻度文本的颜色
	 * 
	 * @param color
	 */
	public final void setRulerScaleTextColor(int color) {
		ruler_scale_textcolor = color;
	}

	public final int getRulerScaleTextColor() {
		return ruler_scale_textcolor;
	}

	/**
	 * 设置刻度尺的刻度单位文本(公斤，斤，千克，KG, kg，公分，。。。。)
	 * 
	 * @param text
	 */
	public final void setScaleUnitText(String text) {
		scaleUnitText = text;
	}

	public final String getScaleUnitText() {
		return scaleUnitText;
	}

	/**
	 * 设置刻度尺的刻度移动步进值
	 * 
	 * @param value
	 */
	public final void setScaleUnitValue(float value) {
		scaleUnitValue = value;

		// Zero marks the decimal-place cache as stale, and getEffitivePosition and
		// getEffitiveBaseNum refill it from the new step on their next use.
		effitiveBaseNum = 0;
		effitivePosition = 0;
	}

	public final float getScaleUnitValue() {
		return scaleUnitValue;
	}

	public final void setOnRulerChangedListener(OnRulerChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Each hook runs between save and restore, so translations it applies do not shift the
		// next hook's drawing.
		canvas.save();
		drawRulerStruct(canvas, rulerStructPaint);
		canvas.restore();

		canvas.save();
		drawRulerScales(canvas, rulerScalePaint);
		canvas.restore();

		if (isNeedCursor) {
			canvas.save();
			drawCurrentScaleCursor(canvas, rulerCursorPaint);
			canvas.restore();
		}
	}

	public final void setScaleStart(float value) {
		mScaleStart = value;
	}

	public final void setScaleEnd(float value) {
		mScaleEnd = value;
	}

	/**
	 * 获取刻度总数目
	 * 
	 * @return
	 */
	protected int getTotalScalesNum() {
		// Number of steps across the range, e.g. 41 to 89 with step 1 gives 48, and with step 0.5
		// gives 96.
		return Math
				.round((mScaleEnd - mScaleStart) / getScaleUnitValue());
	}

	/**
	 * 计算单位宽度
	 * 
	 * @return
	 */
	protected float getUnitScaleWidth() {
		// Both operands are ints, so the division truncates: 500 px over 48 steps gives 10, not
		// 10.4. Zero steps yields 0 instead of dividing by zero.
		return (getTotalScalesNum() <= 0 ? 0 : (mWidth / getTotalScalesNum()));
	}

	/**
	 * 根据给定的x值距离（相对左边界的距离）获得当前相应的刻度值
	 * 
	 * @param distance
	 *            距离值
	 * @return
	 */
	protected float getCurrentScaleFromDistance(float distance) {
		// With no usable step width, the last value is kept rather than dividing by zero.
		if (getUnitScaleWidth() == 0) {
			return mCurrentScale;
		}
		// The result is also stored as the current value, e.g. start 41, step width 10 px, step 1,
		// distance 95 and no horizontal scroll give 41 + 9.5 × 1 = 50.5.
		mCurrentScale = mScaleStart
				+ ((distance - this.getScrollX()) / getUnitScaleWidth())
				* getScaleUnitValue();
		return mCurrentScale;
	}

	/**
	 * 比例尺指示器比例追踪，默认不做处理
	 * 
	 * @param event
	 */
	protected void ratioTracer(MotionEvent event) {
	}

	/**
	 * 获取当前刻度长度（以像素为单位,以左边界边为开始位置）
	 * 
	 * @return
	 */
	protected float getCurrentScalesWidth() {
		// One extra step is added before converting to pixels, e.g. current 50, start 41, step 1
		// and width 10 px give (50 - 41 + 1) × 10 = 100 px.
		return ((mCurrentScale - mScaleStart + scaleUnitValue) / getScaleUnitValue())
				* getUnitScaleWidth();
	}

	/**
	 * 提供当前刻度值，这个可能不是真正的刻度值（刻度值的小数位数可能超过用户定义的位数）。
	 * 
	 * @return
	 */
	public final float getCurrentAccurateScales() {
		return mCurrentScale;
	}

	/**
	 * 根据用户定义的小数位数，返回四舍五入后的精度值
	 * 
	 * @return
	 */
	public final float getCurrentRoundScales() {
		float roundCurrScales = getRoundValue(mCurrentScale);

		return roundCurrScales;
	}

	protected final float getRoundValue(float value) {

		float roundCurrScales;

		// Integer steps round to whole numbers. Otherwise the value is rounded to the step's
		// decimal places, e.g. step 0.1 gives base 10, and 50.46 becomes round(504.6) / 10 = 50.5.
		if (isScaleUnitInteger()) {
			roundCurrScales = Math.round(value);
		} else {
			roundCurrScales = (float) Math.round(getEffitiveBaseNum() * value)
					/ getEffitiveBaseNum();
		}

		return roundCurrScales;
	}

	/**
	 * 设置当前刻度值（比如恢复用户上次退出APP时的刻度值）。
	 * 
	 * @param index
	 */
	public final void setCurrentScalesIndex(float index) {
		// The argument is stored as a scale value, not a step index, with no rounding or range
		// check.
		mCurrentScale = index;
	}

	protected float getBiggerScaleHeight() {
		// The default big tick is half the view height. While the view is unmeasured this stays 0
		// and is recomputed on the next call.
		if (mBiggerScaleHeight == 0) {
			mBiggerScaleHeight = mHeight / 2;
		}

		return mBiggerScaleHeight;
	}

	protected void setBiggerScaleHeight(int height) {
		mBiggerScaleHeight = height;
	}
	
	protected void setSmallerScaleHeight(int height) {
		mSmallerScaleHeight = height;
	}

	protected float getSmallerScaleHeight() {
		if (mSmallerScaleHeight == 0) {
			// The default small tick is half the big tick.
			mSmallerScaleHeight = getBiggerScaleHeight() / 2;
		}

		return mSmallerScaleHeight;
	}

	// 结构体、刻度、游标的画笔
	protected Paint rulerStructPaint, rulerScalePaint, rulerCursorPaint;

	protected int mWidth, mHeight;
	protected float mScaleStart, mScaleEnd, mCurrentScale;
	protected float scaleUnitValue = 1.0f;
	protected String scaleUnitText = "";

	/**
	 * Caches for the step's decimal places and for 10 to that power, where 0 means not yet
	 * computed.
	 */
	protected int effitivePosition = 0;
	protected int effitiveBaseNum = 0;

	protected boolean isNeedCursor = true;

	private int ruler_stroke_color = Color.parseColor("#dfdfdf");
	private int ruler_fill_color = Color.parseColor("#eeeeee");
	private int ruler_scale_color = Color.WHITE;
	private int ruler_scale_textcolor = Color.WHITE;

	/**
	 * 刻度尺监听接口,提供当前刻度值(实时刻度，精度刻度 （用户设置的刻度精度）)
	 */
	public interface OnRulerChangedListener {
		/**
		 * currentScales is the raw value, and currentRoundScales is that value rounded to the
		 * step's decimals.
		 */
		void onRulerChanges(float currentScales, float currentRoundScales);
	}

	protected abstract void drawRulerStruct(Canvas canvas, Paint paint);

	protected abstract void drawRulerScales(Canvas canvas, Paint paint);

	protected abstract boolean isCurrentScaleBigger(int index);

	protected void drawCurrentScaleCursor(Canvas canvas, Paint paint) {

		// Default cursor: a circle of radius 10 at y 15, shifted right by getCurrentScalesWidth().
		float x = getCurrentScalesWidth();

		canvas.translate(x, 0);

		rulerScalePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0, 15, 10, rulerCursorPaint);
	}

	private OnRulerChangedListener listener;
	private float mBiggerScaleHeight, mSmallerScaleHeight;

	/**
	 * 提供返回刻度默认小数位，如果设置的刻度单位是整数，则返回0。
	 * 
	 * @return
	 */
	protected final int getEffitivePosition() {

		int position = 0;

		if (!isScaleUnitInteger()) {
			// Counts the digits after the dot in the step's decimal text, e.g. 0.25 gives 2. The
			// count is cached until setScaleUnitValue resets it.
			if (effitivePosition == 0) {
				String valueText = String.valueOf(scaleUnitValue);
				if (valueText.contains("."))
					effitivePosition = valueText.split("\\.")[1].length();
				else
					effitivePosition = 0;
			}
			position = effitivePosition;
		}

		return position;
	}

	protected final int getEffitiveBaseNum() {
		if (effitiveBaseNum == 0) {
			// 10 raised to the decimal places, e.g. 2 places gives 100, and an integer step gives
			// 1.
			effitiveBaseNum = (int) Math.pow(10, getEffitivePosition());
		}

		return effitiveBaseNum;
	}

	protected final boolean isScaleUnitInteger() {
		// True when the step has no fraction, e.g. 1.0 or 5.0 but not 0.5.
		return (Math.round(scaleUnitValue) == scaleUnitValue);
	}
}
