/*
 * Runtime field annotation with one required boolean element, unique, which must be given
 * explicitly on each use.
 */
package com.prirator.dev.database.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface Unique {
	boolean unique();
}
