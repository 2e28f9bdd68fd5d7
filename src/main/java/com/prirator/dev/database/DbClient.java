/*
 * Declares the persistence operations a database backend provides for objects: insert, update,
 * delete, lookup by primary key or where clause, and table creation, migration and removal.
 */
package com.prirator.dev.database;

import java.util.List;

public interface DbClient {
	long insert(Object obj);
	long insert(Object obj, String extra, Class<?> type);
	/**
	 * Update, delete and migration methods may throw NotSupportedException, while createTable
	 * declares any Exception.
	 */
	long update(Object obj) throws NotSupportedException;
	long update(Object obj, Class<?> type) throws NotSupportedException;
	long updateAll(Iterable<Object> objs) throws NotSupportedException;
	long insertOrReplace(Object obj);
	long insertOrReplace(Object obj, Class<?> type);
	long delete(Object obj) throws NotSupportedException;
	long delete(Class<?> type) throws NotSupportedException;
	long delete(Class<?> type, Object pk) throws NotSupportedException;
	<T>T get(Class<T> type, Object pk);
	<T>T get(Class<T> type, String whereClause, Object... args);
	<T>List<T> getList(Class<T> type, String whereClause, Object... args);
	<T>List<T> getList(Class<T> type);
	void createTable(Class<?> type) throws Exception;
	void migrateTable(Class<?> type) throws NotSupportedException;
	void dropTable(Class<?> type);
}
