// Stand-in for EaseUI (com.hyphenate.easeui.model), not served.
package com.hyphenate.easeui.model;

public class EaseNotifier {
    /**
     * Clears the new-message notifications. This stand-in posts none (there is no push service), so
     * there is nothing to clear.
     */
    public void reset() {
    }
}
