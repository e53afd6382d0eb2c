// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the HTTP exception (HttpException).
package com.c.a.c;

public class c extends Exception {
    public c(String message) {
        super(message);
    }

    public c(Throwable cause) {
        super(cause);
    }
}
