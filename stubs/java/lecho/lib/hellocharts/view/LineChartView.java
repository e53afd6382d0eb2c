// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// a plain View that draws a LineChartData in its current viewport: grid and labels of the axes, the normal
// range band of each line in section mode, then the lines, points and value labels. No touch or zoom.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;

import java.util.List;

public class LineChartView extends View {

    private static final int BAND_COLOR = 0x3300C853;
    private static final int GRID_COLOR = 0xFFDDDDDD;
    private static final int AXIS_TEXT_COLOR = 0xFF888888;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineChartData data;
    private Viewport maximum = new Viewport();
    private Viewport current = new Viewport();

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Sets the data; both viewports become the span of all its points. */
    public void setLineChartData(LineChartData data) {
        // Null data throws at the loop below, whereas hellocharts uses its dummy data in that
        // case.
        this.data = data;
        Viewport v = new Viewport();
        boolean first = true;
        for (Line line : data.getLines()) {
            for (PointValue p : line.getValues()) {
                v.left = first ? p.getX() : Math.min(v.left, p.getX());
                v.right = first ? p.getX() : Math.max(v.right, p.getX());
                v.bottom = first ? p.getY() : Math.min(v.bottom, p.getY());
                v.top = first ? p.getY() : Math.max(v.top, p.getY());
                first = false;
            }
        }
        maximum = v;
        current = new Viewport(v);
        invalidate();
    }


    public Viewport getMaximumViewport() {
        return maximum;
    }

    public void setMaximumViewport(Viewport v) {
        maximum = new Viewport(v);
        invalidate();
    }


    /**
     * The viewport is copied exactly as given, whereas hellocharts clamps the current viewport to
     * the maximum viewport. A null argument throws here, whereas hellocharts ignores it.
     */
    public void setCurrentViewport(Viewport v) {
        current = new Viewport(v);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        paint.setTextSize(11 * density);
        float left = getPaddingLeft() + (data.getAxisYLeft() != null ? 36 * density : 8 * density);
        float top = getPaddingTop() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float bottom = getHeight() - getPaddingBottom() - (data.getAxisXBottom() != null ? 20 * density : 8 * density);
        if (right <= left || bottom <= top) {
            return;
        }
        float w = current.width() == 0 ? 1 : current.width();
        float h = current.height() == 0 ? 1 : current.height();
        float sx = (right - left) / w;
        float sy = (bottom - top) / h;

        paint.setStyle(Paint.Style.FILL);
        for (Line line : data.getLines()) {
            List<Float> range = line.getRange();
            if (line.isSection() && range != null && range.size() >= 2) {
                float y1 = bottom - (range.get(0) - current.bottom) * sy;
                float y2 = bottom - (range.get(1) - current.bottom) * sy;
                paint.setColor(BAND_COLOR);
                canvas.drawRect(left, Math.max(top, Math.min(y1, y2)), right, Math.min(bottom, Math.max(y1, y2)), paint);
            }
        }

        Axis axisY = data.getAxisYLeft();
        if (axisY != null) {
            for (int i = 0; i <= 4; i++) {
                float value = current.bottom + h * i / 4;
                float y = bottom - (value - current.bottom) * sy;
                drawGridLine(canvas, axisY.hasLines(), left, y, right, y);
                paint.setColor(AXIS_TEXT_COLOR);
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(value), left - 4 * density, y + 4 * density, paint);
            }
        }
        Axis axisX = data.getAxisXBottom();
        if (axisX != null) {
            for (AxisValue value : axisX.getValues()) {
                float x = left + (value.getValue() - current.left) * sx;
                if (x < left - 1 || x > right + 1) {
                    continue;
                }
                drawGridLine(canvas, axisX.hasLines(), x, top, x, bottom);
                paint.setColor(AXIS_TEXT_COLOR);
                paint.setTextAlign(Paint.Align.CENTER);
                String label = value.getLabel() != null ? value.getLabel() : format(value.getValue());
                canvas.drawText(label, x, bottom + 14 * density, paint);
            }
        }

        canvas.save();
        canvas.clipRect(left - 8 * density, top - 8 * density, right + 8 * density, bottom + 8 * density);
        for (Line line : data.getLines()) {
            Path path = new Path();
            boolean first = true;
            for (PointValue p : line.getValues()) {
                float x = left + (p.getX() - current.left) * sx;
                float y = bottom - (p.getY() - current.bottom) * sy;
                if (first) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                first = false;
            }
            paint.setColor(line.getColor());
            if (line.hasLines()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.getStrokeWidth() * density);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            for (PointValue p : line.getValues()) {
                float x = left + (p.getX() - current.left) * sx;
                float y = bottom - (p.getY() - current.bottom) * sy;
                if (line.hasPoints()) {
                    paint.setColor(line.getColor());
                    canvas.drawCircle(x, y, line.getPointRadius() * density, paint);
                }
                if (line.hasLabels()) {
                    drawLabel(canvas, format(p.getY()), x, y - (line.getPointRadius() + 4) * density, line.getColor());
                }
            }
        }
        canvas.restore();
    }

    private void drawGridLine(Canvas canvas, boolean grid, float x1, float y1, float x2, float y2) {
        if (grid) {
            paint.setColor(GRID_COLOR);
            paint.setStrokeWidth(density);
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
    }

    private void drawLabel(Canvas canvas, String text, float x, float y, int background) {
        paint.setTextAlign(Paint.Align.CENTER);
        if (data.isValueLabelBackgroundEnabled()) {
            float half = paint.measureText(text) / 2 + 3 * density;
            paint.setColor(background);
            canvas.drawRect(x - half, y - paint.getTextSize(), x + half, y + 3 * density, paint);
        }
        paint.setColor(data.getValueLabelsTextColor());
        canvas.drawText(text, x, y, paint);
    }

    static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
