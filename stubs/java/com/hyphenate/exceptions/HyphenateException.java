// Stand-in for the Hyphenate chat SDK (com.hyphenate.exceptions), not served.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
