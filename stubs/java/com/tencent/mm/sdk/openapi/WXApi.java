// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), not served. WeChat can't be had here, so
// a payment never goes through: sendReq(PayReq) answers as WeChat does, by starting the app's
// <package>.wxapi.WXPayEntryActivity with the answer in the intent, and that answer is always a failure.
// handleIntent reads it back and hands it to onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

final class WXApi implements IWXAPI {
    private static final String COMMAND_TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    /**
     * The errCode every payment answers: -2, the SDK's "user cancelled". No main code changes it; only a
     * test may (from its own code, e.g. by reflection).
     */
    static int payErrCode = -2;

    private final Context context;

    WXApi(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) return false;
        context.startActivity(new Intent()
                .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(COMMAND_TYPE, req.getType())
                .putExtra(ERR_CODE, payErrCode));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) return false;
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
