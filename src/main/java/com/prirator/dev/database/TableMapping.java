/*
 * Reads an entity class by reflection each time it is constructed and keeps, for each mapped
 * field, its column name, key flags, collation and string length as a ColumnMapping. The
 * DbTypeMapping passed in decides which fields are primary key or auto-increment, so TableMapping
 * only filters fields and records the answers. Clients use getColumns to build SQL and use
 * getValue and setValue to move values between objects and rows.
 */
package com.prirator.dev.database;

import com.prirator.dev.database.annotation.Column;
import com.prirator.dev.database.annotation.Ignore;
import com.prirator.dev.database.annotation.Table;
import com.prirator.dev.util.StringHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Maps an entity class to its table: the name from Table (else the simple class name) and one
 * column per non-static field without Ignore.
 */
public class TableMapping {

	private final String tableName;
	private final ColumnMapping[] columns;
	/**
	 * Holds the PK column, or null when the type mapping marks no field as PK; if several are
	 * marked, the one seen last in getDeclaredFields order wins.
	 */
	private ColumnMapping pk;

	public TableMapping(Class<?> type, DbTypeMapping typeMapping) {
		Table table = type.getAnnotation(Table.class);
		tableName = table != null && !StringHelper.isNullOrEmpty(table.name()) ? table.name() : type.getSimpleName();
		ArrayList<ColumnMapping> list = new ArrayList<>();
		for (Field field : type.getDeclaredFields()) {
			// Synthetic fields are skipped so that only fields declared in source become columns.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getAnnotation(Ignore.class) != null) {
				continue;
			}
			ColumnMapping column = new ColumnMapping(field, typeMapping);
			if (column.isPK()) {
				pk = column;
			}
			list.add(column);
		}
		// Array order follows getDeclaredFields, and that order fixes the column order of the
		// generated insert, update and create statements.
		columns = list.toArray(new ColumnMapping[list.size()]);
	}

	public String getTableName() {
		return tableName;
	}

	public ColumnMapping[] getColumns() {
		return columns;
	}

	public ColumnMapping getPK() {
		return pk;
	}

	public static class ColumnMapping {
		private final Field field;
		private final String name;
		private final boolean pk;
		private final boolean autoInc;
		private final String collation;
		private final int maxStringLength;

		public ColumnMapping(Field field, DbTypeMapping typeMapping) {
			this.field = field;
			// Made accessible once here so that getValue and setValue can read and write private
			// fields.
			field.setAccessible(true);
			Column column = field.getAnnotation(Column.class);
			name = column != null && !StringHelper.isNullOrEmpty(column.name()) ? column.name() : field.getName();
			pk = typeMapping.isPK(field);
			autoInc = typeMapping.isAutoInc(field);
			collation = typeMapping.getCollation(field);
			maxStringLength = typeMapping.getMaxStringLength(field);
		}

		public String getName() {
			return name;
		}

		public boolean isPK() {
			return pk;
		}

		public boolean isAutoInc() {
			return autoInc;
		}

		/**
		 * Only the PK column is treated as not nullable; every other column may hold null.
		 */
		public boolean isNullable() {
			return !pk;
		}

		public String getCollation() {
			return collation;
		}

		public Class<?> getColumnType() {
			return field.getType();
		}

		public int getMaxStringLength() {
			return maxStringLength;
		}

		public Object getValue(Object obj) {
			try {
				return field.get(obj);
			} catch (IllegalAccessException e) {
				// Rethrows the checked access exception as an unchecked one, so callers need no
				// throws clause.
				throw new IllegalStateException(e);
			}
		}

		public void setValue(Object obj, Object value) {
			try {
				field.set(obj, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
