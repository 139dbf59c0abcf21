package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.VisitableObject;
import au.gov.welberel.mecpms.lib.utility.Visitor;

import java.util.Vector;

/*
  Transmission details /details of a transmission. 
 */
public class TransmissionDetails extends BaseDetails
     implements VisitableObject
{
  // Instance variables //
  private String    m_action = "";
  private String    m_contentType = "";
  private String    m_transmissionDate = "";
  private String    m_transmissionTime = "";
  private String    m_apiVersion = "";
  private String    m_pmsPlatform = "";
  private String    m_pmsProduct = "";
  private String    m_pmsVersion = "";
  private String    m_mode = "";
  private String    m_transmissionId = "";
  private String    m_errorCode = "";
  private String    m_locationId = "";
  private String    m_registrationId = "";
  /**
   * The list keeps insertion order, and the visitor walks the contents in that order.
   */
  private Vector<TransmissionContent>    m_contents = new Vector<TransmissionContent>();

  // Constructors //
  /**
   * Default constructor.
   */
  public TransmissionDetails() {}

  public TransmissionDetails(TransmissionLogic logic)
  {
    super(logic);
  }
 
  // Public methods //
  public void addContent(TransmissionContent content)
  {
    // Null and duplicate entries are both accepted. getContent and setLogic skip nulls, but
    // visitChildren does not.
    m_contents.add(content);
    if (content instanceof BaseDetails) 
    {
      ((BaseDetails)content).setParent(this);
    }
  }

  /** 
   * Get the action for this transmission.
   *
   * @return action of this transmission.
   */
  public String getAction() { return m_action; }

  /** 
   * Get the version number of the API used by this transmission.
   *
   * @return version number of the API being used.
   */
  public String getApiVersion() { return m_apiVersion; }

  /**
   * Get a transmission content based on an id.
   *
   * @param id id of the content to retrieve.
   * @return content element found, null if no matching content could be found.
   */
  public TransmissionContent getContent(String id)
  {
    TransmissionContent content = null;

    for (int i = 0; i < m_contents.size(); i++)
    {
      // Contents whose id is null never match, and StringifiedTransmissionContent always returns a
      // null id.
      if ((content = m_contents.get(i)) != null)
      {
        String cid = content.getId();

        if ((cid != null) && cid.equals(id)) { return content; }
      }
    }
    return null;
  }

  /** 
   * Get the list of contents that make up this transmission.
   *
   * @return list[] of contents.
   */
  public TransmissionContent[] getContents() 
  { 
    // This returns a fresh array, so changing it does not change the transmission. Its length is
    // what the count limits are checked against.
    return m_contents.toArray(
      new TransmissionContent[m_contents.size()]); 
  }

  /** 
   * Get the type of contents that are in this transmission.
   *
   * @return content type of this transmission.
   */
  public String getContentType() { return m_contentType; }

  /** 
   * Get the error code.
   *
   * @return error code, empty if not set.
   */
  public String getErrorCode() { return m_errorCode; }

  /** 
   * Get the location id (LIN) of the transmission.
   *
   * @return location id.
   */
  public String getLocationId() { return m_locationId; }

  /**
   * Get workflow logic.
   *
   * @return workflow logic for this transmission.
   */
  public TransmissionLogic getLogic() { return (TransmissionLogic)getRawLogic(); }

  /** 
   * Get the mode for this transmission.
   *
   * @return mode for this transmission.
   */
  public String getMode() { return m_mode; }

  /** 
   * Get the practise management system platform for this transmission.
   *
   * @return practise management system platform.
   */
  public String getPmsPlatform() { return m_pmsPlatform; }

  /** 
   * Get the practise management system product name for this transmission.
   *
   * @return practise management system product name.
   */
  public String getPmsProduct() { return m_pmsProduct; }

  /** 
   * Get the practise management system version for this transmission.
   *
   * @return practise management system version.
   */
  public String getPmsVersion() { return m_pmsVersion; }

  /** 
   * Get the PMS user registration id for this transmission.
   *
   * @return PMS user registration id.
   */
  public String getRegistrationId() { return m_registrationId; }

  /** 
   * Get the transmission date.
   *
   * @return transmission date.
   */
  public String getTransmissionDate() { return m_transmissionDate; }

  /** 
   * Get the transmission id.
   *
   * @return transmission id.
   */
  public String getTransmissionId() { return m_transmissionId; }

  /** 
   * Get the transmission time.
   *
   * @return transmission time.
   */
  public String getTransmissionTime() { return m_transmissionTime; }

  public boolean removeContent(TransmissionContent content)
  {
    // Only the first equal entry is removed. Returns false if the content was not present.
    return m_contents.remove(content);
  }

  public void setAction(String action) 
  { 
    if (action == null)
    {
      m_action = "";
    } 
    else 
    {
      // Action, content type and mode are stored in upper case. The other setters keep case, and a
      // null value becomes "".
      m_action = action.toUpperCase(); 
    }
  }

  public void setApiVersion(String version) { 
	  	if (version == null)
		{
		  m_apiVersion = "";
		} 
		else 
		{
		  m_apiVersion = version;
		}
  }

  public void setContentType(String type) 
  { 
    if (type == null)
    {
      m_contentType = "";
    } 
    else 
    {
      // Upper-casing the content type makes the case-sensitive checks in canAddContent compare
      // against upper-case values.
      m_contentType = type.toUpperCase(); 
    }
  }

  public void setLocationId(String id) 
  { 
    if (id == null)
    {
    	m_locationId = "";
    } 
    else 
    {
    	m_locationId = id;
    }
  }

  public void setLogic(TransmissionLogic twl)
  {
    setRawLogic(twl);
    // getLogic casts the stored logic back, and a null twl makes this line throw a
    // NullPointerException.
    BaseLogic cl = getLogic().getContentLogic();
    TransmissionContent content = null;

    for (int i = 0; (m_contents != null) && (i < m_contents.size()); i++)
    {
      if ((content = m_contents.get(i)) != null)
      {
        content.setContentLogic(cl);
      }
    }
  }

  public void setMode(String mode) 
  { 
    m_mode = (mode == null) ? "" : mode.toUpperCase(); 
  }

  public void setPmsPlatform(String platform) 
  { 
	  if (platform == null)
		{
			m_pmsPlatform = "";
		} 
	  	else 
	  	{
	  		m_pmsPlatform = platform;
	  	}
  }

  /**
   * Unlike the other setters, these two store null as given.
   */
  public void setPmsProduct(String product) { m_pmsProduct = product; }

  public void setPmsVersion(String version) { 
	  m_pmsVersion = version;
  }

  public void setRegistrationId(String id) 
  { 
	  if (id == null)
		{
		  m_registrationId = "";
		} 
	  else 
	  {
	    m_registrationId = id;
	  }

  }

  public void setTransmissionDate(String date) { 
	  if (date == null)
		{
		  m_transmissionDate = "";
		} 
	  else 
	  {
	    m_transmissionDate = date;
	  }
	  
  }

  public void setTransmissionId(String id) { 
	  if (id == null)
		{
		  m_transmissionId = "";
		} 
	  else 
	  {
	    m_transmissionId = id;
	  }
	  
  }

  public void setTransmissionTime(String time) { 
	  if (time == null)
		{
		  m_transmissionTime = "";
		} 
	  else 
	  {
	    m_transmissionTime = time;
	  }
	  
  }

  /**
   * Visit all the children of this node (including
   * other visitable object nodes and also non-visitable
   * object properties). 
   * 
   * TransmissionDetails has only (0..n) transmission contents. 
   *
   * @param visitor visitor to use for visiting children.
   * @exception Exception general exception for child visit failures.
   */
  @Override
  public void visitChildren(Visitor visitor)
    throws Exception
  {
    // Visits each content in list order; a null entry is passed to the visitor as is.
    for (int i = 0; i < m_contents.size(); i++)
    {
      visitor.visit(m_contents.get(i));
    }
  }

  /** 
   * Visit this node using the supplied visitor.  Delegates
   * to the visitor so this becomes specific to the type
   * of visitor being used.
   *
   * @param visitor visitor to use in visiting this node.
   * @exception Exception general exception for child visit failures.
   */
  @Override
  public void visitNode(Visitor visitor,boolean isFirst,boolean isLast) 
    throws Exception 
  { 
    ((TransmissionVisitor)visitor).visitTransmission(this,isFirst,isLast); 
  }
}
