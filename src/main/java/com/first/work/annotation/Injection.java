/*
 * Runtime field marker read by InjecttionInit. The view id is looked up by the field's own name,
 * and value names a public method taking one View that is called on click.
 */
package com.first.work.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Injection {

   	String name() default "";
   	
   	String value() default "";
   	
}
