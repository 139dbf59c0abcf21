package au.gov.welberel.hiconline.lib.utility;

import java.util.Vector;

/**
 * A DataHolderVectorAdaptor is a simple DataHolder object, that wraps a Vector of Objects.
 * It only makes sense if the Vector is treated as if it only ever stores one object.
 *
 *
 */
public class DataHolderVectorAdaptor implements DataHolder {

	private Vector m_data;

	public DataHolderVectorAdaptor(Vector data) {
		m_data = data;
	}
/**********************************
* If no data is present then null is returned.
* Else the first element found is returned, NOT necessarily the first element that was ever added.
*/
	public Object getValue() {

		Object rtn = null;

		// An empty vector yields null rather than an index error.
		if (m_data.size() > 0) {
		
			rtn = m_data.get(0);
		}

		return rtn;
	}
/**********************************
* Replaces the held value, returning the previous one (or null if none was held).
*/
	public Object setValue(Object value) {

		Object rtn = null;

		// An empty vector gets the value appended and the call returns null. Otherwise only index
		// 0 is replaced, and any later elements are left untouched.
		if (m_data.size() == 0) {
		
			m_data.add(value);
		}
		else {

			rtn = m_data.set(0, value);
		}

		return rtn;
	}
}
