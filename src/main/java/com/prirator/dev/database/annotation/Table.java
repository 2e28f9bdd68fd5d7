/*
 * Runtime annotation for classes that holds an optional table name, which defaults to the empty
 * string when omitted.
 */
package com.prirator.dev.database.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface Table {
	String name() default "";
}
