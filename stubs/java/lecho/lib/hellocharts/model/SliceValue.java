// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// one slice of a pie.
package lecho.lib.hellocharts.model;

public class SliceValue {

    private final float value;
    private final int color;

    public SliceValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
