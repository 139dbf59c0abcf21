package au.gov.welberel.mecpms.bom.support;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Address Details
 * <P>
 *   This class has details for Address
 */

public class AddressDetails extends BaseDetails
{

  /**
   * Fields start empty and the setters turn null into an empty string, so the getters never return
   * null.
   */
  private String m_lineOne = "";
  private String m_lineTwo = "";
  private String m_locality = "";
  private String m_postCode = "";

  /*
    the following constants are the length of the column names as per
    DB2
  */
  public final static int MAX_DB2LENGTH_CLMT_ADDR_LINE1 = 24;
  public final static int MAX_DB2LENGTH_CLMT_ADDR_LINE2 = 24;
  public final static int MAX_DB2LENGTH_CLMT_LOCALITY   = 17;
  public final static int MAX_DB2LENGTH_CLMT_POSTCODE   =  4;


  public AddressDetails(){}

  public AddressDetails(AddressLogic logic) { super(logic); }

  /**
   * Gets the address line one.
   *
   * @return <code>String</code> line one of the address
   */
  public String getLineOne()
  {
    return this.m_lineOne;
  }

  /**
   * Gets the address line two.
   *
   * @return <code>String</code> line two of the address
   */
  public String getLineTwo()
  {
    return this.m_lineTwo;
  }

  /**
   * Gets the address  locality.
   *
   * @return <code>String</code> locality of the address
   */
  public String getLocality()
  {
    return this.m_locality;
  }

  /**
   * Gets the logic for this details.
   *
   * @return <code>AddressLogic</code> logic
   */
  public AddressLogic getLogic()
  {
    // The cast fails if the raw logic set through the base class is not an AddressLogic.
    return (AddressLogic) super.getRawLogic();
  }

  /**
   * Gets the address postcode.
   *
   * @return <code>String</code> postcode of the address
   */
  public String getPostcode()
  {
    return this.m_postCode;
  }

  /**
   * sets address line one.
   * @param <code>String</code> the claim address line one
   */
  public void setLineOne(String value)
  {
    if(value == null)
      this.m_lineOne = "";
    else
      this.m_lineOne = value;
  }

  /**
   * sets address line two.
   * @param <code>String</code> the claim address line two
   */
  public void setLineTwo(String value)
  {
    if(value == null)
      this.m_lineTwo = "";
    else
      this.m_lineTwo = value;
  }

  /**
   * sets address locality.
   * @param <code>String</code> the claim address locality
   */
  public void setLocality(String value)
  {
    if(value == null)
      this.m_locality = "";
    else
      this.m_locality = value;
  }

  /**
   * Sets the logic.
   *
   * @param logic <code>AddressLogic</code> the logic
   */
  public void setLogic(AddressLogic logic)
  {
    super.setRawLogic(logic);
  }

  /**
   * sets the address postcode.
   * @param <code>String</code> the claim address postcode
   */
  public void setPostcode(String value)
  {
    if(value == null)
      this.m_postCode = "";
    else
    this.m_postCode = value;
  }
}
