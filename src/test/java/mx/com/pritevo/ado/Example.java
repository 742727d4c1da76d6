/*
 * Publishes a PostgreSQL datasource under the JNDI name GEODS, as an application server would. It
 * then uses PostGresConnection with that name to rebuild and fill a ciudad table, print the rows
 * with id 2 and up, and print the next id.
 */
package mx.com.pritevo.ado;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;

import org.postgresql.ds.PGSimpleDataSource;

/**
 * Ejemplo de uso de PostGresConnection con un datasource JNDI, como lo
 * entregaria un servidor de aplicaciones.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// La parte del servidor de aplicaciones: publica el datasource en JNDI.
		PGSimpleDataSource ds = new PGSimpleDataSource();
		ds.setServerNames(new String[] { "localhost" });
		ds.setDatabaseName("GEO");
		ds.setUser("postgres");
		ds.setPassword("postgres");
		// rebind replaces any earlier binding under the name, so running the example again does
		// not fail on an existing entry.
		new InitialContext().rebind("GEODS", ds);

		PostGresConnection pg = new PostGresConnection();
		Connection conn = pg.getOracleConnection("GEODS");
		conn.createStatement().execute("DROP TABLE IF EXISTS ciudad");
		conn.createStatement().execute("CREATE TABLE ciudad (id int, nombre text)");
		PreparedStatement ps = conn.prepareStatement("INSERT INTO ciudad VALUES (?, ?)");
		String[] nombres = { "Monterrey", "Puebla", "Merida" };
		for (int i = 0; i < nombres.length; i++) {
			ps.setInt(1, i + 1);
			ps.setString(2, nombres[i]);
			ps.executeUpdate();
		}
		pg.closeOracleConnection(conn);

		// Binds 2 to the single ?, so Puebla and Merida are printed.
		DataRowSet rs = pg.runOracleQuery("SELECT id, nombre FROM ciudad WHERE id >= ? ORDER BY id",
				new Object[] { 2 }, "GEODS");
		while (rs.next()) {
			System.out.println(rs.getInt("id") + " " + rs.getString("nombre"));
		}
		// With ids 1 to 3 and no filter, the highest-id-plus-one rule the connection tests expect
		// gives 4.
		System.out.println("next id: " + pg.runOracleNext("ciudad", "id", null, "GEODS"));
	}
}
