package au.gov.welberel.mecpms.bom.support;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
* Address Logic
* <P>
*  This class is the logic for the AddressDetails
* @see <A HREF="../../../../../au/gov/welberel/mecpms/bom/support/AddressDetails.html">AddressDetails</A>
*/
public class AddressLogic extends BaseLogic
{
  public final static String DEFAULT_NAME = "AddressLogic";
  /**
   * The logger is named after AddressDetails, not this class.
   */
  protected Category log = Category.getInstance(AddressDetails.class.getName());
  /**
   * Only when this is false may a postcode stand without a locality in isConsistent.
   */
  boolean m_availableLocalityField = true;
  boolean m_isClaimant;

  /* each template matches when all of its parts occur in the address line */
  protected static final String DEFAULT_GPO_TEXT[][] = { {"POST OFFICE", "BOX"}, {
    " GPO " }, {" GPO "}, {
    " GPO."}, {" G.P.O"}, {" G P O"}, {" GP O "}, {" G PO "}, {" G P O."}, {
    " G.P O."}, {" G P.O "}, {" G.P O "}, {" PO "}, {" P.O."}, {" P O "}, {
    " P.O "}, {" P O."}, {" PO."}};

  /**
   * Creates a new <code>AddressLogic</code> instance.
   *
   */
  public AddressLogic() {}

  /**
   * This little method was included to accommodate that the locality field is not avaliable in PERFORM file.
   * used in address logic constructor.
   */
  public AddressLogic(boolean localityAvailable)
  {    super();
    m_availableLocalityField = localityAvailable;
  }




  /**
   * Creates a new <code>AddressLogic</code> instance.
   * @param localityAvailable whether the locality field is available
   * @param isClaimant whether the address belongs to a claimant
   */
  public AddressLogic(boolean localityAvailable, boolean isClaimant)
  {
    super();
    m_availableLocalityField = localityAvailable;
    m_isClaimant = isClaimant;
  }

  /**
   * determines whether the address details is a complete address.
   *
   * @param <code>BaseDetails</code> the details object(in this case the address
   *      details).
   * @return <code>int</code> the status
   */
  public int isComplete(BaseDetails detail)
  {
    // Checks run in the order line one, locality, postcode, and only the first missing field is
    // reported; whitespace-only counts as missing.
    int iStatusCode = 0;
    AddressDetails details = (AddressDetails) detail;

    if(details.getLineOne() == null || details.getLineOne().trim().length() ==
      0)
    {
      iStatusCode = 9313;
      this.log.error("isCompleteAddress:Address Line1 missing. Return code " +
        iStatusCode);
      return iStatusCode;
    }

    if(details.getLocality() == null || details.getLocality().trim().length() ==
      0)
    {
      iStatusCode = 9314;
      this.log.error("isCompleteAddress:Address Locality missing. Return code " +
        iStatusCode);
      return iStatusCode;
    }

    if(details.getPostcode() == null || details.getPostcode().trim().length() ==
      0)
    {
      iStatusCode = 9315;
      this.log.error("isCompleteAddress:Address postcode missing. Return code " +
        iStatusCode);
      return iStatusCode;
    }
    return iStatusCode;
  }

  /**
   * This method checks if entire address field is consistant
   *
   * @param <code>BaseDetails</code> is supposed to be an AddressDetails
   * @returns <code>int</code> the errorStatusCode
   *
   * Returns:-
   *   0   : if the state of the object is consistent
   *   9313: if address line one is missing
   *   9314: if locality field is missing
   *   9315: if postcode field is missing
   *   9652: if a claimant address is only partly filled in
   */
  public int isConsistent(BaseDetails baseDetails)
  {
    // The checks return on the first failure in this order: line two without line one, locality
    // without line one, locality without postcode, postcode without locality.
    AddressDetails details = (AddressDetails) baseDetails;

    int statusCode = 0;
    /* line two requires line one */
    if(!isEmptyAddressLineTwo(details) && isEmptyAddressLineOne(details))
    {
      statusCode = 9313;
      this.log.error("isConsistentAddressDetails. Address Line one missing. Return code " +
        statusCode);
      return statusCode;
    }
    else
    /*
    a locality requires line one and a postcode
    */
    if(!isEmptyAddressLocality(details) && isEmptyAddressLineOne(details))
    {
      statusCode = 9313;
      this.log.error("isConsistentAddressDetails. Address Line one missing. Return code " +
        statusCode);
      return statusCode;
    }
    else if(!isEmptyAddressLocality(details) && isEmptyAddressPostCode(details))
    {
      statusCode = 9315;
      this.log.error("isConsistentAddressDetails. Address postcode missing. Return code " +
        statusCode);
      return statusCode;
    }


    /*
    * return statuscode 9314 if locality is missing and post code is avaliable, unless the locality field is not available.
    */

    if(m_availableLocalityField && isEmptyAddressLocality(details) && !isEmptyAddressPostCode(details))
    {
      statusCode = 9314;
      this.log.error("isConsistentAddressDetails. Address locality missing. Return code " +
        statusCode);
      return statusCode;
    }

    // For a claimant any part filled in requires all three of line one, locality and postcode,
    // while an address left fully empty stays consistent. Line two is not among them.
    if(m_isClaimant)
    {
      if(!isEmptyAddressLineOne(details) && (isEmptyAddressLocality(details) ||
          isEmptyAddressPostCode(details)))
        statusCode = 9652;
      else if(!isEmptyAddressLocality(details) &&
          (isEmptyAddressLineOne(details) || isEmptyAddressPostCode(details)))
        statusCode = 9652;
      else if(!isEmptyAddressPostCode(details) &&
          (isEmptyAddressLineOne(details) || isEmptyAddressLocality(details)))
        statusCode = 9652;
    }


    return statusCode;
  }

  /**
   * This method check if the LineOne element of the address passed as an
   * address details is an empty string.
   * @param AddressDetails object to be checked here
   * @return true if empty string, else return false
   */
  private boolean isEmptyAddressLineOne(AddressDetails details)
  {
    return (details.getLineOne() == null || details.getLineOne().trim().length() == 0);
  }

  /**
   * This method check if the LineTwo element of the address passed as an
   * address details is an empty string.
   * @param AddressDetails object to be checked here
   * @return true if empty string, else return false
   */
  private boolean isEmptyAddressLineTwo(AddressDetails details)
  {
    return (details.getLineTwo() == null || details.getLineTwo().trim().length() == 0);
  }

  /**
   * This method check if the Locality element of the address passed as an
   * address details is an empty string.
   * @param AddressDetails object to be checked here
   * @return true if empty string, else return false
   */
  private boolean isEmptyAddressLocality(AddressDetails details)
  {
    return (details.getLocality() == null || details.getLocality().trim().length() == 0);
  }

  /**
   * This method check if the PostCode element of the address passed as an
   * address details is an empty string.
   * @param AddressDetails object to be checked here
   * @return true if empty string, else return false
   */
  private boolean isEmptyAddressPostCode(AddressDetails details)
  {
    return (details.getPostcode() == null || details.getPostcode().trim().length() == 0);
  }

  /**
   * returns true if the given address line is a GPO address line
   *
   * @param <code> String </code> address
   * @return <code> true </code>or<code> false </code> if address does or does
   *       not contain a post Office address line
   */
  public static boolean isPostOfficeAddressLine(String pmsAddress)
  {
    if(pmsAddress==null)
      return false;
    boolean foundGPO = false;
    int cntParts;
    boolean templateMatches;

    // The padding lets a leading or trailing " PO " style part match at the ends of the line, as
    // with "PO BOX 5".
    pmsAddress = " " + pmsAddress.toUpperCase() + " ";
    for(int cntTemplates = 0;
      cntTemplates < DEFAULT_GPO_TEXT.length;
      cntTemplates++)
    {
      // Stays true only while every part of the current template has been found; the first missing
      // part ends the template.
      templateMatches = true;
      cntParts = 0;

      while(cntParts < DEFAULT_GPO_TEXT[cntTemplates].length &&
          templateMatches)
      {
        templateMatches = pmsAddress.indexOf(
            DEFAULT_GPO_TEXT[cntTemplates][cntParts++]) != -1;
      }

      if(templateMatches)
      {
        foundGPO = true;
        break;
      }
    }

    return foundGPO;
  }

  /**
   * The tokenizer splits on whitespace. Each token is searched as a substring of the state list,
   * so a short token such as "S" or "A" also matches, and so does anything inside a longer entry.
   * A null address throws here.
   */
  public boolean isStateLocality(String pmsAddress)
  {
    boolean foundSTATE = false;

    String STATES = "NSW,VIC,QLD,ACT,SA,NT,WA,TAS,N.S.W.,V.I.C.,Q.L.D.,A.C.T.,S.A.,N.T.,W.A.,T.A.S.,N.S.W,V.I.C,Q.L.D,A.C.T,S.A,N.T,W.A,T.A.S";
    StringTokenizer st = new StringTokenizer(pmsAddress);
    while(st.hasMoreTokens())
    {
      foundSTATE = STATES.indexOf(st.nextToken().toUpperCase()) != -1;
      if(foundSTATE)
        break;
    }
    return foundSTATE;
  }

  /**
   * Test if the lineOne is within length and is not a GPO Address
   * @param the address details
   * @param addr the value for line one, was checked in Combo
   * @param status the status to be returned
   * @return if the value is correct
   * Official status codes used.
   */
  public boolean isValidLineOne(AddressDetails addressDetails, String addr,
    StatusResponseDetails status)
  {
    // Empty is accepted because completeness is checked separately; the 40-character limit applies
    // before the GPO check.
    if(addr == null || addr.length() == 0)
    {
      /* return true */
      status.setCode(0);
      return true;
    }

    if(addr.length() > 40)
    {
      status.setCode(9201);
      return false;
    }

    // A residential line must not be a post office address; PostalAddressLogic overrides this to
    // allow one.
    if(isPostOfficeAddressLine(addr))
    {
      status.setCode(9202);
      return false;
    }
    status.setCode(0);
    return true;
  }

  /**
   * Test if the Line two is within length and is not a GPO Address
   * @param the address details
   * @param addr the value for line two, was checked in Combo
   * @param status the status to be returned
   * @return if the value is correct
   * Official status codes used.
   */
  public boolean isValidLineTwo(AddressDetails addressDetails, String addr,
    StatusResponseDetails status)
  {
    if(addr == null || addr.length() == 0)
    {
      /* return true */
      status.setCode(0);
      return true;
    }

    if(addr.length() > 40)
    {
      status.setCode(9201);
      return false;
    }

    if(isPostOfficeAddressLine(addr))
    {
      status.setCode(9202);
      return false;
    }
    status.setCode(0);
    return true;
  }

  /**
   * Test if the Locality is within length and is not a state
   * @param the address details
   * @param addr the locality value, was checked in Combo
   * @param status the status to be returned
   * @return if the value is correct
   * Official status codes used.
   */
  public boolean isValidLocality(AddressDetails addressDetails, String addr,
    StatusResponseDetails status)
  {
    if(addr == null || addr.length() == 0)
    {
      /* ok */
      status.setCode(0);
      return true;
    }

    if(addr.length() > 40)
    {
      status.setCode(9201);
      return false;
    }

    // The value is rejected when any of its words looks like a state abbreviation.
    if(isStateLocality(addr))
    {
      status.setCode(9202);
      return false;
    }
    status.setCode(0);
    return true;
  }

  /**
   * Tests if the postcode has the required numeric pattern and is positive
   *
   * @param <code> AddressDetails </code> details.
   * @param <code> String </code> postcode
   * @param <code> StatusResponseDetails </code> status
   * @return <code> boolean </code> indicating validity of the received postcode.
   * Official status codes used.
   */
  public boolean isValidPostcode(AddressDetails details, String postCode,
    StatusResponseDetails status)
  {
    if(postCode == null || postCode.length() == 0)
    {
      /* ok */
      status.setCode(0);
      return true;
    }

    // The postcode must start with four digits; 3 is passed on to StringUtil as given.
    if(!(StringUtil.hasPatternStart("NNNN", 3, postCode)))
    {
      status.setCode(9201);
      return false;
    }

    // A value that does not parse falls back to -1, so it is rejected along with 0000.
    if(StringUtil.parseInt(postCode, -1) <= 0)
    {
      status.setCode(9202);
      return false;
    }
    status.setCode(0);
    return true;
  }

}
