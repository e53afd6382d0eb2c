// Stand-in for xUtils 2 (com.lidroid.xutils), not served: the field annotation ViewUtils.inject honours.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** Id of the view to find. */
    int value();
}
