package au.gov.welberel.mecpms.bom.support;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;

import org.apache.log4j.Category;

/**
 * Postal Address Logic
 * <P>
 * This class is the logic for postal AddressDetails
 */
public class PostalAddressLogic extends AddressLogic
{
  public final static String DEFAULT_NAME = "PostalAddressLogic";
  /**
   * These fields hide those of AddressLogic, and the inherited isConsistent reads the parent's
   * copies, so the flags set by these constructors do not affect that check.
   */
  protected Category log = Category.getInstance(AddressDetails.class.getName());
  boolean m_availableLocalityField = true;
  boolean m_isClaimant;

  /**
   * Creates a new <code>PostalAddressLogic</code> instance.
   */
  public PostalAddressLogic()
  {
    super();
  }

  /**
   * This little method was included to accommodate that the locality field is
   * not avaliable in PERFORM file. used in address logic constructor.
   */
  public PostalAddressLogic(boolean localityAvailable)
  {
    super();
    m_availableLocalityField = localityAvailable;
  }

  /**
   * Creates a new <code>PostalAddressLogic</code> instance.
   *
   * @param localityAvailable whether the locality field is available
   * @param isClaimant whether the address belongs to a claimant
   */
  public PostalAddressLogic(boolean localityAvailable, boolean isClaimant)
  {
    super();
    m_availableLocalityField = localityAvailable;
    m_isClaimant = isClaimant;
  }

  /**
   * Test if the lineOne is within length; a postal line one may be a GPO Address
   *
   * @param the address details
   * @param addr the value for line one, was checked in Combo
   * @param status the status to be returned
   * @return if the value is correct

   * Official status codes used.
   */
  public boolean isValidLineOne(AddressDetails details,
      String addressLineOne, StatusResponseDetails status)
  {
    // Same length check as in AddressLogic but without the GPO test, since a postal address may be
    // a post office box.
    if(addressLineOne == null || addressLineOne.length() == 0)
    {
      /* return true */
      status.setCode(0);
      return true;
    }

    if(addressLineOne.length() > 40)
    {
      status.setCode(9201);
      return false;
    }
    status.setCode(0);
    return true;
  }
}
