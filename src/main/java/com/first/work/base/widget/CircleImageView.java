/*
 * Draws the image clipped to the largest circle centred in the view. It first paints an optional
 * fill disc under the image, then an optional stroked ring on top. Border overlay decides whether
 * the image and fill reach the outer edge or stop inside the ring.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.first.work.baseui.R;

/**
 * An ImageView drawn inside a circle (the largest that fits), on an optional fill colour and
 * with an optional ring: civ_border_width, civ_border_color, civ_border_overlay (the image runs
 * under the ring) and civ_fill_color.
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth;
	private boolean mBorderOverlay;
	private Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mClipPath = new Path();

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The styled attributes fall back to no ring, black ring colour, no overlay and a
		// transparent fill.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		mFillPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT));
		// The TypedArray is recycled as soon as all four values are read.
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// For a 100 x 80 view with a 4 px border, radius is 40 and inner is 36 without overlay;
		// with overlay it stays 40 and the ring covers the image edge.
		float inner = mBorderOverlay ? radius : radius - mBorderWidth;
		canvas.drawCircle(cx, cy, inner, mFillPaint);
		mClipPath.reset();
		mClipPath.addCircle(cx, cy, inner, Path.Direction.CW);
		// Saving before clipping lets restore drop the circular clip, so the ring drawn next is
		// not cut by it.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so a radius of radius - width / 2 keeps the whole
			// ring between radius - width and radius, inside the view.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
