// Stand-in for ShareSDK (cn.sharesdk.framework), not served: hands out the share targets the app names.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /** There is no share service to set up here. */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        if (ShortMessage.NAME.equals(name)) return new ShortMessage();
        if (Wechat.NAME.equals(name)) return new Wechat();
        if (WechatMoments.NAME.equals(name)) return new WechatMoments();
        return null;
    }
}
