// Stand-in for xUtils 2 (com.lidroid.xutils), not served: a successful reply (body text, or the
// downloaded file).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
