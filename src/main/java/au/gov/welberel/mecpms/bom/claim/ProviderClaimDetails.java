/*
 * Holds a provider claim's service type and registration id on top of the shared claim fields,
 * with flags that test the service type against single-letter codes. setServiceType upper-cases
 * its input and turns null into an empty string, so the flags never see null or lower case.
 */
package au.gov.welberel.mecpms.bom.claim;

/**
 *
 * Provider claim details.
 *
 */
public class ProviderClaimDetails extends ClaimDetails {

	private String m_serviceType="";
	private String m_registrationId="";

    /**
     * Constructor
     */
    public ProviderClaimDetails() {
        super ();
    }

    /**
     * Constructor with logic specified
     * @param logic the logic to use
     */
    public ProviderClaimDetails(ClaimLogic logic)
    {
        super (logic);

    }


	public String getRegistrationId() {
		return m_registrationId;
	}


	public String getServiceType() {
		 return m_serviceType;
	}

	public boolean  isOtherClaim () {
		// Because setServiceType upper-cases, a value set as "o" also matches here.
		if ( m_serviceType.equals("O"))
			return true;
		else
			return false;
	}

	public boolean  isPathologyClaim () {
		if ( m_serviceType.equals("P"))
			return true;
		else
			return false;
	}

	public boolean  isSpecialistClaim ()  {
		if ( m_serviceType.equals("S"))
			return true;
		else
			return false;
	}


	/**
	 * Unlike the service type, a null registration id is stored unchanged.
	 */
	public void setRegistrationId(String registrationId) {
		m_registrationId = registrationId;
	}


	/**
	 * Set the service type.
	 * @param serviceType
	 */
	public void setServiceType(String serviceType) {

		if (serviceType == null)
			m_serviceType = "";
		else
			m_serviceType = serviceType.toUpperCase();
	}

}
