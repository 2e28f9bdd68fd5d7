/*
 * Checked exception signalling an unsupported type or database operation.
 */
package com.prirator.dev.database;

public class NotSupportedException extends Exception {

	private static final long serialVersionUID = -6174099601531724695L;

	public NotSupportedException(String msg) {
		super(msg);
	}
}
