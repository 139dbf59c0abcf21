/*
 * Exposes one key of a DataMapper as a DataHolder, so reads and writes go straight to the mapper
 * under that fixed key.
 */
package au.gov.welberel.hiconline.lib.utility;

public class DataHolderDataMapperAdaptor implements DataHolder {

	private DataMapper m_mapper;
	private String m_key;

	public DataHolderDataMapperAdaptor(DataMapper mapper, String key) {
		m_mapper = mapper;
		m_key = key;
	}

public Object getValue() {
	return m_mapper.get(m_key);
}

public Object setValue(Object value) {
	return m_mapper.put(m_key, value);
}
}
