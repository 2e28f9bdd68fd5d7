package com.prirator.dev.database.sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.prirator.dev.database.DbClient;
import com.prirator.dev.database.DbTypeMapping;
import com.prirator.dev.database.NotSupportedException;
import com.prirator.dev.database.TableMapping;
import com.prirator.dev.database.annotation.Indexed;
import com.prirator.dev.util.StringHelper;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * DbClient on an open SQLiteDatabase. Values always go in as bound parameters; a where clause that
 * is a bare column name (or several, comma separated) means "column = ?" for each.
 */
public class AndroidSqliteClient implements DbClient {

	private static final boolean STORE_DATE_TIME_AS_TICKS = true;

	private final DbTypeMapping typeMapping;
	private final SQLiteDatabase db;
	private final HashMap<Class<?>, TableMapping> mappings = new HashMap<>();

	public AndroidSqliteClient(DbTypeMapping typeMapping, SQLiteDatabase db) {
		this.typeMapping = typeMapping;
		this.db = db;
	}

	private synchronized TableMapping getMapping(Class<?> type) {
		TableMapping map = mappings.get(type);
		if (map == null) {
			map = new TableMapping(type, typeMapping);
			mappings.put(type, map);
		}
		return map;
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private TableMapping.ColumnMapping requirePK(TableMapping map) throws NotSupportedException {
		if (map.getPK() == null) {
			throw new NotSupportedException("Cannot update or delete " + map.getTableName() + ": it has no PK");
		}
		return map.getPK();
	}

	private static Object toSql(Object value) {
		if (value instanceof Enum) {
			return ((Enum<?>) value).ordinal();
		}
		if (value instanceof java.sql.Date) {
			return ((java.sql.Date) value).getTime();
		}
		return value;
	}

	private SQLiteStatement compile(String sql, List<Object> args) {
		SQLiteStatement statement = db.compileStatement(sql);
		for (int i = 0; i < args.size(); i++) {
			DatabaseUtils.bindObjectToProgram(statement, i + 1, toSql(args.get(i)));
		}
		return statement;
	}

	@Override
	public long insert(Object obj) {
		return obj == null ? 0 : insert(obj, "", obj.getClass());
	}

	@Override
	public long insert(Object obj, String extra, Class<?> type) {
		if (obj == null) {
			return 0;
		}
		TableMapping map = getMapping(type);
		boolean replacing = "OR REPLACE".equalsIgnoreCase(extra == null ? "" : extra.trim());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		ArrayList<Object> args = new ArrayList<>();
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			if (column.isAutoInc() && !replacing) {
				continue;
			}
			names.append(names.length() > 0 ? "," : "").append(quote(column.getName()));
			marks.append(marks.length() > 0 ? "," : "").append("?");
			args.add(column.getValue(obj));
		}
		String sql = "insert " + (extra == null ? "" : extra) + " into " + quote(map.getTableName())
				+ (args.isEmpty() ? " default values" : "(" + names + ") values (" + marks + ")");
		SQLiteStatement statement = compile(sql, args);
		try {
			long id = statement.executeInsert();
			TableMapping.ColumnMapping pk = map.getPK();
			if (id != -1 && pk != null && pk.isAutoInc()) {
				pk.setValue(obj, pk.getColumnType() == Integer.TYPE ? (Object) (int) id : (Object) id);
			}
			return id;
		} finally {
			statement.close();
		}
	}

	@Override
	public long insertOrReplace(Object obj) {
		return obj == null ? 0 : insert(obj, "OR REPLACE", obj.getClass());
	}

	@Override
	public long insertOrReplace(Object obj, Class<?> type) {
		return insert(obj, "OR REPLACE", type);
	}

	@Override
	public long update(Object obj) throws NotSupportedException {
		return obj == null ? 0 : update(obj, obj.getClass());
	}

	@Override
	public long update(Object obj, Class<?> type) throws NotSupportedException {
		if (obj == null) {
			return 0;
		}
		TableMapping map = getMapping(type);
		TableMapping.ColumnMapping pk = requirePK(map);
		StringBuilder sets = new StringBuilder();
		ArrayList<Object> args = new ArrayList<>();
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			if (column != pk) {
				sets.append(sets.length() > 0 ? "," : "").append(quote(column.getName())).append(" = ?");
				args.add(column.getValue(obj));
			}
		}
		if (args.isEmpty()) {
			return 0;
		}
		args.add(pk.getValue(obj));
		return execute("update " + quote(map.getTableName()) + " set " + sets + " where " + quote(pk.getName()) + " = ?", args);
	}

	@Override
	public long updateAll(Iterable<Object> objs) throws NotSupportedException {
		long count = 0;
		for (Object obj : objs) {
			count += update(obj);
		}
		return count;
	}

	private long execute(String sql, List<Object> args) {
		SQLiteStatement statement = compile(sql, args);
		try {
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	@Override
	public long delete(Object obj) throws NotSupportedException {
		TableMapping.ColumnMapping pk = requirePK(getMapping(obj.getClass()));
		return delete(obj.getClass(), pk.getValue(obj));
	}

	@Override
	public long delete(Class<?> type) throws NotSupportedException {
		return execute("delete from " + quote(getMapping(type).getTableName()), new ArrayList<Object>());
	}

	@Override
	public long delete(Class<?> type, Object pk) throws NotSupportedException {
		TableMapping map = getMapping(type);
		ArrayList<Object> args = new ArrayList<>();
		args.add(pk);
		return execute("delete from " + quote(map.getTableName()) + " where " + quote(requirePK(map).getName()) + " = ?", args);
	}

	@Override
	public <T> T get(Class<T> type, Object pk) {
		TableMapping.ColumnMapping column = getMapping(type).getPK();
		return column == null ? null : get(type, column.getName(), pk);
	}

	@Override
	public <T> T get(Class<T> type, String whereClause, Object... args) {
		List<T> list = query(type, whereClause, " limit 1", args);
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public <T> List<T> getList(Class<T> type, String whereClause, Object... args) {
		return query(type, whereClause, "", args);
	}

	@Override
	public <T> List<T> getList(Class<T> type) {
		return query(type, null, "", new Object[0]);
	}

	private <T> List<T> query(Class<T> type, String whereClause, String limit, Object[] args) {
		TableMapping map = getMapping(type);
		String sql = "select * from " + quote(map.getTableName());
		if (!StringHelper.isNullOrEmpty(whereClause)) {
			sql += " where " + (whereClause.matches("\\s*\\w+\\s*(,\\s*\\w+\\s*)*") ? whereClause.trim().replaceAll("\\s*(\\w+)\\s*(,|$)", "\"$1\" = ?$2").replace(",", " and ") : whereClause);
		}
		String[] selectionArgs = new String[args == null ? 0 : args.length];
		for (int i = 0; i < selectionArgs.length; i++) {
			Object value = toSql(args[i]);
			selectionArgs[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value == null ? null : value.toString();
		}
		ArrayList<T> result = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql + limit, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				T item = type.newInstance();
				for (TableMapping.ColumnMapping column : map.getColumns()) {
					int index = cursor.getColumnIndex(column.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						column.setValue(item, read(cursor, index, column.getColumnType()));
					}
				}
				result.add(item);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(type.getName() + " needs a public no-argument constructor", e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == Long.TYPE) {
			return cursor.getLong(index);
		} else if (type == Integer.TYPE) {
			return cursor.getInt(index);
		} else if (type == Byte.TYPE) {
			return (byte) cursor.getInt(index);
		} else if (type == Boolean.TYPE) {
			return cursor.getInt(index) != 0;
		} else if (type == Double.TYPE) {
			return cursor.getDouble(index);
		} else if (type == byte[].class) {
			return cursor.getBlob(index);
		} else if (type == BigInteger.class) {
			return new BigInteger(cursor.getString(index));
		} else if (type == java.sql.Date.class) {
			return new java.sql.Date(cursor.getLong(index));
		} else if (type.isEnum()) {
			return type.getEnumConstants()[cursor.getInt(index)];
		} else if (type == UUID.class) {
			return UUID.fromString(cursor.getString(index));
		}
		return cursor.getString(index);
	}

	@Override
	public void createTable(Class<?> type) throws Exception {
		TableMapping map = getMapping(type);
		StringBuilder decls = new StringBuilder();
		Map<String, List<String>> indexColumns = new LinkedHashMap<>();
		Map<String, Boolean> indexUnique = new HashMap<>();
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			decls.append(decls.length() > 0 ? ", " : "").append(typeMapping.getSqlDecl(column, STORE_DATE_TIME_AS_TICKS));
			for (Indexed indexed : column.getIndices()) {
				String name = StringHelper.isNullOrEmpty(indexed.name()) ? map.getTableName() + "_" + column.getName() : indexed.name();
				if (!indexColumns.containsKey(name)) {
					indexColumns.put(name, new ArrayList<String>());
				}
				indexColumns.get(name).add(Math.min(indexed.order(), indexColumns.get(name).size()), quote(column.getName()));
				indexUnique.put(name, indexed.unique());
			}
		}
		db.execSQL("create table if not exists " + quote(map.getTableName()) + " (" + decls + ")");
		for (Map.Entry<String, List<String>> index : indexColumns.entrySet()) {
			db.execSQL("create " + (indexUnique.get(index.getKey()) ? "unique " : "") + "index if not exists " + quote(index.getKey())
					+ " on " + quote(map.getTableName()) + " (" + android.text.TextUtils.join(",", index.getValue()) + ")");
		}
	}

	@Override
	public void migrateTable(Class<?> type) throws NotSupportedException {
		TableMapping map = getMapping(type);
		ArrayList<String> existing = new ArrayList<>();
		Cursor cursor = db.rawQuery("pragma table_info(" + quote(map.getTableName()) + ")", null);
		try {
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
			}
		} finally {
			cursor.close();
		}
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			if (!existing.contains(column.getName().toLowerCase())) {
				db.execSQL("alter table " + quote(map.getTableName()) + " add column " + typeMapping.getSqlDecl(column, STORE_DATE_TIME_AS_TICKS));
			}
		}
	}

	@Override
	public void dropTable(Class<?> type) {
		db.execSQL("drop table if exists " + quote(getMapping(type).getTableName()));
	}
}
