/*
 * Runs OracleConnection against an in-memory H2 database in Oracle mode, bound once in JNDI as
 * OracleDS. Before each test, fill rebuilds persona with ids 1 "Ana" and 2 "Luis", so row counts
 * and next keys always start from the same two rows. The tests cover direct and JNDI connections,
 * DataRowSet queries, DbUtils bean handlers and next-key calculation. They also check whether a
 * connection passed in is closed, as its boolean flag decides.
 */
package mx.com.pritevo.ado;

import static org.junit.jupiter.api.Assertions.*;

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
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Pruebas de OracleConnection sobre el sustituto de Oracle (stubs/).
 */
class OracleConnectionTest {

	/**
	 * The JNDI name that bind publishes and that every call looks up.
	 */
	private static final String DS = "OracleDS";
	/**
	 * Each test gets a fresh instance, since JUnit creates a new test object for each test method.
	 */
	private final OracleConnection ora = new OracleConnection();

	@BeforeAll
	static void bind() throws Exception {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
		// Without it, the rows fill writes would vanish when fill closes its connection.
		ds.setURL("jdbc:h2:mem:XE;MODE=Oracle;DB_CLOSE_DELAY=-1");
		ds.setUser("scott");
		ds.setPassword("tiger");
		new InitialContext().rebind(DS, ds);
	}

	@BeforeEach
	void fill() throws Exception {
		Connection conn = ora.getOracleConnection(DS);
		Statement st = conn.createStatement();
		st.execute("DROP TABLE IF EXISTS persona");
		st.execute("CREATE TABLE persona (id INTEGER, nombre VARCHAR(40))");
		PreparedStatement ps = conn.prepareStatement("INSERT INTO persona VALUES (?, ?)");
		for (Object[] p : new Object[][] { { 1, "Ana" }, { 2, "Luis" } }) {
			ps.setObject(1, p[0]);
			ps.setObject(2, p[1]);
			ps.executeUpdate();
		}
		ora.closeOracleConnection(conn);
	}

	@Test
	void connects() throws Exception {
		// Names database XE, which the datasource URL also uses, and expects to see the two rows
		// fill inserted.
		Connection direct = ora.getOracleConnection("localhost", "scott", "tiger", "XE");
		// false leaves direct open, so closeOracleConnection can close it on the next line.
		assertEquals(2, ora.runOracleQuery("SELECT * FROM persona", direct, false).getSize());
		ora.closeOracleConnection(direct);
		assertTrue(direct.isClosed());
		// A wrong password must fail with SQLException, and an unbound JNDI name must fail with
		// NamingException.
		assertThrows(SQLException.class, () -> ora.getOracleConnection("localhost", "scott", "wrong", "XE"));
		assertThrows(NamingException.class, () -> ora.runOracleQuery("SELECT * FROM persona", "NoSuchDS"));
	}

	/**
	 * The trailing boolean decides what happens to a connection passed in: false leaves it open,
	 * and true closes it after the query.
	 */
	@Test
	void runsQueries() throws Exception {
		assertEquals(2, ora.runOracleQuery("SELECT * FROM persona", DS).getSize());
		DataRowSet rs = ora.runOracleQuery("SELECT nombre FROM persona WHERE id = ?", new Object[] { 2 }, DS);
		assertTrue(rs.next());
		assertEquals("Luis", rs.getString("nombre"));
		Connection conn = ora.getOracleConnection(DS);
		assertEquals(2, ora.runOracleQuery("SELECT * FROM persona", conn, false).getSize());
		assertFalse(conn.isClosed());
		assertEquals(1, ora.runOracleQuery("SELECT * FROM persona WHERE id = ?", new Object[] { 1 }, conn, true).getSize());
		assertTrue(conn.isClosed());
	}

	@Test
	void runsBeans() throws Exception {
		// BeanHandler maps only the first row onto a Persona, matching columns id and nombre to
		// its properties. With ORDER BY id that row is Ana.
		BeanHandler<Persona> one = new BeanHandler<>(Persona.class);
		assertEquals("Ana", ((Persona) ora.runOracleQueryBean("SELECT * FROM persona ORDER BY id", one, DS)).getNombre());
		Object[] dos = { 2 };
		assertEquals("Luis", ((Persona) ora.runOracleQueryBean("SELECT * FROM persona WHERE id = ?", dos, one, DS)).getNombre());
		Connection conn = ora.getOracleConnection(DS);
		assertEquals(2, ((Persona) ora.runOracleQueryBean("SELECT * FROM persona WHERE id = ?", dos, one, conn, true)).getId());
		assertTrue(conn.isClosed());

		BeanListHandler<Persona> list = new BeanListHandler<>(Persona.class);
		String all = "SELECT * FROM persona ORDER BY id";
		ArrayList beans = ora.runOracleQueryBeanList(all, list, DS);
		assertEquals("Luis", ((Persona) beans.get(1)).getNombre());
		assertEquals(1, ora.runOracleQueryBeanList("SELECT * FROM persona WHERE id = ?", dos, list, DS).size());
		conn = ora.getOracleConnection(DS);
		// false keeps conn open for the next call, which passes true and closes it.
		assertEquals(1, ora.runOracleQueryBeanList("SELECT * FROM persona WHERE id = ?", dos, list, conn, false).size());
		assertEquals(2, ora.runOracleQueryBeanList(all, list, conn, true).size());
		assertTrue(conn.isClosed());
	}

	/**
	 * The next key is expected to be the highest id among rows meeting the condition, plus one.
	 * That gives 2 + 1 = 3 with no condition, 1 + 1 = 2 for id < 2, and 1 when no row matches. An
	 * empty table name or column name throws SmartGeneralException.
	 */
	@Test
	void nextKey() throws Exception {
		assertEquals(3, ora.runOracleNext("persona", "id", null, DS));
		assertEquals(2, ora.runOracleNext("persona", "id", "id < 2", DS));
		assertEquals(1, ora.runOracleNext("persona", "id", "id > 5", DS));
		assertThrows(SmartGeneralException.class, () -> ora.runOracleNext("", "id", null, DS));
		assertThrows(SmartGeneralException.class, () -> ora.runOracleNext("persona", "", null, DS));
	}
}
