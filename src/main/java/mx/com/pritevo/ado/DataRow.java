/*
 * A HashMap of column values that also records each new key's insertion position in idxMap, so
 * get(int) can read a value by its 1-based column number.
 */
package mx.com.pritevo.ado;

import java.util.HashMap;

public class DataRow extends HashMap {

	private static final long serialVersionUID = 1L;
	HashMap idxMap;
	int idx = -1;

	public DataRow(int size) {
		super(size);
		idxMap = new HashMap(size);
	}

	public DataRow() {
		idxMap = new HashMap();
	}

	public Object put(Object key, Object value) {
		if (!super.containsKey(key))
			idxMap.put(++idx, key);
		return super.put(key, value);
	}

	// Column index is 1-based, as in JDBC
	public Object get(int i) {
		Object key = idxMap.get(i - 1);
		return super.get(key);
	}

}
