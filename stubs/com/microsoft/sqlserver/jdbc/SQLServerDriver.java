package com.microsoft.sqlserver.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Sustituto del driver y del servidor de SQL Server, que no se pueden tener
 * aqui. Acepta el URL jdbc:sqlserver://servidor:puerto;user=...;password=...;
 * databaseName=... y lo entrega a una base de datos H2 en memoria con ese
 * nombre, en modo MSSQLServer.
 */
public class SQLServerDriver extends org.h2.Driver {

	private static final String PREFIX = "jdbc:sqlserver://";

	static {
		try {
			DriverManager.registerDriver(new SQLServerDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (url == null || !url.startsWith(PREFIX)) {
			return null;
		}
		Properties props = new Properties();
		props.putAll(info);
		String[] parts = url.split(";");
		for (int i = 1; i < parts.length; i++) {
			String[] pair = parts[i].split("=", 2);
			props.setProperty(pair[0], pair.length > 1 ? pair[1] : "");
		}
		String database = props.getProperty("databaseName");
		props.remove("databaseName");
		return super.connect("jdbc:h2:mem:" + database + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1", props);
	}
}
