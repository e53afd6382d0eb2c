// Stand-in for ShareSDK's share panel (cn.sharesdk.onekeyshare), not served: lets the app change what is
// shared once the user has picked a target.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
