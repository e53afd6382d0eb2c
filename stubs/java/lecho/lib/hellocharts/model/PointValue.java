// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// one point of a Line.
package lecho.lib.hellocharts.model;

public class PointValue {

    private final float x;
    private final float y;

    public PointValue(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
