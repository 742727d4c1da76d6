/*
 * Runs PostGresConnection against the PostgreSQL server on localhost, database GEO, bound in JNDI
 * as PostGresDS once per class. Before each test, fill rebuilds persona with ids 1 "Ana" and 2
 * "Luis". The tests check direct and JNDI connections, DataRowSet queries, DbUtils bean handlers,
 * next-key calculation and whether a connection passed in is closed. mainPrintsUrl also redirects
 * System.out and sets system properties, then restores both so later tests see the normal state.
 */
package mx.com.pritevo.ado;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import mx.com.pritevo.comun.SmartGeneralException;

import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * Pruebas de PostGresConnection sobre el servidor PostgreSQL de esta maquina.
 */
class PostGresConnectionTest {

	/**
	 * The JNDI name that bind publishes and that every call looks up.
	 */
	private static final String DS = "PostGresDS";
	/**
	 * Each test gets a fresh instance, since JUnit creates a new test object for each test method.
	 */
	private final PostGresConnection pg = new PostGresConnection();

	@BeforeAll
	static void bind() throws Exception {
		// Same host and database as the direct connection in connects, so both reach the rows fill
		// writes.
		PGSimpleDataSource ds = new PGSimpleDataSource();
		ds.setServerNames(new String[] { "localhost" });
		ds.setDatabaseName("GEO");
		ds.setUser("postgres");
		ds.setPassword("postgres");
		new InitialContext().rebind(DS, ds);
	}

	@BeforeEach
	void fill() throws Exception {
		Connection conn = pg.getOracleConnection(DS);
		Statement st = conn.createStatement();
		// Dropping and recreating the table each time means rows left by a failed earlier test
		// never change the expected counts.
		st.execute("DROP TABLE IF EXISTS persona");
		st.execute("CREATE TABLE persona (id INTEGER, nombre VARCHAR(40))");
		PreparedStatement ps = conn.prepareStatement("INSERT INTO persona VALUES (?, ?)");
		for (Object[] p : new Object[][] { { 1, "Ana" }, { 2, "Luis" } }) {
			ps.setObject(1, p[0]);
			ps.setObject(2, p[1]);
			ps.executeUpdate();
		}
		pg.closeOracleConnection(conn);
	}

	@Test
	void connects() throws Exception {
		Connection direct = pg.getOracleConnection("localhost", "postgres", "postgres", "GEO");
		// false leaves direct open, so closeOracleConnection can close it and isClosed can confirm
		// it.
		assertEquals(2, pg.runOracleQuery("SELECT * FROM persona", direct, false).getSize());
		pg.closeOracleConnection(direct);
		assertTrue(direct.isClosed());
		// A wrong password must fail with SQLException, and an unbound JNDI name must fail with
		// NamingException.
		assertThrows(SQLException.class, () -> pg.getOracleConnection("localhost", "postgres", "wrong", "GEO"));
		assertThrows(NamingException.class, () -> pg.runOracleQuery("SELECT * FROM persona", "NoSuchDS"));
	}

	/**
	 * After the two calls that take only a JNDI name, the test checks the flag on a connection
	 * passed in: false leaves it open and true closes it.
	 */
	@Test
	void runsQueries() throws Exception {
		assertEquals(2, pg.runOracleQuery("SELECT * FROM persona", DS).getSize());
		DataRowSet rs = pg.runOracleQuery("SELECT nombre FROM persona WHERE id = ?", new Object[] { 2 }, DS);
		assertTrue(rs.next());
		assertEquals("Luis", rs.getString("nombre"));
		Connection conn = pg.getOracleConnection(DS);
		assertEquals(2, pg.runOracleQuery("SELECT * FROM persona", conn, false).getSize());
		assertFalse(conn.isClosed());
		assertEquals(1, pg.runOracleQuery("SELECT * FROM persona WHERE id = ?", new Object[] { 1 }, conn, true).getSize());
		assertTrue(conn.isClosed());
	}

	@Test
	void runsBeans() throws Exception {
		// BeanHandler gives only the first row as a Persona, matching columns id and nombre to its
		// properties, so ORDER BY id yields Ana.
		BeanHandler<Persona> one = new BeanHandler<>(Persona.class);
		assertEquals("Ana", ((Persona) pg.runOracleQueryBean("SELECT * FROM persona ORDER BY id", one, DS)).getNombre());
		Object[] dos = { 2 };
		assertEquals("Luis", ((Persona) pg.runOracleQueryBean("SELECT * FROM persona WHERE id = ?", dos, one, DS)).getNombre());
		Connection conn = pg.getOracleConnection(DS);
		assertEquals(2, ((Persona) pg.runOracleQueryBean("SELECT * FROM persona WHERE id = ?", dos, one, conn, true)).getId());
		assertTrue(conn.isClosed());

		BeanListHandler<Persona> list = new BeanListHandler<>(Persona.class);
		String all = "SELECT * FROM persona ORDER BY id";
		// BeanListHandler returns every row in query order, so index 1 holds Luis.
		ArrayList beans = pg.runOracleQueryBeanList(all, list, DS);
		assertEquals("Luis", ((Persona) beans.get(1)).getNombre());
		assertEquals(1, pg.runOracleQueryBeanList("SELECT * FROM persona WHERE id = ?", dos, list, DS).size());
		conn = pg.getOracleConnection(DS);
		// false keeps conn open for the next call, which passes true and closes it.
		assertEquals(1, pg.runOracleQueryBeanList("SELECT * FROM persona WHERE id = ?", dos, list, conn, false).size());
		assertEquals(2, pg.runOracleQueryBeanList(all, list, conn, true).size());
		assertTrue(conn.isClosed());
	}

	/**
	 * Expected next key is the highest matching id plus one: 2 + 1 = 3, then 1 + 1 = 2 for id < 2,
	 * and 1 when no row matches. An empty table name or column name must throw
	 * SmartGeneralException.
	 */
	@Test
	void nextKey() throws Exception {
		assertEquals(3, pg.runOracleNext("persona", "id", null, DS));
		assertEquals(2, pg.runOracleNext("persona", "id", "id < 2", DS));
		assertEquals(1, pg.runOracleNext("persona", "id", "id > 5", DS));
		assertThrows(SmartGeneralException.class, () -> pg.runOracleNext("", "id", null, DS));
		assertThrows(SmartGeneralException.class, () -> pg.runOracleNext("persona", "", null, DS));
	}

	@Test
	void mainPrintsUrl() {
		// Saves the real System.out so the finally block can put it back even if main throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Sets the servidor and password properties before main runs. The finally block clears
		// them so no later test sees them.
		System.setProperty("servidor", "localhost");
		System.setProperty("password", "postgres");
		System.setOut(new PrintStream(printed));
		try {
			PostGresConnection.main(new String[0]);
		} finally {
			System.setOut(out);
			System.clearProperty("servidor");
			System.clearProperty("password");
		}
		// trim drops the line break println adds. The expected URL has port 5432 even though no
		// port was set here.
		assertEquals("jdbc:postgresql://localhost:5432/GEO", printed.toString().trim());
	}
}
