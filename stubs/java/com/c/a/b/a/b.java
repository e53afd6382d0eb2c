// Stand-in for the helper library bundled with the glucose meter vendor's SDK (com.c.a, an obfuscated copy of
// xUtils 2), not available: the column annotation (Column): a() names the field's column.
package com.c.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
    String a();
}
