package com.first.work.sqllite.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体字段的数据库映射配置
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DaoAnno {
	/**
	 * 数据类型
	 * 为空时取成员变量的类型
	 * 可选：string、json、boolean、int、short、long、float、double、bitmap
	 */
	public String type() default "";
	
	/**
	 * 字段长度默认255
	 */
	public int length() default 255;
	
	/**
	 * 是否忽略本字段
	 * 默认false
	 */
	public boolean igrone() default false;
}
