// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the connect callback; result is
// SN_MainHandler.CONNECT_SUCCESS or CONNECT_FAILED.
package com.dortano.Impl;

public interface SC_BlueToothCallBack {
    void onConnectFeedBack(int result);
}
