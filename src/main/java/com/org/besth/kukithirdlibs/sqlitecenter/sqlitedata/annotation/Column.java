package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段属性:
 * {@link Column#unique()}
 * {@link Column#nullable()}
 * {@link Column#ignore()}
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Column {

    /**
     * 是否忽略对应的属性字段
     */
    boolean ignore() default false;

    /**
     * 字段是否为空值
     */
    boolean nullable() default true;

    /**
     * 字段是否为唯一存储
     */
    boolean unique() default false;
}
