/*
 * Gives Oracle access through JNDI data sources or direct thin-driver connections, and runs
 * queries whose rows come back either as a DataRowSet or as beans built by Commons DbUtils
 * handlers. Methods taking a data source name open their own connection and close it in finally.
 * Methods taking a Connection close it only when closeConnection is true, and otherwise leave it
 * to the caller. The statement, QueryRunner and next-value result live in fields that each call
 * overwrites. runOracleNext computes a column's maximum plus one.
 */
package mx.com.pritevo.ado;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import mx.com.pritevo.comun.SmartGeneralException;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;


public class OracleConnection {

    /**
     * Loaded by name before each direct connection so DriverManager can find the Oracle thin
     * driver.
     */
    private static final String DRIVERCLASS = "oracle.jdbc.driver.OracleDriver";

    /**
     * Statement of the latest DataRowSet query; once makeQuery returns, it refers to a closed
     * statement.
     */
    private PreparedStatement pst;

    /**
     * Replaced by a new QueryRunner on every bean query.
     */
    private QueryRunner run;

    private boolean executedCommand;
    private int result;
    /**
     * Holds the latest runOracleNext result and is reset to null at the start of each call.
     */
    private Integer next;
    private boolean foundData;
    private int bringingData;

    /**
     * Creates a new InitialContext on each call; lookup or connection failures are printed and
     * rethrown unchanged.
     */
    public Connection getOracleConnection(String datasource) throws Exception {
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
    
    public Connection getOracleConnection(String servidor,String user, String password, String database) throws Exception {    
        try {
            Class.forName(DRIVERCLASS);
            // The port is fixed at 1521 and database is used as the SID, so servidor dbhost and
            // database ORCL give jdbc:oracle:thin:@dbhost:1521:ORCL.
            return DriverManager.getConnection("jdbc:oracle:thin:@" + servidor + ":1521:" + database, user, password);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Null is ignored and close failures are only printed, so the finally blocks that call this
     * never replace the query's own exception.
     */
    public void closeOracleConnection(Connection conn) throws SQLException, Exception {
        try{
            if(conn != null) {
                conn.close();
                conn = null;
            }//if
        } catch(SQLException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }//catch
    }//closeOracleConnection

    public DataRowSet runOracleQuery(String query, String datasource) throws Exception {
        Connection conn = null;
        pst = null;
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            pst = conn.prepareStatement(query);
            // makeQuery reads every row into memory and closes the statement, so the returned set
            // stays usable after the finally block closes the connection.
            return new DataRowSet(DataUtil.makeQuery(pst));
        } catch(Exception e) {
            throw e;
        } finally {
            this.closeOracleConnection(conn);
        }
    }

    /**
     * Needs an open connection. With closeConnection false the caller keeps ownership and must
     * close it, while makeQuery closes the statement either way.
     */
    public DataRowSet runOracleQuery(String query, Connection conn, boolean closeConnection) throws Exception {
        pst = null;
        try {
            query = query.trim();
            pst = conn.prepareStatement(query);
            return new DataRowSet(DataUtil.makeQuery(pst));
        } catch(Exception e) {
            throw e;
        } finally {
            if(closeConnection) {
            	this.closeOracleConnection(conn);
            	conn = null;
            }
        }
    }

    public DataRowSet runOracleQuery(String query, Object[] parameters, String datasource) throws Exception {
        Connection conn = null;
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            pst = conn.prepareStatement(query);
            if(parameters != null) {
                // Binds parameters in array order to 1-based placeholders, so parameters[0] fills
                // the first ?; a null array binds nothing.
                for(short x=0;x<parameters.length;x++) {
                    pst.setObject(x+1, parameters[x]);
                }//for
            }//if
            return new DataRowSet(DataUtil.makeQuery(pst));
        } catch(Exception e) {
            throw e;
        } finally {
            this.closeOracleConnection(conn);
        }
    }

    public DataRowSet runOracleQuery(String query, Object[] parameters, Connection conn, boolean closeConnection) throws Exception {
        try {
            query = query.trim();
            pst = conn.prepareStatement(query);
            if(parameters != null) {
                for(short x=0;x<parameters.length;x++) {
                    pst.setObject(x+1, parameters[x]);
                }//for
            }//if
            return new DataRowSet(DataUtil.makeQuery(pst));
        } catch(Exception e) {
            throw e;
        } finally {
            if(closeConnection) {
                this.closeOracleConnection(conn);
                conn = null;
            }
        }
    }

    public Object runOracleQueryBean(String query, BeanHandler beanSingle, String datasource) throws Exception {
        Connection conn = null;
        this.run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // QueryRunner closes its own statement and result set but not the connection, which
            // the finally block closes.
            return run.query(conn, query, beanSingle);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }

    public Object runOracleQueryBean(String query, Object[] parameters, BeanHandler beanSingle, String datasource) throws Exception {
        Connection conn = null;
        this.run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // QueryRunner binds the parameters to the placeholders in order before running the
            // handler.
            return run.query(conn, query, parameters, beanSingle);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }

    /**
     * Works like the data-source variant, but on a caller-supplied connection that is closed only
     * when closeConnection is true.
     */
    public Object runOracleQueryBean(String query, Object[] parameters, BeanHandler beanSingle, Connection conn, boolean closeConnection) throws Exception {
        
        this.run = new QueryRunner();
        
        try {
            query = query.trim();
            return run.query(conn, query, parameters, beanSingle);
        } catch(Exception e) {
            throw e;
        } finally {
            if(closeConnection) {
            	this.closeOracleConnection(conn);
                conn = null;
            }
        }
    }

    public ArrayList runOracleQueryBeanList(String query, BeanListHandler beanList, String datasource) throws Exception {
        Connection conn = null;
        this.run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // The cast requires the handler's result to be an ArrayList.
            return (ArrayList)run.query(conn, query, beanList);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }

    public ArrayList runOracleQueryBeanList(String query, Object[] parameters, BeanListHandler beanList, String datasource) throws Exception {
        Connection conn = null;
        this.run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            return (ArrayList)run.query(conn, query, parameters, beanList);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }

    public ArrayList runOracleQueryBeanList(String query, Object[] parameters, BeanListHandler beanList, Connection conn, boolean closeConnection) throws Exception {
        this.run = new QueryRunner();
        try {
            query = query.trim();
            return (ArrayList)run.query(conn, query, parameters, beanList);
        } catch(Exception e) {
            throw e;
        } finally {
            if(closeConnection) {
            	this.closeOracleConnection(conn);
                conn = null;
            }//if
        }
    }

    public ArrayList runOracleQueryBeanList(String query, BeanListHandler beanList, Connection connection, boolean closeConnection) throws Exception {
        this.run = new QueryRunner();
        // Replaced by the query result. On failure the exception propagates, so this empty list is
        // not returned.
        ArrayList lista = new ArrayList();
        try {
            query = query.trim();
            lista = (ArrayList)run.query(connection, query, beanList);
        } catch(Exception e) {
            throw e;
        }finally{
            if(closeConnection) {
            	this.closeOracleConnection(connection);
                connection = null;
            }
        }
        return lista;
    }

    public Integer runOracleNext(String table, String field, String condition, String datasource) throws SmartGeneralException, Exception{
        Connection conn = null;
        this.next = null;
        try {
            // Empty names are rejected before any connection is opened. A null table or field
            // throws NullPointerException, which the general catch prints and rethrows.
            if(table.length() == 0)
                throw new SmartGeneralException("El parametro <String table> esta vacio");
            if(field.length() == 0)
                throw new SmartGeneralException("El parametro <String field> esta vacio");
            // Field, table and condition are pasted into the SQL text, not bound. Table ORDERS,
            // field ID and condition STATUS = 1 give SELECT NVL(MAX(ID),0)+1 AS MAX FROM ORDERS
            // WHERE STATUS = 1. NVL makes an empty match yield 1, and a maximum of 41 yields 42.
            String query = "SELECT NVL(MAX(" + field.trim() + "),0)+1 AS MAX" + " FROM " + table.trim();
            if(condition != null)
                query = query.concat(" WHERE " + condition.trim());
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            pst = conn.prepareStatement(query);
            HashMap[] htable = DataUtil.makeQuery(pst);
            // The alias MAX is found because DataUtil upper-cases column names. The value goes
            // through toString, so a driver value such as BigDecimal 42 parses as Integer 42.
            if(htable != null)
                next = Integer.valueOf(htable[0].get("MAX").toString());
        } catch(SmartGeneralException e) {
            if(conn != null)
                conn.rollback();
            e.printStackTrace();
            throw e;
        } catch(Exception e) {
            // Rollback runs only outside auto-commit mode, where JDBC permits it.
            if(conn != null && !conn.getAutoCommit())
                conn.rollback();
            e.printStackTrace();
            throw e;
        }finally{
        // Runs on every path, after any rollback in the catch blocks.
        this.closeOracleConnection(conn);
        }//finally
        return next;
    }//runOracleNext
    
}//OracleConnection
