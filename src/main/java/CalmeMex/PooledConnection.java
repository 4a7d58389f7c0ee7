/*
 * Opens one JDBC connection in its constructor and keeps it together with the URL, the catalog and
 * schema it started in, and an expiry time set by its owner. Failures are absorbed: a connection
 * that could not be opened stays null, and a catalog or schema change that the driver rejects
 * changes only the stored field.
 */
package CalmeMex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * A pooled JDBC connection with its idle expiry time. A connection that could not be opened is
 * never valid.
 */
class PooledConnection {
	private Connection connection;
	private long expiryTime;
	private String connectionString;
	private String catalog;
	private String schema;

	public PooledConnection(String url, int timeoutSeconds) {
		connectionString = url;
		try {
			// DriverManager's login timeout is global, so this setting also applies to every
			// connection opened afterwards.
			DriverManager.setLoginTimeout(timeoutSeconds);
			connection = DriverManager.getConnection(url);
			catalog = connection.getCatalog();
			schema = connection.getSchema();
		} catch (SQLException e) {
		}
	}

	/** The JDBC connection for the borrower; null when it could not be opened. */
	public Connection getConnection() {
		return connection;
	}

	public boolean isValid() {
		try {
			return connection != null && connection.isValid(ConnectionPool.getDefaultTimeout());
		} catch (SQLException e) {
			return false;
		}
	}

	public void close() {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
		}
	}

	/** A clean state for the next borrower: uncommitted work rolled back, auto-commit on, no warnings. */
	public void reset() {
		// Expects an opened connection because, unlike close, this method does not check for null.
		try {
			// The rollback must come before auto-commit is turned on, because JDBC commits pending
			// work when auto-commit is switched on.
			if (!connection.getAutoCommit()) {
				connection.rollback();
				connection.setAutoCommit(true);
			}
			connection.clearWarnings();
		} catch (SQLException e) {
		}
	}

	public long getExpiryTime() {
		return expiryTime;
	}

	public void setExpiryTime(long expiryTime) {
		this.expiryTime = expiryTime;
	}

	public String getConnectionString() {
		return connectionString;
	}

	public void setConnectionString(String connectionString) {
		this.connectionString = connectionString;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
		try {
			if (connection != null && !connection.isClosed())
				connection.setCatalog(catalog);
		} catch (SQLException e) {
		}
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
		try {
			if (connection != null && !connection.isClosed())
				connection.setSchema(schema);
		} catch (SQLException e) {
		}
	}
}
