package mx.com.pritevo.ado;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DataUtil {

	private DataUtil() { }

	public static DataRow[] makeQuery(PreparedStatement st) throws SQLException
	{

		DataRow[] d = null;
		ArrayList vtable = new ArrayList();
		DataRow rec = null;
		ArrayList rsmd = null;
		int rsmdsize=0;

		ResultSet rs = null;

		try {
			rs = st.executeQuery();
			rsmdsize = rs.getMetaData().getColumnCount();
			rsmd = new ArrayList(rsmdsize);
			for(int i=1; i<=rsmdsize;i++) {
				rsmd.add(rs.getMetaData().getColumnName(i).toUpperCase());
			}

			while(rs.next()) {

				rec=new DataRow(rsmdsize);

				for(int i=1;i<=rsmdsize;i++) {

					if("DATE".equalsIgnoreCase(rs.getMetaData().getColumnTypeName(i))) {

						rec.put((String)rsmd.get(i-1), rs.getTimestamp(i));
					

					} else {

						rec.put((String)rsmd.get(i-1), (Object)rs.getObject(i));

					}

				}

				vtable.add(rec);

			}
	
		} catch(SQLException e) {

			throw e;

		} finally {
			/*	Cerramos los recursos abiertos solamente para este metodo	*/
			if(rs!=null) rs.close();

			if(st!=null) st.close();

		}//finally

		rs = null;

		d = (DataRow[])vtable.toArray(new DataRow[0]);
		return d;

	}//makeQuery

}//DataUtil
