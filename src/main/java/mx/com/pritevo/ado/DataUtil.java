/*
 * Runs a prepared query and copies each row into a DataRow keyed by upper-cased column name, in
 * result order. The result set and statement are closed in finally, even on failure, so the
 * statement cannot be reused.
 */
package mx.com.pritevo.ado;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataUtil {

	private DataUtil() { }

	public static DataRow[] makeQuery(PreparedStatement st) throws SQLException
	{

		ArrayList rows = new ArrayList();
		DataRow rec = null;
		ArrayList columnNames = null;
		int columnCount=0;

		ResultSet rs = null;

		try {
			rs = st.executeQuery();
			columnCount = rs.getMetaData().getColumnCount();
			columnNames = new ArrayList(columnCount);
			for(int i=1; i<=columnCount;i++) {
				columnNames.add(rs.getMetaData().getColumnName(i).toUpperCase());
			}

			while(rs.next()) {

				rec=new DataRow(columnCount);

				for(int i=1;i<=columnCount;i++) {

					// DATE columns are read as Timestamp so the time of day survives and
					// DataRowSet.getDate can cast them.
					if("DATE".equalsIgnoreCase(rs.getMetaData().getColumnTypeName(i))) {

						rec.put(columnNames.get(i-1), rs.getTimestamp(i));
					

					} else {

						rec.put(columnNames.get(i-1), rs.getObject(i));

					}

				}

				rows.add(rec);

			}
	
		} catch(SQLException e) {

			throw e;

		} finally {
			/*	Cerramos los recursos abiertos solamente para este metodo	*/
			if(rs!=null) rs.close();

			if(st!=null) st.close();

		}//finally

		// An empty result gives a zero-length array, never null.
		return (DataRow[])rows.toArray(new DataRow[0]);

	}//makeQuery

}//DataUtil
