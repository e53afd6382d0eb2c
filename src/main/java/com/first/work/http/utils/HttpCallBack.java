/*
 * Contract for string results, errors, failures and an over-time notice.
 */
package com.first.work.http.utils;

public interface HttpCallBack {
    public void onSuccess(String res);

    public void onError(String err);

    public void onFaile(String msg);

    public void onOverTime();
}
