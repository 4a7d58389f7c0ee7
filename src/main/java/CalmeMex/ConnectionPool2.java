package CalmeMex;

/**
 * Settings of the connection pools.
 */
class ConnectionPool2 {
	/** The query that checks a returned connection. */
	public static String getTestQuery(String connectionString, String catalog, String schema, String driver,
			boolean strict) {
		return "SELECT 1";
	}

	/** The login timeout in seconds. */
	public static int getDefaultTimeout() {
		return 15;
	}
}
