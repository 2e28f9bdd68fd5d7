package com.prirator.dev.database.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Set the maximum number of characters allowed in the table column.
 * This is only applicable to string database column type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface MaxLength {

	/**
	 * The maximum number of characters allowed in the table column.
	 */
	int value();
}
