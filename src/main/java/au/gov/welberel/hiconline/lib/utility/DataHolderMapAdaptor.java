/*
 * Exposes one fixed key of a Map as a DataHolder; setValue delegates to put and so returns the
 * previous value.
 */
package au.gov.welberel.hiconline.lib.utility;

import java.util.Map;

public class DataHolderMapAdaptor implements DataHolder {

	private Map m_map;
	private String m_key;

	public DataHolderMapAdaptor(Map map, String key) {
		m_map = map;
		m_key = key;
	}

public Object getValue() {
	return m_map.get(m_key);
}

public Object setValue(Object value) {
	return m_map.put(m_key, value);
}
}
