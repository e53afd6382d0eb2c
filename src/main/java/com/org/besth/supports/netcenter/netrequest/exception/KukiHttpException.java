package com.org.besth.supports.netcenter.netrequest.exception;

/**
 * A failed request; getErrorMsg is the text handed to HttpCallback.onFailure.
 */
public class KukiHttpException extends Exception {

    private String errorMsg;

    public KukiHttpException(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    public KukiHttpException(Throwable cause) {
        super(cause);
        this.errorMsg = cause.toString();
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
