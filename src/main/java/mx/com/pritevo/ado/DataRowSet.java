/*
 * Walks an array of DataRow objects with one cursor that starts before the first row, so next()
 * must be called and return true before any value getter, since those all read data[cursor]. Named
 * getters upper-case the name to match the keys DataUtil stores, while numbered getters go by
 * 1-based column position. Numeric getters turn null into 0.
 */
package mx.com.pritevo.ado;

public class DataRowSet {

	private DataRow[] data;
	private int cursor;

	public DataRowSet(DataRow[] data) {
		this.data = data;
		// -1 sits before the first row; the first next() moves it to 0.
		this.cursor = -1;
	}

	public int getSize() {
		return data.length;
	}

	public boolean inRange(int c) {
		return (c >= 0 && c < data.length);
	}

	public boolean previous() throws Exception {
		cursor--;
		return inRange(cursor);

	}

	/**
	 * The cursor moves even past either end: with two rows, a third next() sets it to 2 and
	 * returns false, and a following previous() brings it back to 1.
	 */
	public boolean next() throws Exception {
		cursor++;
		return inRange(cursor);
	}

    /**
     * With no rows, length minus one is -1, so this holds before any next().
     */
    public boolean isLast() throws Exception {
        return cursor == data.length - 1;
    }
    
	public Object getObject(String name) {
		return data[cursor].get(name.toUpperCase());
	}

	public Object getObject(int i) {
		return data[cursor].get(i);
	}

	public String getString(String name) {
		Object o = this.getObject(name);

		return o instanceof String ? (String) o
				: ((o != null) ? o.toString() : null);
	}

	public String getString(int i) {
		Object o = this.getObject(i);
		return o instanceof String ? (String) o
				: ((o != null) ? o.toString() : null);
	}

	public int getInt(String name) {
		Object o = this.getObject(name);
		return (o != null) ? ((Number) o)
				.intValue() : 0;
	}

	public int getInt(int i) {
		Object o = this.getObject(i);
		return (o != null) ? ((Number) o).intValue()
				: 0;
	}

	public java.sql.Date getDate(String name) {
		// DataUtil stores DATE columns as Timestamp, and the Date keeps the same millisecond
		// value; any other non-null type throws ClassCastException.
		java.sql.Timestamp ts = (java.sql.Timestamp) this.getObject(name);
		java.sql.Date da = null;
        if(ts != null) {
        	da = new java.sql.Date(ts.getTime());
        }
		return da;
	}

	public java.sql.Date getDate(int i) {
		java.sql.Timestamp ts = (java.sql.Timestamp) this.getObject(i);
		java.sql.Date da = null;
		if (ts != null) {
			da = new java.sql.Date(ts.getTime());
		}
		return da;
	}

	public java.math.BigDecimal getBigDecimal(String name) {
		return (java.math.BigDecimal) this.getObject(name);
	}

	public java.math.BigDecimal getBigDecimal(int i) {
		return (java.math.BigDecimal) this.getObject(i);
	}

	public java.sql.Timestamp getTimestamp(String name) {
		return (java.sql.Timestamp) this.getObject(name);
	}

	public java.sql.Timestamp getTimestamp(int i) {
		return (java.sql.Timestamp) this.getObject(i);
	}

	public double getDouble(String name) {
		Object o = this.getObject(name);
		return (o != null) ? ((Number) o)
				.doubleValue() : 0;
	}

	public double getDouble(int i) {
		Object o = this.getObject(i);
		return (o != null) ? ((Number) o)
				.doubleValue() : 0;

	}

	public boolean getBoolean(String name) {
		// Only an int value of exactly 1 gives true. The value is truncated first, so 1.7 counts
		// as true, and null counts as false.
		int r = this.getInt(name);
		return (r == 1);
	}

	public boolean getBoolean(int i) {
		int r = this.getInt(i);
		return (r == 1);
	}

	public long getLong(String name) {
		Object o = this.getObject(name);
		return (o != null) ? ((Number) o)
				.longValue() : 0;
	}

	public long getLong(int i) {
		Object o = this.getObject(i);
		return (o != null) ? ((Number) o).longValue()
				: 0;
	}

	public int getCursor() {
		return cursor;
	}

}
