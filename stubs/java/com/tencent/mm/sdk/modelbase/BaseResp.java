// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.modelbase), not served: WeChat's answer; errCode 0
// is success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
