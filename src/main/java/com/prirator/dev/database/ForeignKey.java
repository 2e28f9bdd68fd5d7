/*
 * Generic type parameterized by the referenced type; it declares no members.
 */
package com.prirator.dev.database;

public class ForeignKey<T> {
}
