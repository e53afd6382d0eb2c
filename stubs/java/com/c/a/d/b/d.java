// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the HTTP method (HttpMethod).
package com.c.a.d.b;

public enum d {
    POST
}
