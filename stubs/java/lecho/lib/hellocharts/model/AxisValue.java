// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// a labelled position on an Axis.
package lecho.lib.hellocharts.model;

public class AxisValue {

    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
