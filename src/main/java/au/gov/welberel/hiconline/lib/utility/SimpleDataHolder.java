package au.gov.welberel.hiconline.lib.utility;

/**
 * Trivial holder for a single value.
 *
 */
public class SimpleDataHolder implements DataHolder {
	/**
	 * Not synchronized; callers sharing a holder between threads must lock around it themselves.
	 */
	private Object m_value;
	/**
	 * Create instance.
	 */
	public SimpleDataHolder() {
		this(null);
	}
	public SimpleDataHolder(Object value) {
		m_value = value;
	}
	/**
	 * @return the objects value.
	 */
	public Object getValue() {
		return m_value;
	}
	/**
	 * Set the objects value to the specified value and return the previous value.
	 * @param value
	 * @return the previous value of the object.
	 */
	public Object setValue(Object value) {
		Object old = m_value;
		m_value = value;
		return old;
	}

}
