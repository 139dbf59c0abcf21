package au.gov.welberel.hiconline.lib.business;

/**
 * In Hiconline, a Path defines a context for a Details instance.  This is
 * encapsulated in this class so that the descendant Search and Details classes
 * have access to a common interface to get or set the path
 */
public class Path {
	
	/**
	 * The actual path to this class instance.  
	 */
	private String m_value;
	
	/**
	 * Constructor for a path with an unknown associated value
	 */
	public Path(){
		// The path starts as null, so getPath and toString return null until a value is set.
		this(null);
	}

	/**
	 * constructor for this path
	 * @param pathValue the value of the path
	 */
	public Path(String pathValue) {
		m_value   = pathValue;
	}

	/**
	 * returns the value of the path for the context
	 * @return the value of the bean's path
	 */
	public String getPath() {
		return m_value;
	}

	/**
	 * sets the path value for the context of the containing details object
	 * @param pathValue the value of the path for the context in the class instance
	 */
	public void setPath(String pathValue) {
		m_value = pathValue;
	}
	
	/**
	 * Standard override to provide a string representation of this path.
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// This may return null, unlike the usual toString contract, so callers concatenating paths
		// should allow for it.
		return m_value;
	}

}
