/*
 * Holds one session's settings in a sorted map keyed by element name, with defaults for
 * transmission type, the three Pms entries and the time zone flag set at construction. Most
 * setters pass the value to a validator on the TransmissionLogic singleton, which writes a code
 * into a StatusCode; the value is stored only when that code is 0, and the code is returned to the
 * caller. Some setters also push the value to the parent session's adaptor or originator. The
 * eClaiming values are kept in private fields as well as in the map because
 * setUseFinancialInstitutionId reads them to configure the parent. Those setters therefore have to
 * run before it.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.client.business.TransmissionLogic;
import au.gov.welberel.hiconline.lib.business.StatusCode;
import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.StringUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/**
 * a simple container for session data
 */
public class SessionData extends LoggingObject
{
    /**
     * Keys are matched exactly, so lookups are case-sensitive. Values are Strings, except
     * TimeZoneLocalise, which holds a Boolean.
     */
    private Map                             m_elements  = new TreeMap();
    /**
     * Owning session; it receives the location, the originator details and either the unique id
     * generator or the eClaiming transaction id.
     */
    private MdpSession                      m_parent;
    /**
     * This and the next four fields stay null until their setter passes validation;
     * setUseFinancialInstitutionId reads them as they are at that moment.
     */
    private String                          m_financialInstitutionId;
    private String                          m_eClaimingTransmissionNum;
    private String                          m_eClaimingClaimType;
    private String                          m_eClaimingEntryType;
    private String                          m_eClaimingTransactionId;
    /**
     * Only kept in this field, never in the map; it is upper-cased on set so that the "Y" test in
     * setUseFinancialInstitutionId matches "y" too.
     */
    private String                          m_useEClaimingTransactionId;

    /**
     * Stored at construction, and again when setTransmissionType receives an empty value that the
     * validator accepts.
     */
    public static final String              DEFAULT_TRANSMISSION_TYPE = "P";
    public static final String              CODE_NOT_SPECIFIED = "NOT SPECIFIED";

    public SessionData(MdpSession parent)
    {
        super();
        m_parent = parent;

        // Defaults mean these keys exist even if the client never sets them.
        m_elements.put("TransmissionType", DEFAULT_TRANSMISSION_TYPE);
        m_elements.put("PmsProduct", CODE_NOT_SPECIFIED);
        m_elements.put("PmsVersion", CODE_NOT_SPECIFIED);
        m_elements.put("PmsVendor", CODE_NOT_SPECIFIED);
        m_elements.put("TimeZoneLocalise", Boolean.FALSE);
    }

    /**
     * Casts the stored value to String; a name that was never set gives null.
     */
    public String get(String name)
    {
        return (String) m_elements.get(name);
    }

    public String getServerName()
    {
        return (String) m_elements.get("Server");
    }

    /**
     * On a zero validation code the value is upper-cased before storing, so "ab12" is stored as
     * "AB12", and the same form goes to the adaptor. On a non-zero code nothing changes and that
     * code is returned.
     */
    public int setLocationId(String value)
    {
        getLogger().debug("setLocationId: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidLocationId(null, value, rval);
        if (rval.getCode() == 0)
        {
        String v = value.toUpperCase();
        m_elements.put("LocationID", v);
            m_parent.getAdaptor().setLocation(v);
        }
        return rval.getCode();
    }

    public int setFinancialInstitutionId(String value)
    {
        getLogger().debug("setFinancialInstitutionId: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidFinancialInstitutionId(null, value, rval);
        if (rval.getCode() == 0)
        {
            m_elements.put("FinancialInstitutionId", value);
            m_financialInstitutionId = value;
        }
        return rval.getCode();
    }

    public int setEClaimingTransmissionNum(String value)
    {
        getLogger().debug("setEClaimingTransmissionNum: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidEClaimingTransmissionNum(null, value, rval);
        if (rval.getCode() == 0)
        {
            m_elements.put("EClaimingTransmissionNum", value);
            m_eClaimingTransmissionNum = value;
        }
        return rval.getCode();
    }

    public int setEClaimingClaimType(String value)
    {
        getLogger().debug("setEClaimingClaimType: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidEClaimingClaimType(null, value, rval);
        if (rval.getCode() == 0)
        {
            m_elements.put("EClaimingClaimType", value);
            m_eClaimingClaimType = value;
        }
        return rval.getCode();
    }

    public int setEClaimingEntryType(String value)
    {
        getLogger().debug("setEClaimingEntryType: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidEClaimingEntryType(null, value, rval);
        if (rval.getCode() == 0)
        {
            // Upper-cased form goes to both the map and the field that
            // setUseFinancialInstitutionId later hands to the parent.
            String v = value.toUpperCase();
            m_elements.put("EClaimingEntryType", v);
            m_eClaimingEntryType = v;
        }
        return rval.getCode();
    }

    /**
     * Stores the flag and then configures the parent session from values already set. If the
     * eClaiming setters have not yet run, the parent receives nulls for them, so callers must set
     * those first.
     */
    public int setUseFinancialInstitutionId(String value)
    {
        getLogger().debug("setUseFinancialInstitutionId: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidUseFinancialInstitutionId(null, value, rval);
        if (rval.getCode() == 0)
        {
            String v = value.toUpperCase();
            m_elements.put("UseFinancialInstitutionId", v);

            // put in transaction id if required.
            if(!"Y".equals(m_useEClaimingTransactionId))
            {
                m_parent.setUniqueIdGenerator(
                    m_financialInstitutionId,
                    m_eClaimingTransmissionNum,
                    m_eClaimingClaimType,
                    m_eClaimingEntryType
                    );
            }
            else
            {
                m_parent.setEClaimingTransactionId(m_eClaimingTransactionId);
            }
        }
        return rval.getCode();
    }

    public int setEClaimingTransactionId(String value)
    {
        getLogger().debug("setEClaimingTransactionId: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidEClaimingTransactionId(null, value, rval);
        if (rval.getCode() == 0)
        {
            m_elements.put("EClaimingTransactionId", value);
            m_eClaimingTransactionId = value;
        }
        return rval.getCode();
    }

    public int setUseEClaimingTransactionId(String value)
    {
        getLogger().debug("setUseEClaimingTransactionId: " + "value '" + value + "," );
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidUseEClaimingTransactionId(null, value, rval);
        if (rval.getCode() == 0)
            m_useEClaimingTransactionId = value.toUpperCase();
        return rval.getCode();
    }

    /**
     * Not validated; always returns 0.
     */
    public int setMdpAuthCert(String value)
    {
        m_elements.put("MdpAuthCert", value);
        return 0;
    }

    public int setPmsProduct(String value)
    {
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidPmsProduct(null, value, rval);
        if (rval.getCode() == 0)
        {
            m_elements.put("PmsProduct", value);
            m_parent.getAdaptor().getOriginator().setProduct(value);
        }

        return rval.getCode();
    }
    
    public int setPmsVersion(String value)
    {
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidPmsVersion(null, value, rval);
        if (rval.getCode() == 0)
        {
            m_elements.put("PmsVersion", value);
            m_parent.getAdaptor().getOriginator().setMajorVersion(value);
        }

        return rval.getCode();
    }

    /**
     * Stores under whatever name is given; SetSessionElementController passes upper-cased
     * AUTHPROXY names here.
     */
    public int setProxyElement(String name, String value)
    {
        m_elements.put(name, value);
        return 0;
    }

    public int setRecipientId(String recipientId)
    {
        getLogger().debug("setRecipientId:" );
        // At this stage we're only validating recipientId
        // shouldn't trip but just to make sure
        int rval = 0;
        // An empty id returns 9202 and leaves any earlier Recipient in place.
        if (recipientId.length() == 0)
        {
            rval = 9202;
            getLogger().error("setRecipientId: Invalid Recipient id '" + recipientId + "' . Return code " + rval);
            return rval;
        }

        m_elements.put("Recipient", recipientId);

        return rval;
    }

    public int setSender(String value)
    {
        m_elements.put("Sender", value);
        return 0;
    }

    public int setServerName(String serverName)
    {
        getLogger().debug ("setServerName - value: '" + serverName + "'" );
        int rval = 0;
        if (serverName.length() == 0)
        {
            rval = 9202;
            getLogger().error("setServerName: Invalid server name. Return code " + rval);
            return rval;
        }

        // validate server name
        try
        {
            if (!serverName.startsWith("http://") && !serverName.startsWith("https://"))
                serverName = "http://" + serverName;

            // Built only to check the syntax; the string, not the URL object, is kept.
            new URL(serverName);
        }
        catch (MalformedURLException ex)
        {
            rval = 9202;
            getLogger().error("setServerName: Url for content type is malformed. Url '" + serverName, ex);
            return rval;
        }

        m_elements.put("Server", serverName);

        return rval;

    }

    public int setTransmissionType(String type)
    {
        getLogger().debug("setTransmissionType: " + type);
        StatusCode rval = new StatusCode();
        TransmissionLogic.getInstance().isValidMode(null, type, rval);
        if (rval.getCode() == 0)
        {
            // Reached only when the validator returned 0, so an empty value it accepts is replaced
            // by the default.
            if (StringUtil.isEmptyString(type))
            {
                type = DEFAULT_TRANSMISSION_TYPE;
                getLogger().debug("setTransmissionType: Invalid value. Defaulting to 'P' instead");
            }

            m_elements.put("TransmissionType", type);
        }
        return rval.getCode();
    }
    
    /**
     * Not validated; always returns 0 and overwrites the "NOT SPECIFIED" default.
     */
    public int setPmsVendor(String value)
    {
        getLogger().debug("setPmsVendor: " + value);
        int rval = 0;
        m_elements.put("PmsVendor", value);
        m_parent.getAdaptor().getOriginator().setVendor(value);
        return rval;
    }

    public String isTimeZoneLocalising()
    {
        // Reports the Boolean stored under TimeZoneLocalise as "Y" or "N".
        return m_elements.get("TimeZoneLocalise").equals(Boolean.TRUE)? "Y": "N";
    }
    public int setTimeZoneLocalising(String value)
    {
        int rval = 0;
        // Only the first character matters and both cases are listed: "yes" and "True" give TRUE,
        // "no" and "f" give FALSE, while "x" or an empty value gives 9202 and leaves the flag
        // unchanged.
        if (value == null || value.length() == 0 || "YyTtNnFf".indexOf(value.charAt(0)) < 0)
            rval = 9202;
        else
        {
            Boolean b = ("YyTt".indexOf(value.charAt(0)) >= 0) ? Boolean.TRUE : Boolean.FALSE;
            m_elements.put("TimeZoneLocalise", b);

        }

        getLogger().debug(
            "setTimeZoneLocalising: " + value + ", rval=" + rval);

        return rval;
    }

    public int setSystemProperty(String name, String value)
    {
        // Sets a JVM-wide property, so it affects every session in the process, not just this one.
        System.setProperty(name, value);
        return 0;
    }

    /**
     * Returns the live map itself, so changes made through it change this session's data.
     */
    protected Map getElementsMap()
    {
        return m_elements;
    }
}
