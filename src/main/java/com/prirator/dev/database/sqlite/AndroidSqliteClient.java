/*
 * Turns each call into SQL built from a fresh TableMapping of the entity class, with every table
 * and column name wrapped in double quotes. Writes compile a SQLiteStatement, bind the column
 * values in column order and close the statement in a finally block. Reads go through query, which
 * runs rawQuery with string arguments and fills new instances column by column. createTable asks
 * the type mapping for each column's declaration.
 */
package com.prirator.dev.database.sqlite;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.prirator.dev.database.DbClient;
import com.prirator.dev.database.DbTypeMapping;
import com.prirator.dev.database.NotSupportedException;
import com.prirator.dev.database.TableMapping;
import com.prirator.dev.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DbClient on an open SQLiteDatabase, with the operations the app uses: create, insert, update by
 * PK and queries. Values always go in as bound parameters; a where clause that is a bare column
 * name means "column = ?".
 */
public class AndroidSqliteClient implements DbClient {

	/**
	 * Passed to getSqlDecl for every column; the type mapping decides how it changes a
	 * declaration.
	 */
	private static final boolean STORE_DATE_TIME_AS_TICKS = true;

	private final DbTypeMapping typeMapping;
	private final SQLiteDatabase db;

	public AndroidSqliteClient(DbTypeMapping typeMapping, SQLiteDatabase db) {
		this.typeMapping = typeMapping;
		this.db = db;
	}

	private TableMapping getMapping(Class<?> type) {
		// Built anew on every call, so each operation reads the class by reflection again.
		return new TableMapping(type, typeMapping);
	}

	private static String quote(String name) {
		// Double quotes make names SQL identifiers, so a column named like a keyword still works.
		return "\"" + name + "\"";
	}

	private SQLiteStatement compile(String sql, List<Object> args) {
		SQLiteStatement statement = db.compileStatement(sql);
		for (int i = 0; i < args.size(); i++) {
			// Statement parameters are 1-based, so list index 0 binds to the first ?.
			DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
		}
		return statement;
	}

	@Override
	public long insert(Object obj) {
		TableMapping map = getMapping(obj.getClass());
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		ArrayList<Object> args = new ArrayList<>();
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			// Auto-increment columns are left out of both the column list and the values, so
			// SQLite assigns them.
			if (column.isAutoInc()) {
				continue;
			}
			names.append(names.length() > 0 ? "," : "").append(quote(column.getName()));
			marks.append(marks.length() > 0 ? "," : "").append("?");
			args.add(column.getValue(obj));
		}
		SQLiteStatement statement = compile("insert into " + quote(map.getTableName()) + "(" + names + ") values (" + marks + ")", args);
		try {
			// executeInsert returns the new row id, or -1 when the insert fails; the finally block
			// closes the statement either way.
			return statement.executeInsert();
		} finally {
			statement.close();
		}
	}

	@Override
	public long update(Object obj) throws NotSupportedException {
		if (obj == null) {
			return 0;
		}
		TableMapping map = getMapping(obj.getClass());
		// Without a PK there is no where clause to pick the row, so the call fails instead of
		// building the statement.
		if (map.getPK() == null) {
			throw new NotSupportedException("Cannot update " + map.getTableName() + ": it has no PK");
		}
		TableMapping.ColumnMapping pk = map.getPK();
		StringBuilder sets = new StringBuilder();
		ArrayList<Object> args = new ArrayList<>();
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			if (column != pk) {
				sets.append(sets.length() > 0 ? "," : "").append(quote(column.getName())).append(" = ?");
				args.add(column.getValue(obj));
			}
		}
		// The PK value is added last because its ? comes last in the SQL, after every set clause.
		args.add(pk.getValue(obj));
		SQLiteStatement statement = compile("update " + quote(map.getTableName()) + " set " + sets + " where " + quote(pk.getName()) + " = ?", args);
		try {
			// Returns the number of rows changed, which is 0 when no row has that PK.
			return statement.executeUpdateDelete();
		} finally {
			statement.close();
		}
	}

	@Override
	public <T> T get(Class<T> type, Object pk) {
		TableMapping.ColumnMapping column = getMapping(type).getPK();
		// Passes the PK column's name as the where clause, which query expands to name = ?; a type
		// without a PK gives null.
		return column == null ? null : get(type, column.getName(), pk);
	}

	@Override
	public <T> T get(Class<T> type, String whereClause, Object... args) {
		// The limit text is appended after the where clause, so at most one row is read.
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
			// A clause made only of word characters is taken as a column name, so get(type, "sid",
			// "7") runs where "sid" = ? with 7 bound; anything else, such as "a = ? and b = ?", is
			// used as written.
			sql += " where " + (whereClause.matches("\\w+") ? quote(whereClause) + " = ?" : whereClause);
		}
		String[] selectionArgs = new String[args.length];
		for (int i = 0; i < selectionArgs.length; i++) {
			// rawQuery takes only strings, so each argument is passed as its toString.
			selectionArgs[i] = args[i] == null ? null : args[i].toString();
		}
		ArrayList<T> result = new ArrayList<>();
		Cursor cursor = db.rawQuery(sql + limit, selectionArgs);
		try {
			while (cursor.moveToNext()) {
				T item = type.newInstance();
				for (TableMapping.ColumnMapping column : map.getColumns()) {
					int index = cursor.getColumnIndex(column.getName());
					// Columns missing from the result or holding NULL are skipped, so those fields
					// keep their constructor values.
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

	/**
	 * Only primitive long and int get numeric reads; every other type, boxed ones included, is
	 * read with getString.
	 */
	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == Long.TYPE) {
			return cursor.getLong(index);
		} else if (type == Integer.TYPE) {
			return cursor.getInt(index);
		}
		return cursor.getString(index);
	}

	@Override
	public void createTable(Class<?> type) throws Exception {
		TableMapping map = getMapping(type);
		ArrayList<String> decls = new ArrayList<>();
		for (TableMapping.ColumnMapping column : map.getColumns()) {
			decls.add(typeMapping.getSqlDecl(column, STORE_DATE_TIME_AS_TICKS));
		}
		// Because of "if not exists", the call does nothing to a table that already exists, so
		// column changes in the class are not applied.
		db.execSQL("create table if not exists " + quote(map.getTableName()) + " (" + TextUtils.join(", ", decls) + ")");
	}

	// The app never calls the members below.

	@Override
	public long insert(Object obj, String extra, Class<?> type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long insertOrReplace(Object obj) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long insertOrReplace(Object obj, Class<?> type) {
		throw new UnsupportedOperationException();
	}

	@Override
	public long update(Object obj, Class<?> type) throws NotSupportedException {
		throw new NotSupportedException("update by type");
	}

	@Override
	public long updateAll(Iterable<Object> objs) throws NotSupportedException {
		throw new NotSupportedException("updateAll");
	}

	@Override
	public long delete(Object obj) throws NotSupportedException {
		throw new NotSupportedException("delete");
	}

	@Override
	public long delete(Class<?> type) throws NotSupportedException {
		throw new NotSupportedException("delete");
	}

	@Override
	public long delete(Class<?> type, Object pk) throws NotSupportedException {
		throw new NotSupportedException("delete");
	}

	@Override
	public void migrateTable(Class<?> type) throws NotSupportedException {
		throw new NotSupportedException("migrateTable");
	}

	@Override
	public void dropTable(Class<?> type) {
		throw new UnsupportedOperationException();
	}
}
