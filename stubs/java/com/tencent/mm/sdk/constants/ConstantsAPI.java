// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.constants), not served.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
