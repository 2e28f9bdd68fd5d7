/*
 * Treats null and the empty string alike; whitespace counts as content.
 */
package com.prirator.dev.util;

public final class StringHelper {

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
