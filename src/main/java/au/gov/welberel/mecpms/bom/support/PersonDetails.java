package au.gov.welberel.mecpms.bom.support;

import au.gov.welberel.mecpms.lib.business.BaseDetails;

/**
 * Person Details
 * <P>
 *   This class has details for Person
 */
public class PersonDetails extends BaseDetails
{
  /**
   * String fields start empty and most setters turn null into an empty string.
   */
  private String m_firstName = "";
  private String m_lastName = "";
  private String m_pmsPatientReference = "";
  private String m_secondInitial = "";
  private String m_dateOfBirth = "";
  private String m_gender = "";
  private String m_phoneNum = "";
  private String m_atsiIndicator = "";
  private String m_communityCode = "";
  private String m_fileNum = "";
  /**
   * Addresses start as null; there is no setter for the postal address here, so it is only set
   * elsewhere or stays null.
   */
  private AddressDetails m_residentialAddress = null;
  private AddressDetails m_postalAddress = null;


  public PersonDetails(){}

  public PersonDetails(PersonLogic logic) { super(logic); }
  /**
   * Gets the patient atsiIndicator
   *
   * @return <code>String</code> atsi Indicator
   */
  public String getAtsiIndicator()
  {
    return m_atsiIndicator;
  }

  /**
   * Gets the patient community Code
   *
   * @return <code>String</code> community Code
   */
  public String getCommunityCode()
  {
    return m_communityCode;
  }

  /**
   * Gets the patient contact phone number.
   *
   * @return <code>String</code> patient contact phone number
   */
  public String getContactPhone()
  {
    return m_phoneNum;
  }

  /**
   * Gets the patient date of birth.
   *
   * @return <code>String</code> patient date of birth
   */
  public String getDateOfBirth()
  {
    return m_dateOfBirth;
  }

  /**
   * Gets the patient file number.
   *
   * @return <code>String</code> patient file number
   */
  public String getFileNum()
  {
    return m_fileNum;
  }

  /**
   * Gets the patient first name.
   *
   * @return <code>String</code> patient first name
   */
  public String getFirstName()
  {
    return m_firstName;
  }

  /**
   * Gets the patient gender.
   *
   * @return <code>String</code> patient gender
   */
  public String getGender()
  {
    return m_gender;
  }

  /**
   * Gets the patient last name.
   *
   * @return <code>String</code> patient last name
   */
  public String getLastName()
  {
    return m_lastName;
  }

  /**
   * Gets the logic for this details.
   *
   * @return <code>PersonLogic</code> logic
   */
  public PersonLogic getLogic()
  {
    return (PersonLogic) super.getRawLogic();
  }

  /**
   * Gets the patient reference.
   *
   * @return <code>String</code> patient reference
   */
  public String getPmsPatientReference()
  {
    return m_pmsPatientReference;
  }

  /**
   * Gets the patient Postal Address
   *
   * @return <code>AddressDetails</code> Postal Address
   */
  public AddressDetails getPostalAddress()
  {
    return m_postalAddress;
  }

  /**
   * Gets the patient Residential Address
   *
   * @return <code>AddressDetails</code> Residential Address
   */
  public AddressDetails getResidentialAddress()
  {
    return m_residentialAddress;
  }

  /**
   * Gets the patient second initial.
   *
   * @return <code>String</code> patient second initial
   */
  public String getSecondInitial()
  {
    return m_secondInitial;
  }

  /**
   * sets the patient atsiIndicator, stored in upper case.
   *
   * @param <code>String</code> atsi indicator
   */
  public void setAtsiIndicator(String atsiIndicator)
  {
    // Stored in upper case so the indicator matches the upper-case form used when it is validated.
    if(atsiIndicator == null)
      m_atsiIndicator = "";
    else
      m_atsiIndicator = atsiIndicator.toUpperCase();
  }

  /**
   * sets the patient community Code.
   *
   * @param <code>String</code> community Code
   */
  public void setCommunityCode(String communityCode)
  {
    if(communityCode == null)
      m_communityCode = "";
    else
      m_communityCode = communityCode;
  }

  /**
   * sets the patient contact phone number.
   *
   * @param <code>String</code> patient contact phone number
   */
  public void setContactPhone(String phoneNum)
  {
    if(phoneNum == null)
      m_phoneNum = "";
    else
      m_phoneNum = phoneNum;
  }

  /**
   * sets the patient date of birth. Ordered as dd,mm,ccyy.
   *
   * @param <code>String</code> patient date of birth
   */
  public void setDateOfBirth(String dob)
  {
    if(dob == null)
      m_dateOfBirth = "";
    else
      m_dateOfBirth = dob;
  }

  /**
   * sets the patient file number.
   *
   * @param <code>String</code> patient file number
   */
  public void setFileNum(String fileNum)
  {
    // Unlike the other setters, null is stored as given, so getFileNum may return null.
    m_fileNum = fileNum;
  }

  /**
   * sets the patient first name.
   *
   * @param <code>String</code> patient first name
   */
  public void setFirstName(String firstName)
  {
    if(firstName == null)
      m_firstName = "";
    else
      m_firstName = firstName;
  }

  /**
   * sets the patient gender. Usually contains F or M
   *
   * @param <code>String</code> patient gender
   */
  public void setGender(String gender)
  {
    // Stored in upper case to match the F and M codes.
    if(gender == null)
      m_gender = "";
    else
      m_gender = gender.toUpperCase();
  }

  /**
   * sets the patient last name.
   *
   * @param <code>String</code> patient last name
   */
  public void setLastName(String lastName)
  {
    if(lastName == null)
      m_lastName = "";
    else
      m_lastName = lastName;
  }

  /**
   * Sets the logic.
   *
   * @param logic <code>PersonLogic</code> the logic
   */
  public void setLogic(PersonLogic logic)
  {
    // Also passes the matching address logics to any addresses already attached; addresses
    // attached later are not updated. A null logic throws when either address is present.
    super.setRawLogic(logic);
    if ( m_residentialAddress != null )
    m_residentialAddress.setLogic(logic.getResidentialAddressLogic());
    if ( m_postalAddress != null )
    m_postalAddress.setLogic(logic.getPostalAddressLogic());
  }

  /**
   * sets the patient reference.
   *
   * @param <code>String</code> patient reference
   */
  public void setPmsPatientReference(String pmsPatientReference)
  {
    if(pmsPatientReference == null)
      m_pmsPatientReference = "";
    else
    m_pmsPatientReference = pmsPatientReference;
  }

  /**
   * sets the patient Residential Address.
   *
   * @param <code>AddressDetails</code> the residential address
   */
  public void setResidentialAddress(AddressDetails residentialAddress)
  {
    this.m_residentialAddress = residentialAddress;
  }

  /**
   * sets the patient second initial.
   *
   * @param <code>String</code> patient second initial
   */
  public void setSecondInitial(String secondInitial)
  {
    m_secondInitial = secondInitial == null ? "" : secondInitial;
  }
}
