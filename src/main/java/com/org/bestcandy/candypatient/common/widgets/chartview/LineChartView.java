/*
 * Draws a line chart from three inputs: setDataTotal gives the points, setRange gives the
 * thresholds and setPaints gives the colours. Each setter calls invalidate, and onDraw rebuilds
 * the whole picture from the fields. onDraw first fixes a plot box inside the padding, with
 * margins measured in text heights, and a vertical scale from the largest threshold or value. It
 * then draws the alternating bands, the threshold lines with their labels and the two axes. Last
 * come the polyline and the point markers, which are drawn over it.
 */
package com.org.bestcandy.candypatient.common.widgets.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.org.bestcandy.candypatient.common.utils.PageViewData;
import com.org.bestcandy.candypatient.common.utils.SizeConvert;

import java.util.Map;
import java.util.TreeMap;

/**
 * Line chart of values over labelled points, drawn over the bands that the range thresholds mark
 * out (the first band from the first to the second threshold, the next from the second to the
 * third, and so on).
 */
public class LineChartView extends View {
	/**
	 * A TreeMap keeps the entries sorted by key, so points run left to right in ascending key
	 * order, whatever order the caller's map had.
	 */
	private TreeMap<Integer, PageViewData> data = new TreeMap<>();
	private float[] range = new float[0];
	/**
	 * Band i is drawn with bandPaints[i % 2], so neighbouring bands alternate between the two
	 * colours.
	 */
	private final Paint[] bandPaints = {new Paint(), new Paint()};
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint axisPaint = new Paint();
	private final Paint pointInnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangeLinePaint = new Paint();

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(SizeConvert.dip2px(context, 2));
		textPaint.setTextSize(SizeConvert.dip2px(context, 10));
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setDataTotal(Map<Integer, PageViewData> dataTotal) {
		data = new TreeMap<>(dataTotal);
		invalidate();
	}

	/**
	 * Thresholds in ascending order.
	 */
	public void setRange(float[] range) {
		this.range = range;
		invalidate();
	}

	public void setPaints(int bandColor1, int bandColor2, int lineColor, int pointColor, int axisColor,
			int pointInnerColor, int textColor, int rangeLineColor) {
		bandPaints[0].setColor(bandColor1);
		bandPaints[1].setColor(bandColor2);
		linePaint.setColor(lineColor);
		pointPaint.setColor(pointColor);
		axisPaint.setColor(axisColor);
		pointInnerPaint.setColor(pointInnerColor);
		textPaint.setColor(textColor);
		rangeLinePaint.setColor(rangeLineColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textHeight = textPaint.getTextSize();
		float left = getPaddingLeft() + textHeight * 3;
		float right = getWidth() - getPaddingRight() - textHeight;
		float top = getPaddingTop() + textHeight;
		float bottom = getHeight() - getPaddingBottom() - textHeight * 2;
		// The scale top is the largest of the last threshold and every value, plus 10%, rounded
		// up. For thresholds {4, 7, 10} and a highest value of 12.3, max becomes ceil(13.53) = 14,
		// so the highest point sits below the top edge.
		float max = range.length > 0 ? range[range.length - 1] : 0;
		for (PageViewData d : data.values()) {
			max = Math.max(max, d.value);
		}
		// A max of 0 or less would give an infinite or negative yScale, so 1 is used instead; this
		// covers no thresholds and no data.
		max = max <= 0 ? 1 : (float) Math.ceil(max * 1.1f);
		float yScale = (bottom - top) / max;

		// Band i runs from range[i] up to range[i + 1]. With ascending thresholds the higher one
		// maps to the smaller y, which is passed as the rectangle's top.
		for (int i = 0; i + 1 < range.length; i++) {
			canvas.drawRect(left, bottom - range[i + 1] * yScale, right, bottom - range[i] * yScale,
					bandPaints[i % 2]);
		}
		for (float r : range) {
			float y = bottom - r * yScale;
			canvas.drawLine(left, y, right, y, rangeLinePaint);
			// The label sits 1.5 text heights left of the axis; adding a third of the text size to
			// y roughly centres it on the threshold line.
			canvas.drawText(String.valueOf(r), left - textHeight * 1.5f, y + textHeight / 3, textPaint);
		}
		canvas.drawLine(left, top, left, bottom, axisPaint);
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
		// With no data, only the bands, threshold lines and axes are shown.
		if (data.isEmpty()) {
			return;
		}

		// The width is split into size + 1 steps, which leaves one step of margin at each end. For
		// 300px and 5 points, step is 50 and the points fall at 50, 100, 150, 200 and 250 from
		// left.
		float step = (right - left) / (data.size() + 1);
		float radius = textHeight / 2;
		Path path = new Path();
		int i = 1;
		for (PageViewData d : data.values()) {
			float x = left + step * i;
			float y = bottom - d.value * yScale;
			// The first point starts the path and each later one extends it, so the line passes
			// through the points in key order.
			if (i == 1) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			canvas.drawText(d.label, x, bottom + textHeight * 1.5f, textPaint);
			i++;
		}
		// The circles are drawn in a second pass so that they cover the line where it meets each
		// point.
		canvas.drawPath(path, linePaint);
		i = 1;
		for (PageViewData d : data.values()) {
			float x = left + step * i;
			float y = bottom - d.value * yScale;
			canvas.drawCircle(x, y, radius, pointPaint);
			// The inner circle, half the radius, goes over the outer one and gives each point a
			// two-colour ring.
			canvas.drawCircle(x, y, radius / 2, pointInnerPaint);
			i++;
		}
	}
}
