// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the request parameters (RequestParams): headers
// a(name, value) and the request body a(entity).
package com.c.a.d;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {
    public final Map<String, String> headers = new LinkedHashMap<>();
    public HttpEntity body;

    public void a(String name, String value) {
        headers.put(name, value);
    }

    public void a(HttpEntity entity) {
        body = entity;
    }
}
