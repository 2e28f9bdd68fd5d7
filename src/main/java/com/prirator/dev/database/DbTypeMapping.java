/*
 * Describes how a database dialect turns column mappings into SQL type and declaration text, and
 * how it reads key, auto-increment, collation, index and length settings from fields.
 */
package com.prirator.dev.database;

import com.prirator.dev.database.annotation.Indexed;

import java.lang.reflect.Field;

public interface DbTypeMapping {
	String getSqlDecl(TableMapping.ColumnMapping column, boolean storeDateTimeAsTicks) throws NotSupportedException;
	String getSqlType(TableMapping.ColumnMapping column, boolean storeDateTimeAsTicks) throws NotSupportedException;
	boolean isPK(Field field);
	boolean isAutoInc(Field field);
	String getCollation(Field field);
	Iterable<Indexed> getIndices(Field field);
	int getMaxStringLength(Field field);
}
