package au.gov.welberel.hiconline.lib.business;

/**
 * aggregate business object api with array representation for collections
 * <p>
 * this interface provides additional methods over {@link BaseDetails BaseDetails}
 * to access business internal collections referenced as arrays.
 * </p>
 *
 */
public interface ArrayBaseDetails extends BaseDetails {
	/**
	 * get element as detail
	 * @param index 
	 * @return detail
	 */
	public BaseDetails getElement(String index);
	
	/**
	 * get set of elements
	 * @return details
	 */
	public BaseDetails[] getDetails();

	/**
	 * set element for a named collection
	 * @param collectionName type
	 * @param details
	 */
	public void setElement(String collectionName,BaseDetails details);
	
	/**
	 * set elements for named collections
	 * @param collectionName 
	 * @param details
	 */
	public void setDetails(String[] collectionName,BaseDetails[] details);
	
	/**
	 * trim collections
	 * @return trimmed details
	 */
	public ArrayBaseDetails trim();
	
	/**
	 * get size
	 * @return size
	 */
	public int size();
}
