/*
 * Runs SQLServerConnection against an in-memory H2 database in MSSQLServer mode, bound in JNDI as
 * SQLServerDS. Before each test, fill rebuilds persona with ids 1 "Ana" and 2 "Luis". Beyond
 * queries and bean handlers, the tests cover insert, update and delete built from text pieces,
 * with their true or false results. They also cover date literal formatting, existence and
 * row-count queries, and SmartGeneralException on empty arguments.
 */
package mx.com.pritevo.ado;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.naming.InitialContext;

import mx.com.pritevo.comun.SmartGeneralException;

import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Pruebas de SQLServerConnection sobre el sustituto de SQL Server (stubs/).
 */
class SQLServerConnectionTest {

	/**
	 * The JNDI name that bind publishes and that every call looks up.
	 */
	private static final String DS = "SQLServerDS";
	private final SQLServerConnection sql = new SQLServerConnection();

	@BeforeAll
	static void bind() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes.
		// Database name erp is the one the direct connection in connects names, and that
		// connection expects the same two rows.
		ds.setURL("jdbc:h2:mem:erp;MODE=MSSQLServer;DB_CLOSE_DELAY=-1");
		ds.setUser("sa");
		ds.setPassword("secret");
		new InitialContext().rebind(DS, ds);
	}

	@BeforeEach
	void fill() throws Exception {
		Connection conn = sql.getSQLServerConnection(DS);
		// Recreating the table before every test undoes the rows runsCommands inserts and deletes.
		conn.createStatement().execute("DROP TABLE IF EXISTS persona");
		conn.createStatement().execute("CREATE TABLE persona (id INT, nombre VARCHAR(40))");
		PreparedStatement ps = conn.prepareStatement("INSERT INTO persona VALUES (?, ?)");
		for (Object[] p : new Object[][] { { 1, "Ana" }, { 2, "Luis" } }) {
			ps.setObject(1, p[0]);
			ps.setObject(2, p[1]);
			ps.executeUpdate();
		}
		sql.closeSQLServerConnection(conn);
	}

	@Test
	void connects() throws Exception {
		Connection direct = sql.getSQLServerConnection("localhost", "sa", "secret", "erp");
		assertEquals(2, sql.runSQLServerQuery("SELECT * FROM persona", direct).getSize());
		sql.closeSQLServerConnection(direct);
		assertTrue(direct.isClosed());
		assertThrows(SQLException.class, () -> sql.getSQLServerConnection("localhost", "sa", "wrong", "erp"));
		// getSQLServerConnectionErpConfig takes the same JNDI name and is expected to hand back an
		// open connection.
		Connection erp = sql.getSQLServerConnectionErpConfig(DS);
		assertFalse(erp.isClosed());
		sql.closeSQLServerConnection(erp);
		// Only Exception is asserted, so any exception type passes for an unbound name.
		assertThrows(Exception.class, () -> sql.getSQLServerConnection("NoSuchDS"));
	}

	@Test
	void formatsDates() {
		// A Date and its text form must both become the same JDBC escape literal {d '...'}.
		assertEquals("{d '2026-12-17'}", sql.getSQLServerDateFormat(Date.valueOf("2026-12-17")));
		assertEquals("{d '2026-12-17'}", sql.getSQLServerDateFormat("2026-12-17"));
	}

	@Test
	void runsQueriesAndBeans() throws Exception {
		assertEquals(2, sql.runSQLServerQuery("SELECT * FROM persona", DS).getSize());
		DataRowSet rs = sql.runSQLServerQuery("SELECT nombre FROM persona WHERE id = ?", new Object[] { 2 }, DS);
		assertTrue(rs.next());
		// Position 1 is the only column selected, nombre.
		assertEquals("Luis", rs.getString(1));

		String all = "SELECT * FROM persona ORDER BY id";
		assertEquals("Ana", ((Persona) sql.runSQLServerQueryBean(all, new BeanHandler<>(Persona.class), DS)).getNombre());
		BeanListHandler<Persona> list = new BeanListHandler<>(Persona.class);
		assertEquals("Luis", ((Persona) sql.runSQLServerQueryBeanList(all, list, DS).get(1)).getNombre());
		// This overload takes the parameters after the handler, whereas the Oracle and PostgreSQL
		// classes take them before it.
		assertEquals(1, sql.runSQLServerQueryBeanList("SELECT * FROM persona WHERE id = ?", list, new Object[] { 2 }, DS).size());
		Connection conn = sql.getSQLServerConnection(DS);
		// false leaves conn open. The overload on the next call has no flag and is expected to
		// close it.
		assertEquals(2, sql.runSQLServerQueryBeanList(all, list, conn, false).size());
		assertFalse(conn.isClosed());
		assertEquals(2, sql.runSQLServerQueryBeanList(all, list, conn).size());
		assertTrue(conn.isClosed());
	}

	/**
	 * runSQLServerCommand is expected to return true for the create and for the single-row insert,
	 * and false for the drop.
	 */
	@Test
	void runsCommands() throws Exception {
		assertTrue(sql.runSQLServerCommand("create table otra (id INT)", DS));
		assertFalse(sql.runSQLServerCommand("DROP TABLE otra", DS));
		// The values text is spliced in as SQL, so the string needs its own quotes, as in 'Pepe'.
		assertTrue(sql.runSQLServerInsert("persona", "id, nombre", "3, 'Pepe'", DS));
		assertTrue(sql.runSQLServerCommand("INSERT INTO persona VALUES (4, 'Eva')", DS));
		DataRowSet added = sql.runSQLServerQuery("SELECT nombre FROM persona WHERE id > 2 ORDER BY id", DS);
		assertTrue(added.next());
		assertEquals("Pepe", added.getString(1));
		assertTrue(added.next());
		assertEquals("Eva", added.getString(1));
		// The column value is SQL text with quotes, and the condition is given without WHERE. true
		// means id 3 matched, and false means id 9 matched nothing.
		assertTrue(sql.runSQLServerUpdate("persona", "nombre", "'Eva'", "id = 3", DS));
		assertFalse(sql.runSQLServerUpdate("persona", "nombre", "'Eva'", "id = 9", DS));
		DataRowSet rs = sql.runSQLServerQuery("SELECT nombre FROM persona WHERE id = ?", new Object[] { 3 }, DS);
		assertTrue(rs.next());
		assertEquals("Eva", rs.getString("nombre"));
		// The first delete removes ids 3 and 4 and returns true. The second finds nothing left
		// above 2 and returns false.
		assertTrue(sql.runSQLServerDelete("persona", "id > 2", DS));
		assertFalse(sql.runSQLServerDelete("persona", "id > 2", DS));
		// Only ids 1 and 2 remain, so the next key is 2 + 1 = 3, and with id < 2 it is 1 + 1 = 2.
		assertEquals(3, sql.runSQLServerNext("persona", "id", null, DS));
		assertEquals(2, sql.runSQLServerNext("persona", "id", "id < 2", DS));
	}

	/**
	 * Each call leaves out one required piece: table, values, column, update condition, delete
	 * condition or key column. Each must throw SmartGeneralException, so update and delete refuse
	 * an empty condition.
	 */
	@Test
	void emptyArgumentsThrow() {
		assertThrows(SmartGeneralException.class, () -> sql.runSQLServerInsert("", "id", "1", DS));
		assertThrows(SmartGeneralException.class, () -> sql.runSQLServerInsert("persona", "id", "", DS));
		assertThrows(SmartGeneralException.class, () -> sql.runSQLServerUpdate("persona", "", "1", "id = 1", DS));
		assertThrows(SmartGeneralException.class, () -> sql.runSQLServerUpdate("persona", "id", "1", "", DS));
		assertThrows(SmartGeneralException.class, () -> sql.runSQLServerDelete("persona", "", DS));
		assertThrows(SmartGeneralException.class, () -> sql.runSQLServerNext("persona", "", null, DS));
	}

	@Test
	void findsAndCountsRows() throws Exception {
		String byId = "SELECT * FROM persona WHERE id = ?";
		// foundDataSQLServerQuery is true when at least one row comes back, and
		// bringRowCountSQLServerQuery gives the number of rows.
		assertTrue(sql.foundDataSQLServerQuery(byId, new Object[] { 1 }, DS));
		assertFalse(sql.foundDataSQLServerQuery(byId, new Object[] { 9 }, DS));
		assertTrue(sql.foundDataSQLServerQuery("SELECT * FROM persona", DS));
		assertEquals(1, sql.bringRowCountSQLServerQuery(byId, new Object[] { 2 }, DS));
		assertEquals(2, sql.bringRowCountSQLServerQuery("SELECT * FROM persona", DS));
		Object[] uno = { 1 };
		// A query on a missing table must raise SQLException, not return false or 0.
		assertThrows(SQLException.class, () -> sql.foundDataSQLServerQuery("SELECT * FROM nada WHERE id = ?", uno, DS));
		assertThrows(SQLException.class, () -> sql.foundDataSQLServerQuery("SELECT * FROM nada", DS));
		assertThrows(SQLException.class, () -> sql.bringRowCountSQLServerQuery("SELECT * FROM nada WHERE id = ?", uno, DS));
		assertThrows(SQLException.class, () -> sql.bringRowCountSQLServerQuery("SELECT * FROM nada", DS));
	}
}
