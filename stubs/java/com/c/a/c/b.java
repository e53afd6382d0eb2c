// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the database exception (DbException).
package com.c.a.c;

public class b extends Exception {
    public b(Throwable cause) {
        super(cause);
    }
}
