package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Sustituto del driver y del servidor de Oracle, que no se pueden tener aqui.
 * Acepta el URL jdbc:oracle:thin:@servidor:puerto:database y lo entrega a una
 * base de datos H2 en memoria con ese nombre, en modo Oracle.
 */
public class OracleDriver extends org.h2.Driver {

	private static final String PREFIX = "jdbc:oracle:thin:@";

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (url == null || !url.startsWith(PREFIX)) {
			return null;
		}
		String database = url.substring(url.lastIndexOf(':') + 1);
		return super.connect("jdbc:h2:mem:" + database + ";MODE=Oracle;DB_CLOSE_DELAY=-1", info);
	}
}
