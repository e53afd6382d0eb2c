// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// a plain View that draws a PieChartData: the slices in proportion to their values, value labels, and the
// centre circle with its two lines of text. No touch or rotation.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;

public class PieChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieChartData data;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieChartData(PieChartData data) {
        // Null data is kept, and onDraw then draws nothing, whereas hellocharts uses its dummy
        // data in that case.
        this.data = data;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        float cx = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float cy = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (data.hasLabelsOutside()) {
            radius *= 0.75f;
        }
        if (radius <= 0) {
            return;
        }
        float total = 0;
        for (SliceValue slice : data.getValues()) {
            total += Math.abs(slice.getValue());
        }
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        float angle = -90;
        for (SliceValue slice : data.getValues()) {
            float sweep = total == 0 ? 0 : 360 * Math.abs(slice.getValue()) / total;
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (data.hasLabels() && sweep > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float r = data.hasLabelsOutside() ? radius * 1.15f : radius * (data.hasCenterCircle() ? 0.8f : 0.6f);
                paint.setColor(data.hasLabelsOutside() ? slice.getColor() : Color.WHITE);
                canvas.drawText(LineChartView.format(slice.getValue()), cx + r * (float) Math.cos(mid),
                        cy + r * (float) Math.sin(mid), paint);
            }
            angle += sweep;
        }
        if (data.hasCenterCircle()) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * 0.6f, paint);
            if (data.getCenterText1() != null) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(data.getCenterText1FontSize() * density);
                canvas.drawText(data.getCenterText1(), cx, data.getCenterText2() != null ? cy : cy + paint.getTextSize() / 3, paint);
            }
            if (data.getCenterText2() != null) {
                paint.setColor(data.getCenterText2Color());
                paint.setTextSize(data.getCenterText2FontSize() * density);
                canvas.drawText(data.getCenterText2(), cx, cy + paint.getTextSize() * 1.2f, paint);
            }
        }
    }
}
