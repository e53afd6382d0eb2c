// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// the lines and axes a LineChartView draws.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class LineChartData {

    private final List<Line> lines;
    private Axis axisXBottom;
    private Axis axisYLeft;
    private float baseValue;
    private boolean valueLabelBackgroundEnabled = true;
    private int valueLabelsTextColor = Color.WHITE;

    public LineChartData(List<Line> lines) {
        this.lines = lines;
    }

    public List<Line> getLines() {
        return lines;
    }

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }

    /** Kept; the stand-in draws no filled area under the lines. */
    public void setBaseValue(float baseValue) {
        this.baseValue = baseValue;
    }

    public void setValueLabelBackgroundEnabled(boolean enabled) {
        valueLabelBackgroundEnabled = enabled;
    }

    public boolean isValueLabelBackgroundEnabled() {
        return valueLabelBackgroundEnabled;
    }

    public void setValueLabelsTextColor(int color) {
        valueLabelsTextColor = color;
    }

    public int getValueLabelsTextColor() {
        return valueLabelsTextColor;
    }
}
