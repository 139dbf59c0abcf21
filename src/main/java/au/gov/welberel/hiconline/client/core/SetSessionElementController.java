/*
 * Routes one name/value pair to the matching SessionData setter, or to the session for
 * LogicPackDir. doWork tests the name against each known element in a fixed order, puts the
 * setter's code into rval and returns true only when that code is 0. Names are compared without
 * regard to case. Names beginning with "system." or with the AUTHPROXYUSERID or AUTHPROXYPASSWD
 * prefixes are matched by prefix. Any other unknown name gives 2004.
 */
package au.gov.welberel.hiconline.client.core;

import au.gov.welberel.hiconline.lib.business.StatusCode;

/**
 * Controller for setting elements in the session
 *
 */
public class SetSessionElementController extends BaseController
{
    /**
     * Target for every setter call except LogicPackDir.
     */
    private SessionData         m_sessionData;
    private String              m_elementName;
    private String              m_elementValue;

    public SetSessionElementController(MdpSession session, SessionData sessionData, String elementName, String elementValue)
    {
        super(session);

        m_sessionData = sessionData;
        m_elementName = elementName;
        m_elementValue = elementValue;
    }

    protected boolean doWork(StatusCode rval)
    {
        // some values are just initialisations and/or don't need checking so
        // are basically put in the map blindly
        if (m_elementName.length() > 7 && m_elementName.substring(0, 7).equalsIgnoreCase("system."))
        {
            rval.setCode(m_sessionData.setSystemProperty(m_elementName.substring(7), m_elementValue));
            return rval.getCode() == 0;
        }
        if (m_elementName.equalsIgnoreCase("Server"))
        {
            rval.setCode(m_sessionData.setServerName(m_elementValue));
            return rval.getCode() == 0;
        }
        if (m_elementName.equalsIgnoreCase("LocationID"))
        {
            rval.setCode(m_sessionData.setLocationId(m_elementValue));
            return rval.getCode() == 0;
        }
        if (m_elementName.equalsIgnoreCase("FinancialInstitutionId"))
        {
            rval.setCode(m_sessionData.setFinancialInstitutionId(m_elementValue));
            return rval.getCode() == 0;
        }
        if (m_elementName.equalsIgnoreCase("EClaimingTransmissionNum"))
        {
            rval.setCode(m_sessionData.setEClaimingTransmissionNum(m_elementValue));
            return rval.getCode() == 0;
        }
        if (m_elementName.equalsIgnoreCase("EClaimingClaimType"))
        {
            rval.setCode(m_sessionData.setEClaimingClaimType(m_elementValue));
            return rval.getCode() == 0;
        }
        if (m_elementName.equalsIgnoreCase("EClaimingEntryType"))
        {
            rval.setCode(m_sessionData.setEClaimingEntryType(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("UseFinancialInstitutionId"))
        {
            rval.setCode(m_sessionData.setUseFinancialInstitutionId(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("EClaimingTransactionId"))
        {
            rval.setCode(m_sessionData.setEClaimingTransactionId(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("UseEClaimingTransactionId"))
        {
            rval.setCode(m_sessionData.setUseEClaimingTransactionId(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("Recipient"))
        {
            rval.setCode(m_sessionData.setRecipientId(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("TransmissionType"))
        {
            rval.setCode(m_sessionData.setTransmissionType(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("PmsProduct"))
        {
            rval.setCode(m_sessionData.setPmsProduct(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("PmsVersion"))
        {
            rval.setCode(m_sessionData.setPmsVersion(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("PmsVendor"))
        {
            rval.setCode(m_sessionData.setPmsVendor(m_elementValue));
            return rval.getCode() == 0;
        }

        // Prefix match, so "AuthProxyUserId2" is stored under "AUTHPROXYUSERID2". Because the
        // exact names are tested first, an exact element name is never treated as a proxy entry.
        if (m_elementName.toUpperCase().startsWith(("AUTHPROXYUSERID").toUpperCase()))
        {
            rval.setCode(m_sessionData.setProxyElement(m_elementName.toUpperCase(), m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.toUpperCase().startsWith(("AUTHPROXYPASSWD").toUpperCase()))
        {
            rval.setCode(m_sessionData.setProxyElement(m_elementName.toUpperCase(), m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("MdpAuthCert"))
        {
            rval.setCode(m_sessionData.setMdpAuthCert(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("Sender"))
        {
            rval.setCode(m_sessionData.setSender(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("TimeZoneLocalise"))
        {
            rval.setCode(m_sessionData.setTimeZoneLocalising(m_elementValue));
            return rval.getCode() == 0;
        }

        if (m_elementName.equalsIgnoreCase("LogicPackDir"))
        {
            // Handled by the session rather than SessionData; its return code is used the same
            // way.
            rval.setCode(getSession().initialiseLogicPacks(m_elementValue));
            return rval.getCode() == 0;
        }

        // bad element
        rval.setCode(2004);
        getLogger().error("doWork: Invalid session element type - elementname '" + m_elementName + "' . Return code " + rval.getCode());
        return rval.getCode() == 0;
    }
}
