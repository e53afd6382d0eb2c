// Stand-in for hellocharts (lecho.lib.hellocharts), not served in the modified form the app was written for:
// the library's named colours the app uses.
package lecho.lib.hellocharts.util;

import android.graphics.Color;

public class ChartUtils {

    public static final int COLOR_RED = Color.parseColor("#FF4444");
    public static final int COLOR_ORANGE = Color.parseColor("#FFBB33");

    private ChartUtils() {
    }
}
