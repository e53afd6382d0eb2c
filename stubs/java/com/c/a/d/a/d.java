// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the HTTP callback (RequestCallBack), called on the
// main thread: a(h) with the response of a 2xx reply, a(c, String) on any other reply or I/O failure.
package com.c.a.d.a;

import com.c.a.c.c;
import com.c.a.d.h;

public abstract class d<T> {
    public abstract void a(h<T> responseInfo);

    public abstract void a(c error, String msg);
}
