package au.gov.welberel.hiconline.client.business;

import au.gov.welberel.hiconline.lib.business.BaseDetailsImpl;

/**
 * Details of the transmission being built in a client session. Its elements are read and set by
 * alias through TransmissionAliasManager and checked by TransmissionLogic; every getter returns
 * an empty string rather than null.
 */
public class TransmissionDetails extends BaseDetailsImpl
{
    /**
     * Every field starts empty and every setter turns null into empty, so no getter ever returns
     * null.
     */
    private String m_locationId = "";
    private String m_mode = "";
    private String m_action = "";
    private String m_financialInstitutionId = "";
    private String m_useFinancialInstitutionId = "";
    private String m_transmissionDate = "";
    private String m_transmissionTime = "";

    /**
     * construct
     * @param logic rules of the transmission
     */
    public TransmissionDetails(TransmissionLogic logic)
    {
        // The logic is handed to BaseDetailsImpl. This class keeps no reference of its own.
        super(logic);
    }

    public String getLocationId() { return m_locationId; }
    /**
     * The value is kept as given apart from null, and no format is checked here.
     */
    public void setLocationId(String value) { m_locationId = notNull(value); }

    public String getMode() { return m_mode; }
    public void setMode(String value) { m_mode = notNull(value); }

    public String getAction() { return m_action; }
    public void setAction(String value) { m_action = notNull(value); }

    public String getFinancialInstitutionId() { return m_financialInstitutionId; }
    public void setFinancialInstitutionId(String value) { m_financialInstitutionId = notNull(value); }

    public String getUseFinancialInstitutionId() { return m_useFinancialInstitutionId; }
    public void setUseFinancialInstitutionId(String value) { m_useFinancialInstitutionId = notNull(value); }

    /**
     * @return transmission date as DDMMCCYY, or empty for today
     */
    public String getTransmissionDate() { return m_transmissionDate; }
    /**
     * Setting null stores an empty string, the same as never setting the date.
     */
    public void setTransmissionDate(String value) { m_transmissionDate = notNull(value); }

    /**
     * @return transmission time as HHMMSS, or empty for now
     */
    public String getTransmissionTime() { return m_transmissionTime; }
    /**
     * Setting null stores an empty string, the same as never setting the time.
     */
    public void setTransmissionTime(String value) { m_transmissionTime = notNull(value); }

    /**
     * Maps null to "" and returns every other value unchanged.
     */
    private static String notNull(String value)
    {
        return (value == null) ? "" : value;
    }
}
