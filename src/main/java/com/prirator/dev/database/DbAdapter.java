/*
 * Holds a DbClient supplied through the nested Builder: callers set the client, call build, and
 * then get that same client back from create().
 */
package com.prirator.dev.database;

public final class DbAdapter {

	private DbClient client;

	private DbAdapter(Builder builder) {
		this.client = builder.connection;
	}

	public DbClient create() {
		return client;
	}

	public <T>T create(Class<?> type) {
		return null;
	}

	public static class Builder {
		private DbClient connection;

		public Builder setClient(DbClient connection) {
			this.connection = connection;
			return this;
		}

		public DbAdapter build() {
			return new DbAdapter(this);
		}
	}
}
