package com.prirator.mm.db.table;

/**
 * Base of the beans stored as table rows (User).
 */
public abstract class BaseTable {
}
