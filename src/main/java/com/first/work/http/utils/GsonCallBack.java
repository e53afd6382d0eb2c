/*
 * Contract for a generic success entry, an error text or a failure message.
 */
package com.first.work.http.utils;

public interface GsonCallBack {

    public <T> void onSuccess(T entry);

    public void onError(String err);

    public void onFaile(String msg);

}
