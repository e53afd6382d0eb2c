// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// an axis with fixed labelled values, or (without values) one the chart labels by itself.
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class Axis {

    private final List<AxisValue> values;
    private boolean hasLines;
    private String name;

    public Axis() {
        this(new ArrayList<AxisValue>());
    }

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public String getName() {
        return name;
    }
}
