// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the table annotation (Table): a() names the class's table.
package com.c.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface h {
    String a();
}
