package mx.com.pritevo.ado;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import mx.com.pritevo.comun.SmartGeneralException;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;

/**
 * SQLServerConnection, es una clase diseñada para manejar los comandos basicos
 * de Manipulacion de Datos en una base de datos SQLServer.
 * <p>
 * También permite realizar consultas generales y consultas de recuento de
 * registros.
 * </p>
 */
public class SQLServerConnection {
	/**
	 * Constante que almacena el nombre de la clase del driver de conexion a SQL
	 * Server.
	 */
	private static final String DRIVERCLASS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	/** Objeto preparador de querys */
	private PreparedStatement pst;
	/** Objeto que ejecuta un query */
	private Statement st;
	/** Contenedor de la clase QueryRunner de la aplicación */
	private QueryRunner run;
	/** Verifica si se ejecuto o no un comando */
	private boolean executedCommand;
	/** Almacena el resultado de la ejecución de un comando */
	private int result;
	/** Almacena el siguiente valor calculado por runSQLServerNext */
	private Integer next;
	/**
	 * Objeto que recibe un valor booleano cuando se verifica que un query ha
	 * hecho match
	 */
	private boolean foundData;
	/**
	 * Objeto que recibe un valor entero con el conteo de registros que hizo match
	 * con el query ejecutado.
	 */
	private int bringingData;

	/**
	 * Obtiene una conexión jndi de sqlserver.
	 *
	 * @return Conexion obtenida del datasource.
	 * @param datasource String
	 * @throws Exception
	 * @see #closeSQLServerConnection(Connection conn)
	 * @see #getSQLServerConnection(String servidor, String user, String password,
	 *      String database)
	 */
	public Connection getSQLServerConnection(String datasource) throws Exception {
		Connection conn = null;

		try {
			InitialContext ic = new InitialContext();
			DataSource ds = (DataSource) ic.lookup(datasource);
			conn = ds.getConnection();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}

		return conn;
	}

	/**
	 * Convierte un objeto de tipo Date en un string con el formato
	 * {d 'yyyy-MM-dd'}.
	 *
	 * @param fecha Date
	 * @return String
	 * @see #getSQLServerDateFormat(java.lang.String)
	 */
	public String getSQLServerDateFormat(Date fecha) {
		SimpleDateFormat stringFormat = new SimpleDateFormat("yyyy-MM-dd");
		return "{d '" + stringFormat.format(fecha) + "'}";
	}

	/**
	 * Envuelve una fecha en un string con el formato {d 'fecha'}.
	 *
	 * @param fecha String
	 * @return String
	 * @see #getSQLServerDateFormat(java.sql.Date)
	 */
	public String getSQLServerDateFormat(String fecha) {
		return "{d '" + fecha + "'}";
	}

	/**
	 * Ejecuta un query que debe regresar un conjunto de datos determinado.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param datasource Nombre del datasource
	 * @return Objeto de tipo DataRowSet con los registros recuperados.
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public DataRowSet runSQLServerQuery(String query, String datasource) throws Exception
	{
		Connection conn = null;
		pst = null;
		try {
			query = query.trim();
			conn = getSQLServerConnection(datasource);
			pst = conn.prepareStatement(query);
			return new DataRowSet(DataUtil.makeQuery(pst));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}

	}

	/**
	 * Ejecuta un query que debe regresar un conjunto de datos determinado.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param parameters Parametros a pasar al sql.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return Objeto de tipo DataRowSet con los registros recuperados.
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public DataRowSet runSQLServerQuery(String query, Object[] parameters, String datasource) throws Exception
	{
		Connection conn = null;
		pst = null;
		try {
			query = query.trim();
			conn = getSQLServerConnection(datasource);
			pst = conn.prepareStatement(query);
			if (parameters != null) {
				for (short x = 0; x < parameters.length; x++) {
					pst.setObject(x + 1, parameters[x]);
				}
			}
			return new DataRowSet(DataUtil.makeQuery(pst));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}

	}

	/**
	 * Ejecuta un query que debe regresar un conjunto de datos determinado y retorna
	 * un Java Bean.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param beanSingle Objeto de transferencia de un bean.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return Objeto Java bean con la informacion regresada.
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public Object runSQLServerQueryBean(String query, BeanHandler beanSingle, String datasource) throws Exception {
		Connection conn = null;
		run = new QueryRunner();
		try {
			query = query.trim();
			conn = getSQLServerConnection(datasource);
			return run.query(conn, query, beanSingle);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}

	}

	/**
	 * Ejecuta un query que debe regresar una lista de objetos java bean.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param beanList   Objeto de transferencia de un bean list.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return ArrayList
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public ArrayList runSQLServerQueryBeanList(String query, BeanListHandler beanList, String datasource)
			throws Exception {
		Connection conn = null;
		run = new QueryRunner();
		ArrayList lista = new ArrayList();
		try {
			query = query.trim();
			conn = getSQLServerConnection(datasource);
			lista = (ArrayList) run.query(conn, query, beanList);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return lista;
	}

	/**
	 * Ejecuta un query que debe regresar una lista de objetos java bean.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param beanList   Objeto de transferencia de un bean list.
	 * @param parameters Parametros para el query.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return ArrayList
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public ArrayList runSQLServerQueryBeanList(String query, BeanListHandler beanList, Object[] parameters,
			String datasource) throws Exception {
		Connection conn = null;
		run = new QueryRunner();
		ArrayList lista = new ArrayList();
		try {
			query = query.trim();
			conn = getSQLServerConnection(datasource);
			lista = (ArrayList) run.query(conn, query, parameters, beanList);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return lista;
	}

	/**
	 * Ejecuta un query que debe regresar una lista de objetos java bean usando una
	 * conexion especifica por parametro.
	 *
	 * @param query           Sintaxis valida de sql.
	 * @param beanList        Objeto de transferencia de un bean list.
	 * @param connection      Objeto con una conexion a SQLSERVER
	 * @param closeConnection Indica si se debe cerrar la conexion especificada o no
	 * @return ArrayList
	 * @throws Exception
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public ArrayList runSQLServerQueryBeanList(String query, BeanListHandler beanList, Connection connection,
			boolean closeConnection) throws Exception {
		run = new QueryRunner();
		ArrayList lista = new ArrayList();
		try {
			query = query.trim();
			lista = (ArrayList) run.query(connection, query, beanList);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (closeConnection) {
				closeSQLServerConnection(connection);
				connection = null;
			}
		}
		return lista;
	}

	/**
	 * Ejecuta un query que debe regresar una lista de objetos java bean usando una
	 * conexion especifica por parametro y la cierra.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param beanList   Objeto de transferencia de un bean list.
	 * @param connection Objeto con una conexion a SQLSERVER
	 * @return ArrayList
	 * @throws Exception
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public ArrayList runSQLServerQueryBeanList(String query, BeanListHandler beanList, Connection connection)
			throws Exception {
		run = new QueryRunner();
		ArrayList lista = new ArrayList();
		try {
			query = query.trim();
			lista = (ArrayList) run.query(connection, query, beanList);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(connection);
			connection = null;
		}
		return lista;
	}

	/**
	 * Ejecuta un comando como INSERT INTO, UPDATE, DELETE FROM, etc.
	 *
	 * @param command    Sintaxis valida de sql.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return Valor booleano que indica si el comando se ejecuto correctamente.
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public boolean runSQLServerCommand(String command, String datasource) throws Exception
	{
		Connection conn = null;
		st = null;
		executedCommand = false;
		result = 0;
		try {
			command = command.trim();
			conn = getSQLServerConnection(datasource);
			st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = st.executeUpdate(command);
			if (result > 0) {
				executedCommand = true;
			} else if (command.toUpperCase().startsWith("CREATE")) {
				executedCommand = true;
			} else {
				executedCommand = false;
			}
		} catch (Exception e) {
			if (conn != null && !conn.getAutoCommit()) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return executedCommand;
	}

	/**
	 * Construye y ejecuta la insercion de un valor en una tabla.
	 *
	 * @param table      Nombre de la tabla.
	 * @param fields     Nombre de los campos.
	 * @param values     Valores de los campos.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return Valor booleano que indica si el comando se ejecuto correctamente.
	 * @throws SmartGeneralException
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 * @see #runSQLServerUpdate(String table, String field, Object value, String
	 *      condition, String datasource)
	 */
	public boolean runSQLServerInsert(String table, String fields, Object values, String datasource)
			throws SmartGeneralException, Exception
	{
		Connection conn = null;
		st = null;
		executedCommand = false;
		result = 0;
		try {
			if (table.length() == 0) {
				throw new SmartGeneralException("El parametro <String table> esta vacio");
			}
			if (fields.length() == 0) {
				throw new SmartGeneralException("El parametro <String fields> esta vacio");
			}
			if (values.toString().length() == 0) {
				throw new SmartGeneralException("El parametro <Object values> esta vacio");
			}
			String command = "INSERT INTO ";
			command = command.concat(table.trim());
			command = command.concat("(");
			command = command.concat(fields.trim());
			command = command.concat(") ");
			command = command.concat(" VALUES(");
			command = command.concat(values.toString());
			command = command.concat(")");

			command = command.trim();
			conn = getSQLServerConnection(datasource);
			st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = st.executeUpdate(command);
			if (result > 0) {
				executedCommand = true;
			} else {
				executedCommand = false;
			}
		} catch (SmartGeneralException e) {
			if (conn != null) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			if (conn != null && !conn.getAutoCommit()) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return executedCommand;
	}

	/**
	 * Construye y ejecuta la eliminacion de registros.
	 *
	 * @param table      Nombre de la tabla.
	 * @param condition  Condicion para que sea eliminado el registro.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return Valor booleano que indica si el comando se ejecuto correctamente.
	 * @throws SmartGeneralException
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 */
	public boolean runSQLServerDelete(String table, String condition, String datasource)
			throws SmartGeneralException, Exception
	{
		Connection conn = null;
		st = null;
		executedCommand = false;
		result = 0;
		try {
			if (table.length() == 0) {
				throw new SmartGeneralException("El parametro <String table> esta vacio");
			}
			if (condition.length() == 0) {
				throw new SmartGeneralException("El parametro <String condition> esta vacio");
			}
			String command = "DELETE FROM ";
			command = command.concat(table.trim());
			if (condition != null) {
				command = command.concat(" WHERE ");
				command = command.concat(condition.trim());
			}
			command = command.trim();
			conn = getSQLServerConnection(datasource);
			st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = st.executeUpdate(command);
			if (result > 0) {
				executedCommand = true;
			} else {
				executedCommand = false;
			}
		} catch (SmartGeneralException e) {
			if (conn != null) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			if (conn != null && !conn.getAutoCommit()) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return executedCommand;
	}

	/**
	 * Construye y ejecuta la actualizacion de un valor en una tabla.
	 *
	 * @param table      Nombre de la tabla.
	 * @param value      Valor a colocar.
	 * @param field      Nombre del campo.
	 * @param condition  Condicion para que sea actualizado el registro.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @return Valor booleano que indica si el comando se ejecuto correctamente.
	 * @throws SmartGeneralException
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 * @see #closeSQLServerConnection(Connection conn)
	 * @see #runSQLServerInsert(String table, String fields, Object values, String
	 *      datasource)
	 */
	public boolean runSQLServerUpdate(String table, String field, Object value, String condition, String datasource)
			throws SmartGeneralException, Exception
	{
		Connection conn = null;
		st = null;
		executedCommand = false;
		result = 0;
		try {
			if (table.length() == 0) {
				throw new SmartGeneralException("El parametro <String table> esta vacio");
			}
			if (field.length() == 0) {
				throw new SmartGeneralException("El parametro <String field> esta vacio");
			}
			if (value.toString().length() == 0) {
				throw new SmartGeneralException("El parametro <Object value> esta vacio");
			}
			if (condition.length() == 0) {
				throw new SmartGeneralException("El parametro <String condition> esta vacio");
			}
			String command = "UPDATE ";
			command = command.concat(table.trim());
			command = command.concat(" SET ");
			command = command.concat(field.trim());
			command = command.concat(" = ");
			command = command.concat(value.toString());
			if (condition != null) {
				command = command.concat(" WHERE ");
				command = command.concat(condition.trim());
			}
			command = command.trim();
			conn = getSQLServerConnection(datasource);
			st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = st.executeUpdate(command);
			if (result > 0) {
				executedCommand = true;
			} else {
				executedCommand = false;
			}
		} catch (SmartGeneralException e) {
			if (conn != null) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			if (conn != null && !conn.getAutoCommit()) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return executedCommand;
	}

	/**
	 * Consulta el siguiente valor (MAX + 1) de un campo en una tabla.
	 *
	 * @param table      Nombre de la tabla.
	 * @param condition  Condicion en la tabla.
	 * @param field      Nombre del campo.
	 * @param datasource Nombre del datasource JNDI existente.
	 * @throws SmartGeneralException
	 * @throws Exception
	 * @return devuelve el siguiente proximo registro (maximo +1) en una tabla en
	 *         especifico colocando una condicion.
	 */
	public Integer runSQLServerNext(String table, String field, String condition, String datasource)
			throws SmartGeneralException, Exception
	{
		Connection conn = null;
		pst = null;
		next = null;
		try {
			if (table.length() == 0) {
				throw new SmartGeneralException("El parametro <String table> esta vacio");
			}
			if (field.length() == 0) {
				throw new SmartGeneralException("El parametro <String field> esta vacio");
			}
			String query = "SELECT ISNULL(MAX(";
			query = query.concat(field.trim());
			query = query.concat("),0)+1 AS MAX");
			query = query.concat(" FROM ");
			query = query.concat(table.trim());
			if (condition != null) {
				query = query.concat(" WHERE ");
				query = query.concat(condition.trim());
			}
			query = query.trim();
			conn = getSQLServerConnection(datasource);
			pst = conn.prepareStatement(query);
			HashMap[] htable = DataUtil.makeQuery(pst);
			if (htable != null) {
				next = Integer.valueOf(htable[0].get("MAX").toString());
			}
		} catch (SmartGeneralException e) {
			if (conn != null) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			if (conn != null && !conn.getAutoCommit()) {
				conn.rollback();
			}
			e.printStackTrace();
			throw e;
		} finally {
			closeSQLServerConnection(conn);
		}
		return next;
	}

	/**
	 *
	 * Verifica que el query proporcionado haga match en la base de datos.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param parameters Arreglo de objetos en el orden en que seran utilizados para
	 *                   el query.
	 * @param datasource Nombre del datasource JNDI.
	 * @return Valor booleano que indica si el query hizo match en la base de datos.
	 * @throws Exception
	 * @see #bringRowCountSQLServerQuery(java.lang.String, java.lang.Object[],
	 *      java.lang.String)
	 * @see #bringRowCountSQLServerQuery(java.lang.String , java.lang.String)
	 * @see #foundDataSQLServerQuery(java.lang.String, java.lang.String)
	 */
	public boolean foundDataSQLServerQuery(String query, Object[] parameters, String datasource) throws Exception {
		foundData = false;
		DataRowSet rs;
		try {
			rs = runSQLServerQuery(query, parameters, datasource);
			if (rs.getSize() > 0) {
				foundData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return foundData;
	}

	/**
	 *
	 * Verifica que el query proporcionado haga match en la base de datos.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param datasource Nombre del datasource JNDI.
	 * @return Valor booleano que indica si el query hizo match en la base de datos.
	 * @throws Exception
	 * @see #bringRowCountSQLServerQuery(java.lang.String , java.lang.String)
	 * @see #foundDataSQLServerQuery(java.lang.String, java.lang.Object[],
	 *      java.lang.String)
	 */
	public boolean foundDataSQLServerQuery(String query, String datasource) throws Exception {
		foundData = false;
		DataRowSet rs;
		try {
			rs = runSQLServerQuery(query, datasource);
			if (rs.getSize() > 0) {
				foundData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return foundData;
	}

	/**
	 *
	 * Realiza un conteo del número de registros resultantes de la ejecucion de un
	 * query.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param parameters Arreglo de objetos en el orden en que seran utilizados para
	 *                   el query.
	 * @param datasource Nombre del datasource JNDI.
	 * @return Valor entero con el conteo del número de registros resultantes del
	 *         query.
	 * @throws Exception
	 * @see #bringRowCountSQLServerQuery(java.lang.String , java.lang.String)
	 * @see #foundDataSQLServerQuery(java.lang.String, java.lang.Object[],
	 *      java.lang.String)
	 */
	public int bringRowCountSQLServerQuery(String query, Object[] parameters, String datasource) throws Exception {
		bringingData = 0;
		DataRowSet rs;
		try {
			rs = runSQLServerQuery(query, parameters, datasource);
			bringingData = rs.getSize();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return bringingData;
	}

	/**
	 *
	 * Realiza un conteo del número de registros resultantes de la ejecucion de un
	 * query.
	 *
	 * @param query      Sintaxis valida de sql.
	 * @param datasource Nombre del datasource JNDI.
	 * @return Valor entero con el conteo del número de registros resultantes del
	 *         query.
	 * @throws Exception
	 * @see #foundDataSQLServerQuery(java.lang.String, java.lang.String)
	 * @see #foundDataSQLServerQuery(java.lang.String, java.lang.Object[],
	 *      java.lang.String)
	 */
	public int bringRowCountSQLServerQuery(String query, String datasource) throws Exception {
		bringingData = 0;
		DataRowSet rs;
		try {
			rs = runSQLServerQuery(query, datasource);
			bringingData = rs.getSize();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return bringingData;
	}

	/**
	 * Cierra una conexion de SQL Server.
	 *
	 * @param conn Conexion de una base de datos SQL Server.
	 * @throws SQLException
	 * @throws Exception
	 * @see #getSQLServerConnection(String bd)
	 */
	public void closeSQLServerConnection(Connection conn) throws SQLException, Exception {
		try {
			if (conn != null) {
				DbUtils.close(conn);
				if (!conn.isClosed()) {
					conn.close();
					conn = null;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Connection getSQLServerConnectionErpConfig(String datasource) throws Exception {
		Connection conn = null;
		InitialContext ic = new InitialContext();
		DataSource ds = (DataSource) ic.lookup(datasource);
		conn = ds.getConnection();

		return conn;
	}

	public DataRowSet runSQLServerQuery(String query, Connection conn) throws Exception
	{
		pst = null;
		try {
			query = query.trim();
			pst = conn.prepareStatement(query);
			return new DataRowSet(DataUtil.makeQuery(pst));
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public Connection getSQLServerConnection(String servidor, String user, String password, String database)
			throws Exception {
		Connection connection = null;
		try {
			Class.forName(DRIVERCLASS);
			connection = DriverManager
					.getConnection("jdbc:sqlserver://" + servidor + ":1433;user=" + user + ";password=" + password + ";databaseName=" + database);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return connection;

	}

	public Connection getSQLServerConnection() {
		return null;
	}
}
