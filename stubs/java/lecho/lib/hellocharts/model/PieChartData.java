// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// the slices a PieChartView draws, with an optional centre circle and two lines of centre text.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class PieChartData {

    private final List<SliceValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;
    private String centerText1;
    private int centerText1FontSize = 42;
    private String centerText2;
    private int centerText2FontSize = 16;
    private int centerText2Color = Color.BLACK;

    /**
     * A null list is kept as null here, whereas hellocharts puts an empty list in its place. The
     * setters in this stub return nothing, while hellocharts' setters return the data so calls can
     * be chained.
     */
    public PieChartData(List<SliceValue> values) {
        this.values = values;
    }

    public List<SliceValue> getValues() {
        return values;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    /** Kept; the stand-in chart has no selection. */
    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
    }

    public void setHasLabelsOutside(boolean hasLabelsOutside) {
        this.hasLabelsOutside = hasLabelsOutside;
    }

    public boolean hasLabelsOutside() {
        return hasLabelsOutside;
    }

    public void setHasCenterCircle(boolean hasCenterCircle) {
        this.hasCenterCircle = hasCenterCircle;
    }

    public boolean hasCenterCircle() {
        return hasCenterCircle;
    }

    public void setCenterText1(String text) {
        centerText1 = text;
    }

    public String getCenterText1() {
        return centerText1;
    }

    /** In sp. */
    public void setCenterText1FontSize(int size) {
        centerText1FontSize = size;
    }

    public int getCenterText1FontSize() {
        return centerText1FontSize;
    }

    public void setCenterText2(String text) {
        centerText2 = text;
    }

    public String getCenterText2() {
        return centerText2;
    }

    /** In sp. */
    public void setCenterText2FontSize(int size) {
        centerText2FontSize = size;
    }

    public int getCenterText2FontSize() {
        return centerText2FontSize;
    }

    public void setCenterText2Color(int color) {
        centerText2Color = color;
    }

    public int getCenterText2Color() {
        return centerText2Color;
    }
}
