// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: error reports, handed to SN_MainHandler, which
// broadcasts the status as SN_mainhandler.ACTION_SN_ERROR_STATE (extra EXTRA_ERROR_STATUS).
package com.dortano.handler;

public class ErrorReporter {
    public static void report(int what, int status) {
        SN_MainHandler.getBlueToothInstance().obtainMessage(what, status, 0).sendToTarget();
    }
}
