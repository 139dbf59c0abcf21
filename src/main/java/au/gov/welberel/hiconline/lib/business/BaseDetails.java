package au.gov.welberel.hiconline.lib.business;

import au.gov.welberel.hiconline.lib.utility.Visitable;

import java.io.Serializable;

/**
 * aggregate business object api
 *
 */
public interface  BaseDetails extends Cloneable,Comparable,Serializable,Visitable {
	/**
	 * get parent
	 * @return parent
	 */
	public BaseDetails getParent();
	
	/**
	 * set parent
	 * @param parent
	 */
	public void setParent(BaseDetails parent);
	
	/**
	 * get raw (business) logic
	 * @return logic
	 */
	public BaseLogic getRawLogic();
	
	/**
	 * set raw (business) logic
	 * @param logic
	 */
	public void setRawLogic(BaseLogic logic);
	
	/**
	 * get primary key
	 * @return primary key
	 */
	public Comparable getPrimaryKey();

	/**
	 * set primary key
	 * @param primaryKey
	 */
	public void setPrimaryKey(Comparable primaryKey);
		
	/**
	 * clone
	 * @return clone
	 */
	public Object clone();
}
