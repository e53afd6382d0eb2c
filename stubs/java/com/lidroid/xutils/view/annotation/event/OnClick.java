// Stand-in for xUtils 2 (com.lidroid.xutils), not served: the method annotation ViewUtils.inject honours.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    /** Ids of the views whose clicks call the method, with the clicked view as its argument. */
    int[] value();
}
