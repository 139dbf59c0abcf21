/*
 * Base validation logic for a transmission. It holds the logic used for the contents and the
 * minimum and maximum content counts, checks single header fields, and checks the transmission as
 * a whole. The field checks treat a null or empty value as valid and write a code to the supplied
 * status, 0 on success; required fields are enforced separately by isComplete. isComplete and
 * isConsistent pass each content to that content's own logic and stop at the first non-zero code.
 * Subclasses supply createContent and can override canAddContent.
 */
package au.gov.welberel.mecpms.bom.transmission;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.DateTimeLogic;
import au.gov.welberel.mecpms.lib.business.BaseDetails;
import au.gov.welberel.mecpms.lib.business.BaseLogic;
import au.gov.welberel.mecpms.lib.utility.StringUtil;

import java.lang.reflect.Method;

import org.apache.log4j.Category;

public abstract class TransmissionLogic extends BaseLogic
  implements TransmissionContentHolderLogic
{
  // Static //
  private static Category s_log = Category.getInstance(TransmissionLogic.class);

  // Instance variables //
  private BaseLogic m_contentLogic = null;
  /**
   * Both bounds stay -1 only through the no-argument constructor; a -1 minimum never fails the
   * count check in isComplete.
   */
  private int m_minContent = -1;
  private int m_maxContent = -1;

  // Constants //
  public static final String DEFAULT_NAME = "TransmissionLogic";
  public static final String LOCATION_ID_PATTERN = "XXXXXXXX";

  // Constructors //
  public TransmissionLogic() { }

  public TransmissionLogic(BaseLogic contentLogic)
  {
    this(DEFAULT_NAME,contentLogic);
  }

  public TransmissionLogic(BaseLogic contentLogic,int minContent,int maxContent)
  {
    this(DEFAULT_NAME,contentLogic,minContent,maxContent);
  }

  /**
   * Chains to the full constructor with a content range of exactly one.
   */
  public TransmissionLogic(String name,BaseLogic contentLogic)
  {
    this(name,contentLogic,1,1);
  }

  public TransmissionLogic(
    String    name,
    BaseLogic contentLogic,
    int       minContent,
    int       maxContent)
  {
    // A null name falls back to DEFAULT_NAME.
    super(name != null ? name : DEFAULT_NAME);
    m_contentLogic = contentLogic;
    m_minContent = minContent;
    m_maxContent = maxContent;
  }

  // Public methods //
  public boolean canAddContent(
    TransmissionDetails   transmission,
    TransmissionContent   content,
    StatusResponseDetails status)
  {
    // The base accepts every content; subclasses narrow this.
    return true;
  }

  @Override
  public abstract TransmissionContent createContent();

  /**
   * Calls a public static no-argument createInstance method on the given class by reflection. Any
   * failure is logged and yields null, so callers must check the result. Failures include a
   * missing method, one that needs an instance, or one that returns something other than a
   * TransmissionLogic.
   */
  public static TransmissionLogic createInstance(Class type)
  { 
    TransmissionLogic result = null;

    try 
    {
      Method method = type.getMethod("createInstance",null);
      if (method != null)
      {
        result = (TransmissionLogic)method.invoke(null,null);
      }
    }
    catch (Exception e)
    {
      s_log.error("createInstance() - unable to create instance of "+type,e);
    }
    return result;
  }

  @Override
  public BaseLogic getContentLogic() { return m_contentLogic; }

  public int getMaxContent() { return m_maxContent; }

  public int getMinContent() { return m_minContent; }

  @Override
  public int isComplete(BaseDetails details) 
  { 
    // The checks run in a fixed order: date, location id, time, mode, minimum content count, then
    // each content. The first failure's code is returned and later checks are skipped; 0 means
    // complete.
    int                   result = 0;
    TransmissionDetails   transmission = (TransmissionDetails)details;
    String                date = transmission.getTransmissionDate();
    String                time = null;
    String                mode = null;
    TransmissionContent[] contents = null;

    if ((date == null) || (date.trim().length() == 0))
    {
      result = 9339;
      getLog().error("isCompleteTransmission: DateOfTransmission missing. Return code "+result);
    }
    else
    {
        // Only the part before the first dot is compared. "1.2" and "1" skip the location check,
        // while "10.0" (major part "10") and a null version require a location id.
        String version = transmission.getApiVersion();
        int dot = (version == null) ? -1 : version.indexOf(".");

        // Location id is only required for API versions other than 1.x
        if (version == null || !(dot < 0 ? version : version.substring(0, dot)).equals("1"))
        {
          if ((transmission.getLocationId() == null) || (transmission.getLocationId().trim().length() == 0))
          {
              result = 9321;

              getLog().error("isCompleteTransmission: LocationId missing. Return code "+result);
          }
        }

        if (result == 0)
        {
            if ((time = transmission.getTransmissionTime()) == null || (time.trim().length() == 0))
            {
              result = 9340;
              getLog().error("isCompleteTransmission: TimeOfTransmission missing. Return code "+result);
            }

            if (result == 0)
            {
                if ((mode = transmission.getMode()) == null || (mode.trim().length() == 0))
                {
                    result = 3035;
                    getLog().error("isCompleteTransmission: TransmissionMode missing. Return code "+result);
                }

                if (result == 0)
                {
                  // Fewer contents than the minimum gives 2007, and that non-zero result also
                  // stops the loop below.
                  if (transmission.getContents().length < getMinContent())
                  {
                    result = 2007;
                    getLog().error("isCompleteTransmission: Minimum number of content required for transmission not present. Return code "+result);
                  }

                  contents = transmission.getContents();
                  for (int i = 0; (result == 0) && (i < contents.length); i++)
                  {
                    // Contents that are not BaseDetails, or that have no logic attached, are
                    // skipped and count as complete.
                    if ((contents[i] instanceof BaseDetails) && (((BaseDetails)(contents[i])).getRawLogic() != null))
                    {
                      result = (((BaseDetails)(contents[i])).getRawLogic()).isComplete((BaseDetails)contents[i]);
                    }
                  }
                }
            }
        }
    }
    return result; 
  }

  @Override
  public int isConsistent(BaseDetails details) 
  { 
    int result = 0;

    // Only the contents are checked here, so a transmission with no contents is consistent (0).
    TransmissionContent[] contents = ((TransmissionDetails)details).getContents();
    for (int i = 0; (result == 0) && (i < contents.length); i++)
    {
      if ((contents[i] instanceof BaseDetails) && (((BaseDetails)(contents[i])).getRawLogic() != null))
      {
        result = (((BaseDetails)(contents[i])).getRawLogic()).isConsistent((BaseDetails)contents[i]);
      }
    }
    return result; 
  }

  public boolean isValidAction(
    TransmissionDetails   transmission,
    String                action,
    StatusResponseDetails status)
  {
    // An absent action is accepted; whether one is required is not decided here.
    if (action == null || (action.length() == 0))
    {
      status.setCode(0);
      return true;
    }
  	// TransmissionDetails starts this field as an empty string and its setter stores null as an
  	// empty string, so value is non-null.
  	String value = transmission.getContentType(); 
  	
	// Three rules apply, compared case-insensitively: the first group allows only STORE, the
	// second only REPORT, and PCI only PAY or PEND; any other type accepts any action. Example:
	// type "DPR" with action "store" fails with 9202, while type "XYZ" with any action passes.
	if ((value.equalsIgnoreCase("SDD") || 
		 value.equalsIgnoreCase("DVA") ||
		 value.equalsIgnoreCase("PCS") ||
		 value.equalsIgnoreCase("GEN") ||
		 value.equalsIgnoreCase("HST") ||
		 value.equalsIgnoreCase("NDD") ||
		 value.equalsIgnoreCase("DBS") ||
		 value.equalsIgnoreCase("UEC")) &&
	    !action.equalsIgnoreCase("STORE"))
	{		
		status.setCode(9202);//Invalid value
		return false;
	}
	else if ((value.equalsIgnoreCase("DPR") || 
			  value.equalsIgnoreCase("DPY") || 
			  value.equalsIgnoreCase("DVY") || 
			  value.equalsIgnoreCase("DVR") ||
			  value.equalsIgnoreCase("IMR") || 
			  value.equalsIgnoreCase("IME")) &&
		 !action.equalsIgnoreCase("REPORT"))
	{
		status.setCode(9202);//Invalid value
		return false;
	}
	else 
	{
		if (value.equalsIgnoreCase("PCI"))
		{
			if (!action.equalsIgnoreCase("PAY") &&
				!action.equalsIgnoreCase("PEND"))
			{
				status.setCode(9202);//Invalid value
				return false;	
			}
		}
		status.setCode(0);
		return true;
	}	
  }

  public boolean isValidApiVersion(
    TransmissionDetails   transmission,
    String                apiVersion,
    StatusResponseDetails status)
  {
	if (apiVersion == null || (apiVersion.length() == 0))
	{//No API Version to check
		status.setCode(0);
		return true;//valid
	}
	// Whitespace-only values such as " " reach this test and fail with 9202; upper-casing does not
	// change the length being tested.
	if (apiVersion.trim().toUpperCase().length() == 0) 
	{
      status.setCode(9202);//Invalid value. Not allowed to be blank.
      return false;//Invalid. Blank.
    }
	status.setCode(0);
	return true;//Found a value and it's not blank.
  }

  public boolean isValidContentType(
    TransmissionDetails   transmission,
    String                contentType,
    StatusResponseDetails status)
  {
	if (contentType == null || (contentType.length() == 0))
	{//No value to check.
		status.setCode(0);
		return true;//valid
	}
	else
	{
		// Matching is case-sensitive, unlike isValidAction, so "sdd" fails with 2999; the list is
		// the two action groups plus PCI.
		if (contentType.equals("SDD") || 
			contentType.equals("DVA") ||
			contentType.equals("PCS") ||
			contentType.equals("GEN") ||
			contentType.equals("HST") ||
			contentType.equals("NDD") ||
			contentType.equals("PCI") ||
			contentType.equals("DPR") || 
			contentType.equals("DPY") || 
			contentType.equals("DVY") || 
			contentType.equals("DVR") ||
			contentType.equals("IMR") || 
			contentType.equals("IME") ||
			contentType.equals("DBS") ||
			contentType.equals("UEC"))
		{
			status.setCode(0);
			return true;//valid
		}
		else
		{
			status.setCode(2999);//invalid
			return false;
		}
	}
  }

  public boolean isValidLocationId(
	TransmissionDetails   transmission,
	String                locationId,
	StatusResponseDetails status)
  {
	if (locationId == null || (locationId.length() == 0))
	{//No value to check.
		status.setCode(0);
		return true;//valid
	}
	else
	{
		// LOCATION_ID_PATTERN is interpreted by StringUtil.hasPattern; a mismatch gives 9201.
		if (!StringUtil.hasPattern(LOCATION_ID_PATTERN, locationId))
		{
			status.setCode(9201);//invalid pattern
			return false;
		}
		else
		{
			status.setCode(0);
			return true;//valid
		}
	}
  }

  public boolean isValidMode(
	TransmissionDetails   transmission,
	String                mode,
	StatusResponseDetails status)
  {
	if (mode == null || (mode.length() == 0))
	{//No value to check.
		status.setCode(0);
		return true;//valid
	}
	else
	{
		// Trimming and upper-casing first lets " t " pass as "T". TransmissionModeCodes accepts
		// only "P", "T" and "D", so "X" gives 9202.
		String value = mode.trim().toUpperCase();
		if (!TransmissionModeCodes.isValidCode(value))
		{
			status.setCode(9202);//invalid
			return false;
		}
		else
		{
			status.setCode(0);
			return true;//valid
		}
	}
  }       
	  
  public boolean isValidPmsProduct(
	TransmissionDetails   transmission,
	String                pmsProduct,
	StatusResponseDetails status)
  {
	// Accepts everything and leaves the status untouched, so it keeps whatever code an earlier
	// check set.
	return true;  
  }

  public boolean isValidPmsVersion(
	TransmissionDetails   transmission,
	String                pmsVersion,
	StatusResponseDetails status)
  {
	// Accepts everything and leaves the status untouched, like isValidPmsProduct.
	return true;  
  }
  
  public boolean isValidTransmissionDate(
	TransmissionDetails   transmission,
	String                transmissionDate,
	StatusResponseDetails status)
  {
	if (transmissionDate == null || (transmissionDate.length() == 0))
	{//No value to check.
		status.setCode(0);
		return true;//valid
	}
	else
	{
		// The shape check and DateTimeLogic's day-month-century-year date check both report 9201,
		// so the code does not say which one failed.
		if (!StringUtil.hasPattern("NNNNNNNN", transmissionDate))
		{
			status.setCode(9201);//invalid pattern
			return false;
		}
		else
		{
			if (!DateTimeLogic.isValidDDMMCCYYDate(transmissionDate))
			{
				status.setCode(9201);
				return false;
			}
			else
			{
				status.setCode(0);
				return true;//valid
			}
		}
	}
  }

  public boolean isValidTransmissionTime(
	TransmissionDetails   transmission,
	String                transmissionTime,
	StatusResponseDetails status)
  {
	if (transmissionTime == null || (transmissionTime.length() == 0))
	{//No value to check.
		status.setCode(0);
		return true;//valid
	}
	else
	{
		// The shape check and DateTimeLogic's hour-minute-second time check both report 9201, so
		// the code does not say which one failed.
		if (!StringUtil.hasPattern("NNNNNN", transmissionTime))
		{
			status.setCode(9201);//invalid pattern
			return false;
		}
		else
		{
			if (!DateTimeLogic.isValidHHMMSSTime(transmissionTime))
			{
				status.setCode(9201);
				return false;
			}
			else
			{
				status.setCode(0);
				return true;//valid
			}
		}
	}
  }

  public TransmissionLogic getLogicForVersion(String version,
		  									  boolean strict) 
  {
	  // Returns this logic whatever version or strictness is asked for.
	  return this;
  }
}
