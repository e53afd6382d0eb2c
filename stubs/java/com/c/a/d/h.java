// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the HTTP response (ResponseInfo); a is the body.
package com.c.a.d;

public class h<T> {
    public final T a;

    public h(T result) {
        this.a = result;
    }
}
