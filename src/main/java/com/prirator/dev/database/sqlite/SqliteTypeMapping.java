/*
 * Turns mapped column types and reflected field annotations into SQLite column declaration text.
 * getSqlDecl asks getSqlType for the type keyword and then appends constraint clauses from the
 * column mapping. The other methods read PrimaryKey, AutoIncrement, Collation, Indexed and
 * MaxLength annotations from a Field and return empty or default results when an annotation is
 * absent.
 */
package com.prirator.dev.database.sqlite;

import com.prirator.dev.database.DbTypeMapping;
import com.prirator.dev.database.NotSupportedException;
import com.prirator.dev.database.TableMapping;
import com.prirator.dev.database.annotation.AutoIncrement;
import com.prirator.dev.database.annotation.Collation;
import com.prirator.dev.database.annotation.Indexed;
import com.prirator.dev.database.annotation.MaxLength;
import com.prirator.dev.database.annotation.PrimaryKey;
import com.prirator.dev.util.StringHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.sql.Date;
import java.util.ArrayList;
import java.util.UUID;

public final class SqliteTypeMapping implements DbTypeMapping {

	/**
	 * Fallback returned by getMaxStringLength when a field has no MaxLength annotation.
	 */
	public static final int DEFAULT_MAX_STRING_LENGTH = 140;
	
	@Override
	public String getSqlDecl(TableMapping.ColumnMapping column, boolean storeDateTimeAsTicks) throws NotSupportedException {
		// Quoting the name keeps reserved words valid as identifiers. Every clause ends in a
		// space, so a nullable, non-key String column Title of length 140 with no collation yields
		// "Title" varchar(140) followed by a trailing space.
		String decl = "\"" + column.getName() + "\" " + getSqlType(column, storeDateTimeAsTicks) + " ";
		if (column.isPK()) {
			decl += "primary key ";
		}
		if (column.isAutoInc()) {
			decl += "autoincrement ";
		}
		if (!column.isNullable()) {
			decl += "not null ";
		}
		// The collation is appended unquoted; the empty string that getCollation returns for an
		// unannotated field adds no clause.
		if (!StringHelper.isNullOrEmpty(column.getCollation())) {
			decl += "collate " + column.getCollation() + " ";
		}
		return decl;
	}

	@Override
	public String getSqlType(TableMapping.ColumnMapping column, boolean storeDateTimeAsTicks)
			throws NotSupportedException {
		Class<?> jvmType = column.getColumnType();
		String s;
		// These identity checks compare against primitive TYPE objects, so boxed Integer or
		// Boolean fields match nothing here and end at the exception.
		if (jvmType == Boolean.TYPE || 
			jvmType == Byte.TYPE || 
			jvmType == Integer.TYPE || 
			jvmType == Long.TYPE) {
			s = "integer";
		} else if (jvmType == BigInteger.class) {
			s = "bigint";
		} else if (jvmType == Double.TYPE) {
			s = "float";
		} else if (jvmType == String.class) {
			int len = column.getMaxStringLength();
			s = "varchar(" + len + ")";
		} else if (jvmType == Date.class) {
			// This is java.sql.Date; in ticks mode it is stored as bigint instead of datetime.
			s = storeDateTimeAsTicks ? "bigint" : "datetime";
		} else if (jvmType.isEnum()) {
			s = "integer";
		} else if (jvmType == byte[].class) {
			s = "blob";
		} else if (jvmType == UUID.class) {
			s = "varchar(36)";
		} else {
			throw new NotSupportedException("Don't know about " + jvmType.getName());
		}
		return s;
	}

	@Override
	public boolean isPK(Field field) {
		PrimaryKey attrs = field.getAnnotation(PrimaryKey.class);
		return attrs != null;
	}

	@Override
	public String getCollation(Field field) {
		Collation attrs = field.getAnnotation(Collation.class);
		return attrs != null ? attrs.value() : "";
	}

	@Override
	public boolean isAutoInc(Field field) {
		AutoIncrement attrs = field.getAnnotation(AutoIncrement.class);
		return attrs != null;
	}

	@Override
	public Iterable<Indexed> getIndices(Field field) {
		ArrayList<Indexed> result = new ArrayList<>();
		// Indexed is not repeatable, so the list has zero or one entry and is never null.
		for (Annotation annotation : field.getAnnotations()) {
			if (annotation instanceof Indexed) {
				Indexed index = (Indexed) annotation;
				result.add(index);
			}
		}
		
		return result;
	}

	@Override
	public int getMaxStringLength(Field field) {
		MaxLength attrs = field.getAnnotation(MaxLength.class);
		return attrs != null ? attrs.value() : DEFAULT_MAX_STRING_LENGTH;
	}

}
