/*
 * Offers the same query API as OracleConnection but against PostgreSQL: direct connections use the
 * PostgreSQL driver on port 5432, and the next-value query uses COALESCE. Data-source methods open
 * and close their own connection; methods given a Connection close it only when closeConnection is
 * true. Results come back as a DataRowSet read fully into memory, or as beans built by DbUtils
 * handlers. The statement, QueryRunner and next-value result are kept in fields that each call
 * overwrites. main opens a direct connection from system properties and prints its URL.
 */
package mx.com.pritevo.ado;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import mx.com.pritevo.comun.SmartGeneralException;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.BeanHandler;
import org.apache.commons.dbutils.handlers.BeanListHandler;

public class PostGresConnection {

    /**
     * Loaded by name so DriverManager can find the PostgreSQL driver for direct connections.
     */
    private static final String DRIVERCLASS = "org.postgresql.Driver";
    
    /**
     * Holds the latest prepared statement; makeQuery closes it before returning.
     */
    private PreparedStatement pst;
    
    private QueryRunner run;

    private boolean executedCommand;
    private int result;
    /**
     * Result of the latest runOracleNext call, set to null when each call starts.
     */
    private Integer next;
    private boolean foundData;
    private int bringingData;

    /**
     * Looks up a DataSource by its JNDI name and returns a new connection from it.
     * @param datasource JNDI name of the DataSource
     * @throws java.lang.Exception when error occurs
     * @return java.sql.Connection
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
            return DriverManager.getConnection("jdbc:postgresql://"+servidor+":5432/"+database, user,password);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
    /**
     * Closes the given connection, if any.
     * @param conn The connection to close
     * @throws java.sql.SQLException when error occurs
     * @throws java.lang.Exception when error occurs
     */
    public void closeOracleConnection(Connection conn) throws SQLException, Exception {
        // Close failures are printed and swallowed, so a finally block calling this cannot hide an
        // exception already being thrown.
        try{
            if(conn != null) {
                conn.close();
                conn=null;
            }//if
        } catch(SQLException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }//catch
    }//closeOracleConnection

    
    public DataRowSet runOracleQuery(String query, String datasource) throws Exception {
        Connection conn=null;
        // Cleared first so a failed prepareStatement leaves no earlier statement here.
        pst = null;
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            pst = conn.prepareStatement(query);
            // All rows are copied into memory and the statement is closed before the finally block
            // closes the connection, so the set is still readable afterwards.
            return new DataRowSet(DataUtil.makeQuery(pst));
        } catch(Exception e) {
            throw e;
        } finally {
            this.closeOracleConnection(conn);
        }
    }//runOracleQuery
    
    
    /**
     * Runs on a connection the caller opened. It is closed here only if closeConnection is true;
     * otherwise the caller must close it.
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
            }//if
        }//finally
    }//runOracleQuery
    
    
    public DataRowSet runOracleQuery(String query, Object[] parameters, String datasource) throws Exception {
        Connection conn = null;
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            pst = conn.prepareStatement(query);
            if(parameters != null) {
                // Each value is bound with setObject to position x+1, so the array's first element
                // fills the first placeholder; a null array leaves the query unbound.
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
    }//runOracleQuery


    /**
     * Binds parameters like the data-source variant but reuses the caller's connection, closing it
     * only when closeConnection is true.
     */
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
            }//if
        }//finally
    }//runOracleQuery
    
    
    public Object runOracleQueryBean(String query, BeanHandler beanSingle, String datasource) throws Exception {
        Connection conn = null;
        run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // The handler maps the first row to a bean, or gives null when there are no rows.
            // QueryRunner closes its statement and result set, and the finally block closes the
            // connection.
            return run.query(conn, query, beanSingle);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }//finally
    }//runOracleQueryBean
    
    
    public Object runOracleQueryBean(String query, Object[] parameters, BeanHandler beanSingle, String datasource) throws Exception {
        Connection conn = null;
        run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // QueryRunner fills the placeholders from parameters in order.
            return run.query(conn, query, parameters, beanSingle);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }//runOracleQueryBean

    
    public Object runOracleQueryBean(String query, Object[] parameters, BeanHandler beanSingle, Connection conn, boolean closeConnection) throws Exception {
        
        run = new QueryRunner();
        
        try {
            query = query.trim();
            // The connection is left open for the caller unless closeConnection is true.
            return run.query(conn, query, parameters, beanSingle);
        } catch(Exception e) {
            throw e;
        } finally {
            if(closeConnection) {
            	this.closeOracleConnection(conn);
                conn = null;
            }//if
        }//finally
    }//runOracleQueryBean

    
    public ArrayList runOracleQueryBeanList(String query, BeanListHandler beanList, String datasource) throws Exception {
        Connection conn = null;
        run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // The handler maps every row to a bean; the cast needs the returned list to be an
            // ArrayList.
            return (ArrayList)run.query(conn, query, beanList);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }//runOracleQueryBeanList

    
    public ArrayList runOracleQueryBeanList(String query, Object[] parameters, BeanListHandler beanList, String datasource) throws Exception {
        Connection conn = null;
        run = new QueryRunner();
        try {
            query = query.trim();
            conn = this.getOracleConnection(datasource);
            // Same as above, with parameters bound in order to the placeholders.
            return (ArrayList)run.query(conn, query, parameters, beanList);
        } catch(Exception e) {
            throw e;
        } finally {
        	this.closeOracleConnection(conn);
        }
    }//runOracleQueryBeanList
    
    
    public ArrayList runOracleQueryBeanList(String query, Object[] parameters, BeanListHandler beanList, Connection conn, boolean closeConnection) throws Exception {
        run = new QueryRunner();
        try {
            query = query.trim();
            // Uses a caller-supplied connection, closed in finally only when closeConnection is
            // true.
            return (ArrayList)run.query(conn, query, parameters, beanList);
        } catch(Exception e) {
            throw e;
        } finally {
            if(closeConnection) {
            	this.closeOracleConnection(conn);
                conn=null;
            }//if
        }//finally
    }//runOracleQueryBeanList
    

    public ArrayList runOracleQueryBeanList(String query, BeanListHandler beanList, Connection connection, boolean closeConnection) throws Exception {
        run = new QueryRunner();
        // Overwritten by the query result. If the query throws, the exception propagates and this
        // list is never returned.
        ArrayList lista = new ArrayList();
        try {
            query = query.trim();
            lista = (ArrayList)run.query(connection, query, beanList);
        } catch(Exception e) {
            throw e;
        }finally{
            if(closeConnection) {
            	this.closeOracleConnection(connection);
                connection=null;
            }//if
        }//finally
        return lista;
    }//runOracleQueryBeanList

    
    public Integer runOracleNext(String table, String field, String condition, String datasource) throws SmartGeneralException, Exception{
        Connection conn=null;
        this.next = null;
        try {
            // Empty table or field names fail fast with SmartGeneralException before a connection
            // is opened.
            if(table.length() == 0) {            
                throw new SmartGeneralException("El parametro <String table> esta vacio");                
            }//if
            if(field.length() == 0) {            
                throw new SmartGeneralException("El parametro <String field> esta vacio");                
            }//if
            // COALESCE turns the MAX of no rows into 0, so an empty match gives 1 and a maximum of
            // 41 gives 42. Field, table and condition are concatenated into the SQL text, so
            // condition must be a complete predicate such as STATUS = 1.
            String query = "SELECT COALESCE(MAX(" + field.trim() + "),0)+1 AS MAX" +
            " FROM " + table.trim();
            if(condition != null) {            
                query = query.concat(" WHERE " + condition.trim());
            }//if
            query = query.trim();

            conn = this.getOracleConnection(datasource);
            pst = conn.prepareStatement(query);
            HashMap[] htable = DataUtil.makeQuery(pst);
            if(htable != null) {            
                // The first row's MAX key matches the alias because DataUtil upper-cases column
                // names. toString followed by Integer.valueOf turns, for example, a numeric 42
                // into Integer 42.
                next = Integer.valueOf(htable[0].get("MAX").toString());
            }//if
        } catch(SmartGeneralException e) {
            if(conn != null) {
                conn.rollback();
            }//if
            e.printStackTrace();
            throw e;            
        } catch(Exception e) {
            // Rolls back only when auto-commit is off, since JDBC does not allow rollback in
            // auto-commit mode.
            if(conn != null && !conn.getAutoCommit()) {
                conn.rollback();
            }//if
            e.printStackTrace();
            throw e;
        }finally{
            // Closes the connection on success and on failure alike.
            this.closeOracleConnection(conn);            
        }//finally
        return next;
    }//runOracleNext
    
    
    public static void main(String args[]){
        Connection conn = null;
        try{
             PostGresConnection pgCon=new PostGresConnection();
             // Each connection setting comes from a system property of the same name, with a
             // built-in default when it is not set.
             conn=pgCon.getOracleConnection(System.getProperty("servidor","203.0.113.10"),System.getProperty("user","postgres"),System.getProperty("password","<password>"),System.getProperty("database","GEO"));
             System.out.println(" "+conn.getMetaData().getURL());             
             
        } catch (Exception ex) {
                // Lookup or connection failures are logged at SEVERE rather than thrown.
                Logger.getLogger(PostGresConnection.class.getName()).
                                             log(Level.SEVERE, null, ex);
        }  finally {
                // Closes the connection if one was opened; a close failure is logged as well.
                try {
                    if (conn != null) {
                        conn.close();
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(PostGresConnection.class.getName()).
                                                 log(Level.SEVERE, null, ex);
                }
        }
        
    }
    
}//PostGresConnection
