/*
 * Concrete vertical ruler driven by vertical scrolling: ratioTracer turns finger drags into
 * scrollBy calls, and the drawing hooks convert getScrollY() into a shift of the displayed range.
 * The band and tick labels are drawn to the right of an operation area operationWidth pixels wide.
 * The cursor text shows the value under the view's vertical middle. With isNeedSectionControl set,
 * minStart and maxEnd limit both how far the view can scroll and the value the cursor shows. Ticks
 * outside the minStart..maxEnd section are never drawn.
 */
package com.org.bestcandy.candypatient.common.widgets.rulerviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 垂直刻度尺（带有游标指示器）<br/>
 * 
 */
public class VerticalRuler extends VerticalRulerView {

	public VerticalRuler(Context context) {
		super(context);
	}

	public VerticalRuler(Context context, AttributeSet attrs) {
		super(context, attrs);

		mScaleStart = 41;
		mScaleEnd = 89;
		
		setCurrentScalesIndex(50);
	}

	public void setBiggerInter(int interval) {
		biggerInter = interval;
	}

	protected int operationWidth = 50; // 操作区域宽度

	protected int biggerInter = 10; // 大刻度间距

	/*
	 *   游标绘制，箭头高度设置 
	 */
	protected int arrowHeight = 20;

	/*
	 *   游标绘制，操作区分隔线左侧与右侧的偏移量 
	 */
	protected int arrowLineXIndex = 35;

	protected int cursorTextSize = 30;
	protected int cursorLineColor = Color.WHITE;
	protected int cursorTextColor = Color.RED;

	protected boolean isNeedSectionControl = true; // 是否需要值上下限控制，默认需要控制

	protected float maxEnd = 500;
	protected float minStart = 0;

	protected float lastY;

	@Override
	protected void drawRulerStruct(Canvas canvas, Paint paint) {
		// Translating by the scroll offset keeps the band fixed on screen while the content
		// scrolls.
		canvas.translate(operationWidth, getScrollY());

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getRulerFillColor());
		canvas.drawRect(20, 0, getWidth(), getHeight(), paint);
	}

	@Override
	protected void drawRulerScales(Canvas canvas, Paint paint) {
		float x = 20f;
		float y = getScrollY();

		float unitHeight = getUnitScaleHeight();

		// The range is converted to step indices after shifting by the scroll, e.g. scroll 25 px,
		// step height 10 px, step 1 and start 41 give 41 + 2.5 = 43.5.
		float realStart = resetStartScales() / getScaleUnitValue();
		float realEnd = resetEndScales() / getScaleUnitValue();
		
		int start = (int) realStart;
		int end = (int) realEnd;

		if (isNeedCursor()) {
			// The truncated fraction of a step moves the ticks up, e.g. 43.5 cut to 43 shifts them
			// 5 px, so ticks slide smoothly with the scroll. The operation-width offset is applied
			// only when a cursor is shown.
			float deltaHeight = unitHeight * (realStart - start);
			canvas.translate(operationWidth, -deltaHeight);
		}

		float value = 0;
		for (int i = start; i <= end; i++) {
			value = i * getScaleUnitValue();
			
			if (!isValueInSection(value)) {
				// y still advances for skipped values, so the remaining ticks keep their spacing.
				y += unitHeight;
				continue;
			}

			// The test uses the step index, not the value, so with step 0.5 and biggerInter 10 the
			// big ticks fall on values 0, 5, 10 and so on.
			if (isCurrentScaleBigger(i)) {
				float width =  getBiggerScale();
				float endX = x + width;

				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(getRulerScaleColor());
				canvas.drawLine(x, y, endX, y, paint);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(getRulerScaleTextColor());
				
				// Steps of 1 or more print whole numbers, and smaller steps print the value
				// rounded to the step's decimals.
				if(getScaleUnitValue() >= 1)
				    canvas.drawText("" + (int)value, (paint.getTextSize()) + endX, y, paint);
				else
					canvas.drawText("" + getRoundValue(value), (paint.getTextSize()) + endX, y, paint);
			} else {
				float width = getSmallerScale();
				float endX = x + width;

				paint.setColor(getRulerScaleColor());
				canvas.drawLine(x, y, endX, y, paint);
			}

			y += unitHeight;
		}

	}

	@Override
	protected void drawCurrentScaleCursor(Canvas canvas, Paint paint) {
		float indexY = getHeight() / 2;
		float currentScale = getCurrentScaleFromDistance(getScrollY()
				+ indexY);

		// The value is rounded to the step's decimals before clamping, so the printed value
		// matches the ruler's precision.
		currentScale = getRoundValue(currentScale);
        
		if (isNeedSectionControl) {
			// Above maxEnd the value is pinned to maxEnd and the text moves up by the excess times
			// getUnitScaleHeight(), e.g. 503 against 500 moves it 3 × that height. Below minStart
			// it moves down in the same way.
			if (currentScale > maxEnd) {
				float deltaY = currentScale - maxEnd;
				deltaY = deltaY * getUnitScaleHeight(); 
				indexY = indexY - deltaY;
				
				currentScale = maxEnd;
			} else if (currentScale < minStart) {
				float deltaY = minStart - currentScale;
				deltaY = deltaY * getUnitScaleHeight(); 
				
				indexY = indexY +deltaY;
				currentScale = minStart;
			}
		}

		canvas.translate(0, getScrollY());
		paint.setTextSize(cursorTextSize);
		paint.setColor(cursorTextColor);
		 paint.setTextAlign(Paint.Align.CENTER);

		// Integer steps print the value cast to int, followed by the unit text.
		if (isScaleUnitInteger()) {
			canvas.drawText((int) currentScale + getScaleUnitText(),
					arrowLineXIndex - 5, indexY, paint);
		} else {
			canvas.drawText(currentScale + getScaleUnitText(),
					arrowLineXIndex - 5, indexY, paint);
		}
	}

	@Override
	protected float getCurrentScaleFromDistance(float distance) {
		// The base conversion subtracts only the horizontal scroll, so the vertical scroll is
		// added here.
		return super.getCurrentScaleFromDistance(distance + getScrollY());
	}

	/**
	 * 重新设置起始刻度，消除游标之上部分的刻度显示<br/>
	 * 
	 * @return
	 */
	protected float resetStartScales() {
		float deltaScales = getDeltaScales();

		float newStart = mScaleStart + deltaScales;

		return newStart;
	}

	/**
	 * 重新设置结束刻度，消除游标之下部分的刻度显示<br/>
	 * 
	 * @return
	 */
	protected float resetEndScales() {
		float deltaScales = getDeltaScales();

		float newEnd = mScaleEnd + deltaScales;

		return newEnd;
	}

	/**
	 * 获取刻度差值<br/>
	 * 
	 * @return
	 */
	protected float getDeltaScales() {
		// The scroll offset is turned into a number of steps and then into a value, e.g. 25 px at
		// 10 px a step with step 0.5 gives 1.25.
		float unitsNum = getScrollY() / getUnitScaleHeight();

		float deltaScales = unitsNum * getScaleUnitValue();

		return deltaScales;
	}

	/**
	 * 提供判断当前值是否在可绘制的区域范围内
	 * 
	 * @param value
	 * @return
	 */
	protected boolean isValueInSection(float value) {
		// A negative bound leaves that side open. Both negative accepts everything, only maxEnd
		// negative checks just minStart, and only minStart negative checks just maxEnd. For
		// example, bounds 0 and 500 reject 600.
		if ((minStart < 0 && maxEnd < 0)
				|| (minStart >= 0 && maxEnd < 0 && value >= minStart)
				|| (minStart >= 0 && maxEnd >= 0 && (value >= minStart && value <= maxEnd))
				|| (minStart < 0 && maxEnd >= 0 && value <= maxEnd))
			return true;

		return false;
	}

	@Override
	protected void ratioTracer(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// dis is positive when the finger moves up, which makes scrollY grow.
			float dis = lastY - event.getY();
			if (isNeedSectionControl) {
				if (dis > 0) {
					float biggerDis = getBiggerMaxScrollYDelta();

					// A move is applied only if the new scroll stays strictly inside the limit;
					// otherwise the whole move is dropped, not shortened.
					if (getScrollY() + dis < biggerDis)
						scrollBy(0, (int) dis);
				} else {
					float smallerDis = getSmallerMaxScrollYDelta();

					if (getScrollY() + dis > smallerDis)
						scrollBy(0, (int) dis);
				}
			} else {
				scrollBy(0, (int) dis);
			}
			// lastY advances even when the scroll was refused or cut by the int cast, so that
			// movement is not carried over to the next event.
			lastY = event.getY();
			break;
		default:
			break;
		}
	}

	/**
	 * 上边界的线值坐标设置，最大值
	 * 
	 * @return
	 */
	protected float getBiggerMaxScrollYDelta() {
		float deltaScale = maxEnd - mScaleEnd;

		// Maximum scrollY is the pixels from mScaleEnd to maxEnd plus half the view height, e.g.
		// maxEnd 500, end 89, step 1, 10 px a step and height 400 give 4110 + 200 = 4310.
		float dis = (deltaScale / getScaleUnitValue()) * getUnitScaleHeight()
				+ getHeight() / 2;

		return dis;
	}

	/**
	 * 下边界限制
	 * 
	 * @return
	 */
	protected float getSmallerMaxScrollYDelta() {
		float deltaScale = minStart - mScaleStart;

		// Minimum scrollY, e.g. minStart 0, start 41, step 1, 10 px a step and height 400 give
		// -410 - 200 = -610.
		float dis = (deltaScale / getScaleUnitValue()) * getUnitScaleHeight()
				- getHeight() / 2;

		return dis;

	}

	@Override
	protected boolean isCurrentScaleBigger(int index) {
		// biggerInter must not be 0, because taking a remainder by zero throws.
		return index % biggerInter == 0;
	}

	/**
	 * 设置最大刻度值
	 * 
	 * @param maxEnd
	 */
	public final void setMaxEndScale(float maxEnd) {
		this.maxEnd = maxEnd;
	}

	/**
	 * 设置最小刻度值
	 * 
	 * @param minStart
	 */
	public final void setMinStartScale(float minStart) {
		this.minStart = minStart;
	}

	public final void setIsNeedSectionControl(boolean value) {
		isNeedSectionControl = value;
	}

	public final boolean isNeedSectionControl() {
		return isNeedSectionControl;
	}
	
	public void setOperationWidth(int width) {
		operationWidth = width;
		
		// Cursor text position and size follow the width, e.g. a width of 50 gives 35, 25 and 30.
		arrowLineXIndex = (int) (operationWidth * 0.7f);
		arrowHeight = (int) (operationWidth * 0.5f);
		cursorTextSize = (int) (operationWidth * 0.6f);
		
	}
}
