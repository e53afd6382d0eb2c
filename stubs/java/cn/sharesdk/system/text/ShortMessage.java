// Stand-in for ShareSDK's text message target (cn.sharesdk.system.text), not served.
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME, 1);
    }
}
