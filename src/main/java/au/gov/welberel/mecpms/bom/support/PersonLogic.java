package au.gov.welberel.mecpms.bom.support;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.business.IndicatorCodes;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import org.apache.log4j.Category;

/**
 * Person Logic
 * <P>
 *  This class is the logic for PersonDetails
 *
 * @see <A HREF="../../../../au/gov/welberel/mecpms/bom/support/PersonDetails.html">PersonDetails</A>
 */
public class PersonLogic extends BaseLogic
{
  public static final String DEFAULT_NAME = "PersonLogic";
  private AddressLogic m_residentialAddressLogic = null;
  private AddressLogic m_postalAddressLogic = null;
  /**
   * The logger is named after PersonDetails.
   */
  protected Category log = Category.getInstance(PersonDetails.class.getName());

  /**
   * Construct a new PersonLogic without address logic.
   */
  public PersonLogic() {}

  /**
   * Construct a new PersonLogic with the default name and version and
   * association details
   *
   * @param residentialAddressLogic <code>AddressLogic</code> the asosicated
   *      residential AddressLogic
   * @param postalAddressLogic <code>AddressLogic</code> the asosicated
   *      postal AddressLogic
   */
  public PersonLogic(AddressLogic residentialAddressLogic,
    AddressLogic postalAddressLogic)
  {
    super();
    m_residentialAddressLogic = residentialAddressLogic;
    m_postalAddressLogic = postalAddressLogic;
  }

  /**
   * Construct a new PersonLogic with the specified name
   *
   * @param name <code>String</code> name of the new logic object
   */
  public PersonLogic(String name)
  {
    super(name == null ? DEFAULT_NAME : name);
  }

  /**
   * Utility for systems which require strict follow of details/logic pattern
   *
   * @return <code>AddressDetails</code> post address details
   */
  public AddressDetails createPostalAddress()
  {
    // The address logic is null unless this PersonLogic was built with the two-logic constructor.
    return new AddressDetails(this.getPostalAddressLogic());
  }

  /**
   * Utility for systems which require strict follow of details/logic pattern
   *
   * @return <code>AddressDetails</code> residential address details
   */
  public AddressDetails createResidentialAddress()
  {
    return new AddressDetails(this.getResidentialAddressLogic());
  }

  /**
   * PostalAddressLogic.
   */
  public AddressLogic getPostalAddressLogic()
  {
    return this.m_postalAddressLogic;
  }

  public AddressLogic getResidentialAddressLogic()
  {
    return this.m_residentialAddressLogic;
  }

  /**
   *  PersonLogic.isComplete
   * <P>
   * determines whether the person details are complete
   */
  public int isComplete(BaseDetails detail)
  {
    // Always reports complete; no person field is mandatory here.
    return 0;
  }


  /**
   * determines whether the Atsi Indicator is valid.
   *
   * @return <code>boolean</code> the state
   */
  public boolean isValidAtsiIndicator(PersonDetails details,
    String pmsIndicator, StatusResponseDetails status)
  {
    if(pmsIndicator == null || pmsIndicator.length() == 0)
    {
      status.setCode(0);
      return true;
    }

    // Leading and trailing spaces and case are forgiven during the check.
    if(!IndicatorCodes.isValidCode(pmsIndicator.trim().toUpperCase()))
    {
      status.setCode(9202);
      return false;
    }

    status.setCode(0);
    return true;
  }


  /**
   * determines whether the provided community code is in the correct format and
   * in the range
   *
   * @return <code>boolean</code> the state
   */
  public boolean isValidCommunityCode(PersonDetails details,
    String pmsCommunityCode, StatusResponseDetails status)
  {
    if(pmsCommunityCode == null || pmsCommunityCode.length() == 0)
    {
      status.setCode(0);
      return true;
    }

    // Only a start pattern of five characters is checked; 1 is passed on to StringUtil as given.
    if(!StringUtil.hasPatternStart("XXXXX", 1, pmsCommunityCode))
    {
      status.setCode(9201);
      return false;
    }

    status.setCode(0);
    return true;
  }

  /**
   * determines whether the provided contact phone number is in the correct
   * format and in the range.
   *
   * @return <code>boolean</code> the state
   */
  public boolean isValidContactPhone(PersonDetails details, String pmsContPhNum,
    StatusResponseDetails status)
  {
    if(pmsContPhNum == null || pmsContPhNum.length() == 0)
    {
      /* OK, is not mandatory */
      status.setCode(0);
      return true;
    }

    if(pmsContPhNum.length() > 19)
    {
      status.setCode(9201);
      return false;
    }

    status.setCode(0);
    return true;
  }

  /**
   * checks the date validity of a persons' date of birth
   *
   * @return <code>boolean</code> indicating the status of the date
   */
  public boolean isValidDateOfBirth(PersonDetails details,
    String pmsPatientdob, StatusResponseDetails status)
  {
    if(pmsPatientdob == null || pmsPatientdob.length() == 0)
    {
      status.setCode(0);
      return true;
    }

    // A date of birth is eight digits in the order dd mm ccyy, for example 01021990; the format is
    // checked before calendar validity.
    if(!(StringUtil.hasPattern("NNNNNNNN", pmsPatientdob)))
    {
      status.setCode(9201);
      return false;
    }

    if(!DateTimeLogic.isValidDDMMCCYYDate(pmsPatientdob))
    {
      status.setCode(9202);
      return false;
    }

    if(DateTimeLogic.isDateInFuture(pmsPatientdob))
    {
      status.setCode(9204);
      return false;
    }

    // Birth dates older than 130 years are rejected with their own code.
    if(DateTimeLogic.isDateTooOld(pmsPatientdob, 130))
    {
      status.setCode(9208);
      return false;
    }
    status.setCode(0);
    return true;
  }

  /**
   * validates a patient's first name length
   *
   * @return <code>boolean</code> indicating status
   */
  public boolean isValidFirstName(PersonDetails details, String pmsPatientfname,
    StatusResponseDetails status)
  {
    // Empty falls through to the success code below.
    if(pmsPatientfname == null || pmsPatientfname.length() == 0)
    {
      /* OK, is not mandatory */
    }
    else if(pmsPatientfname.length() > 40)
    {
      status.setCode(9201);
      return false;
    }

    status.setCode(0);
    return true;
  }

  /**
   * determines whether the provided gender is correct and in the correct format
   * and within the correct range.
   *
   * @return <code>boolean</code> state
   */
  public boolean isValidGender(PersonDetails details, String pmsGender,
    StatusResponseDetails status)
  {
    if(pmsGender == null || pmsGender.length() == 0)
    {
      status.setCode(0);
      return true;
    }

    // The value is trimmed and upper-cased before the check, so " m " passes.
    if(!GenderIndicatorCodes.isValidCode(pmsGender.trim().toUpperCase()))
    {
      status.setCode(9202);
      return false;
    }

    status.setCode(0);
    return true;
  }

  /**
   * validates a patient's surname length ensure the length is not great than 40
   *
   * @return <code>boolean</code> indicating status
   */
  public boolean isValidLastName(PersonDetails details, String pmsPatientname,
    StatusResponseDetails status)
  {
    if(pmsPatientname == null || pmsPatientname.length() == 0)
    {
      /* OK, is not mandatory */
    }
    else if(pmsPatientname.length() > 40)
    {
      status.setCode(9201);
      return false;
    }

    status.setCode(0);
    return true;
  }

  /**
   * determines whether the provided patient reference is correct and in the
   * correct format and range
   *
   * @return <code>boolean</code>indicating the status
   */
  public boolean isValidPmsPatientReference(PersonDetails details,
    String pmsPatientNum, StatusResponseDetails status)
  {
    if(pmsPatientNum == null || pmsPatientNum.length() == 0)
    {
      /* OK, as is not mandatory */
      status.setCode(0);
      return true;
    }

    if(pmsPatientNum.length() > 10)
    {
      status.setCode(9201);
      return false;
    }

    status.setCode(0);
    return true;
  }

  /**
   * validates the PMSPatientSnitial field
   * Returns status code 9201 if it is not a single character
   */
  public boolean isValidSecondInitial(PersonDetails details, String pmsSnitial,
    StatusResponseDetails status)
  {
    if(pmsSnitial == null || pmsSnitial.length() == 0)
    {
      /* ok */
    }
    else
    {
      // Exactly one character is required.
      if(!(StringUtil.hasPattern("X", pmsSnitial)))
      {
        status.setCode(9201);
        return false;
      }
    }

    status.setCode(0);
    return true;
  }
}
