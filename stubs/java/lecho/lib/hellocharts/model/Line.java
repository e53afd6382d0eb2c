// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// a line's points and looks, and the modified copy's setRange (the two bounds of a normal range, lower then
// upper, in the points' units) and setSection (whether that range is shown as a coloured band). Lines are
// drawn straight (setCubic is kept, not used); labels show each point's value.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Line {

    private final List<PointValue> values;
    private int color = 0xFF33B5E5;
    private boolean cubic;
    private int strokeWidth = 3;
    private int pointRadius = 6;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLines = true;
    private boolean hasPoints = true;
    private List<Float> range = new ArrayList<Float>();
    private boolean section;

    public Line(List<PointValue> values) {
        this.values = values;
    }

    public List<PointValue> getValues() {
        return values;
    }

    public Line setColor(int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public Line setCubic(boolean cubic) {
        this.cubic = cubic;
        return this;
    }

    /** In dp. */
    public Line setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    /** In dp. */
    public Line setPointRadius(int pointRadius) {
        this.pointRadius = pointRadius;
        return this;
    }

    public int getPointRadius() {
        return pointRadius;
    }

    public Line setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
        return this;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /** Kept; the stand-in chart has no selection. */
    public Line setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
        return this;
    }

    public Line setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public Line setHasPoints(boolean hasPoints) {
        this.hasPoints = hasPoints;
        return this;
    }

    public boolean hasPoints() {
        return hasPoints;
    }

    public Line setRange(List<Float> range) {
        this.range = range;
        return this;
    }

    public List<Float> getRange() {
        return range;
    }

    public Line setSection(boolean section) {
        this.section = section;
        return this;
    }

    public boolean isSection() {
        return section;
    }
}
