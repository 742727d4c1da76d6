/*
 * Builds a two-row table in a local PostgreSQL database and checks how DataUtil.makeQuery and
 * DataRowSet read it back. The first row has a value in every column. The second row has only its
 * id, and every other column is null. One static connection is opened in fill before all tests and
 * closed in close after them. Each test builds its own DataRowSet through rows, so moving the
 * cursor in one test never affects another.
 */
package mx.com.pritevo.ado;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Pruebas de DataUtil.makeQuery y DataRowSet con los tipos de columna que
 * regresa PostgreSQL.
 */
class DataRowSetTest {

	private static Connection conn;

	@BeforeAll
	static void fill() throws Exception {
		conn = new PostGresConnection().getOracleConnection("localhost", "postgres", "postgres", "GEO");
		// Dropping first lets a rerun start from an empty table of the expected shape.
		conn.createStatement().execute("DROP TABLE IF EXISTS fila");
		conn.createStatement().execute("CREATE TABLE fila (id int, monto numeric(10,2), total bigint, "
				+ "nacido date, alta timestamp, nombre text, activo int)");
		PreparedStatement ps = conn.prepareStatement("INSERT INTO fila VALUES (?, ?, ?, ?, ?, ?, ?)");
		// Entry i binds to parameter i + 1 because JDBC parameters count from 1. 5000000000 is
		// beyond the int range, which is why total is bigint and is read with getLong.
		Object[] values = { 1, new BigDecimal("12.50"), 5000000000L, Date.valueOf("2026-12-17"),
				Timestamp.valueOf("2026-12-17 10:30:00"), "Ana", 1 };
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		ps.executeUpdate();
		ps.clearParameters();
		ps.setInt(1, 2);
		// Starts at 2 to keep the id 2 set just above, and runs up to 7 inclusive, so every other
		// column of the second row is null.
		for (int i = 2; i <= values.length; i++) {
			ps.setObject(i, null);
		}
		ps.executeUpdate();
	}

	@AfterAll
	static void close() throws Exception {
		conn.close();
	}

	/**
	 * ORDER BY id makes the first next() land on the filled row and the second on the all-null
	 * row.
	 */
	private DataRowSet rows() throws Exception {
		return new DataRowSet(DataUtil.makeQuery(conn.prepareStatement("SELECT * FROM fila ORDER BY id")));
	}

	/**
	 * The statement is expected to be closed after makeQuery. Names are found only in upper case,
	 * so "nombre" gives null, and positions count from 1. With id selected twice, position 2 must
	 * still be nombre.
	 */
	@Test
	void makeQueryKeysByUpperCaseNameAndIndex() throws Exception {
		PreparedStatement ps = conn.prepareStatement("SELECT id, nombre FROM fila ORDER BY id");
		DataRow[] rows = DataUtil.makeQuery(ps);
		assertTrue(ps.isClosed());
		assertEquals(2, rows.length);
		assertEquals("Ana", rows[0].get("NOMBRE"));
		assertNull(rows[0].get("nombre"));
		assertEquals(1, rows[0].get(1));
		assertEquals("Ana", rows[0].get(2));
		DataRow join = DataUtil.makeQuery(conn.prepareStatement("SELECT id, nombre, id FROM fila WHERE id = 1"))[0];
		assertEquals("Ana", join.get(2));
	}

	/**
	 * The cursor starts at -1, before the first row. The next that fails past the end leaves the
	 * cursor so that one previous lands on index 1. A second previous reaches index 0, and a third
	 * fails.
	 */
	@Test
	void cursorStaysInRange() throws Exception {
		DataRowSet rs = rows();
		assertEquals(2, rs.getSize());
		assertEquals(-1, rs.getCursor());
		assertFalse(rs.inRange(rs.getCursor()));
		assertTrue(rs.next());
		assertFalse(rs.isLast());
		assertTrue(rs.next());
		assertTrue(rs.isLast());
		assertFalse(rs.next());
		assertTrue(rs.previous());
		assertEquals(1, rs.getCursor());
		assertTrue(rs.previous());
		assertFalse(rs.previous());
	}

	/**
	 * Unlike DataRow.get, these named getters accept any case. getString turns the int 1 into "1",
	 * and getBoolean reads the int 1 as true.
	 */
	@Test
	void readsEachColumnType() throws Exception {
		DataRowSet rs = rows();
		rs.next();
		assertEquals(1, rs.getInt("id"));
		assertEquals(1, rs.getInt(1));
		assertEquals(new BigDecimal("12.50"), rs.getBigDecimal("MONTO"));
		assertEquals(new BigDecimal("12.50"), rs.getBigDecimal(2));
		assertEquals(12.5, rs.getDouble("monto"));
		assertEquals(12.5, rs.getDouble(2));
		assertEquals(5000000000L, rs.getLong("total"));
		assertEquals(5000000000L, rs.getLong(3));
		assertEquals(Date.valueOf("2026-12-17"), rs.getDate("nacido"));
		assertEquals(Date.valueOf("2026-12-17"), rs.getDate(4));
		assertEquals(Timestamp.valueOf("2026-12-17 10:30:00"), rs.getTimestamp("alta"));
		assertEquals(Timestamp.valueOf("2026-12-17 10:30:00"), rs.getTimestamp(5));
		assertEquals("Ana", rs.getString("nombre"));
		assertEquals("1", rs.getString(1));
		assertEquals("Ana", rs.getObject(6));
		assertTrue(rs.getBoolean("activo"));
		assertTrue(rs.getBoolean(7));
	}

	/**
	 * Two next() calls reach the null row. There, numeric getters give 0, getBoolean gives false,
	 * and object getters give null.
	 */
	@Test
	void readsNullsAsNullOrZero() throws Exception {
		DataRowSet rs = rows();
		rs.next();
		rs.next();
		assertEquals(0, rs.getLong("total"));
		assertEquals(0, rs.getLong(3));
		assertEquals(0, rs.getDouble("monto"));
		assertEquals(0, rs.getDouble(2));
		assertNull(rs.getBigDecimal("monto"));
		assertNull(rs.getDate("nacido"));
		assertNull(rs.getDate(4));
		assertNull(rs.getTimestamp("alta"));
		assertNull(rs.getString("nombre"));
		assertNull(rs.getString(6));
		assertNull(rs.getObject("nombre"));
		assertFalse(rs.getBoolean("activo"));
		assertFalse(rs.getBoolean(7));
	}
}
