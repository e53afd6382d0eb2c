// Stand-in for EaseUI (com.hyphenate.easeui.EaseConstant), not served: the argument key the chat
// fragment reads; the app's Constant extends it.
package com.hyphenate.easeui;

public class EaseConstant {
    /** The chat partner's id in the chat fragment's arguments. */
    public static final String EXTRA_USER_ID = "userId";
}
