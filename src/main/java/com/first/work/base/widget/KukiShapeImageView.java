/*
 * Clips an ImageView's drawing to a shape path supplied by a subclass, then strokes that same path
 * on top as a border. onDraw is final, so subclasses take part only by returning a path from
 * getShapePath. The border uses the paint set up in init, whose color and style the setters
 * change.
 */
package com.first.work.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.first.work.screen.utils.ScreenUtils;

public abstract class KukiShapeImageView extends ImageView {

	private PaintFlagsDrawFilter pdf;
	private Paint paint;

	public KukiShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		init(context);
	}

	public KukiShapeImageView(Context context) {
		super(context);
		pdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		init(context);
	}

	private void init(Context context) {
        Paint csp = new Paint();
        csp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        // The view draws into a software layer that is composited with an OVERLAY transfer mode.
        setLayerType(View.LAYER_TYPE_SOFTWARE, csp);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setStrokeWidth(ScreenUtils.toDip(1));
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
	}

	public abstract Path getShapePath();

	@Override
	protected final void onDraw(Canvas canvas) {
        canvas.setDrawFilter(pdf);
		canvas.save();
		Path path = getShapePath();
		// The clip is saved and restored around the image only, so the border stroke is drawn
		// unclipped at its full width.
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawPath(path, paint);
	}

	public final void setPaintColor(int color) {
		paint.setColor(color);
	}

    public final void setPaitStyle(Paint.Style style) {
        paint.setStyle(style);
    }

	public final float getStrokeWidth() {
		return paint.getStrokeWidth();
	}
}
