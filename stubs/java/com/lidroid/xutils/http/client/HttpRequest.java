// Stand-in for xUtils 2 (com.lidroid.xutils), not served: only the method names HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST
    }
}
