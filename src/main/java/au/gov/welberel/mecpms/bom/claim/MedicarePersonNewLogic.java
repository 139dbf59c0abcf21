package au.gov.welberel.mecpms.bom.claim;

import au.gov.welberel.mecpms.bom.mdp.StatusResponseDetails;
import au.gov.welberel.mecpms.bom.support.AddressLogic;
import au.gov.welberel.mecpms.bom.support.PersonDetails;
import au.gov.welberel.mecpms.lib.utility.NameStringUtil;

/**
 * Overrides the name checks to use NameStringUtil on the trimmed name. An empty name still passes.
 */
public class MedicarePersonNewLogic extends MedicarePersonLogic {
    public static final String DEFAULT_NAME = "MedicareNewPersonLogic";

    public MedicarePersonNewLogic() {
        super();
    }

    public MedicarePersonNewLogic(AddressLogic addressLogic, AddressLogic postalLogic) {
        super(addressLogic, postalLogic);
    }

    public MedicarePersonNewLogic(AddressLogic residentialLogic,
            AddressLogic postalLogic,
            boolean isClaimant) {
        super(residentialLogic, postalLogic, isClaimant);
    }

    public MedicarePersonNewLogic(AddressLogic residentialLogic,
            AddressLogic postalLogic,
            boolean mandatoryPatientDateOfBirth,
            boolean mandatoryPatientPostcode) {
        super(residentialLogic, postalLogic, mandatoryPatientDateOfBirth, mandatoryPatientPostcode);
    }

    public MedicarePersonNewLogic(AddressLogic residentialLogic,
            AddressLogic postalLogic,
            boolean isClaimant,
            boolean mandatoryPatientDateOfBirth,
            boolean mandatoryPatientPostcode) {
        super(residentialLogic, postalLogic, isClaimant, mandatoryPatientDateOfBirth, mandatoryPatientPostcode);
    }

    /**
     *  This method takes in a String as a parameter and check that it is a
     *  valid last name.
     *
     *  @param personDetails the PersonDetails being processed
     *  @param currentName the Person last name
     *  @param voResponse A StatusResponseDetails that holds the statue response
     *  @return boolean valid name status
     */
    @Override
    public boolean isValidLastName(PersonDetails personDetails,
                                   String currentName,
                                   StatusResponseDetails voResponse)
    {
        if ((currentName == null) ||
            (currentName.length() == 0))
        {
            voResponse.setCode(0);
            return true;
        }
    	// Only an exactly empty string skips the check. A name of spaces becomes empty after
    	// trimming and goes to isValidName.
    	if (currentName != null && !NameStringUtil.isValidName(currentName.trim())) {
            voResponse.setCode(9201);
            return false;
    	}
        voResponse.setCode(0);
        return true;
    }

    /**
     *  This method takes in a String as a parameter and check that it is a
     *  valid firstname.
     *
     *  @param personDetails the PersonDetails being processed
     *  @param currentName the Person first name
     *  @param voResponse A StatusResponseDetails that holds the statue response
     *  @return boolean valid name status
     */
    @Override
    public boolean isValidFirstName(PersonDetails personDetails,
                                    String currentName,
                                    StatusResponseDetails voResponse)
    {
        if ((currentName == null) ||
            (currentName.length() == 0))
        {
            voResponse.setCode(0);
            return true;
        }
    	// The same rule as the last name: an empty name passes, and a non-empty one is trimmed
    	// before validation.
    	if (currentName != null && !NameStringUtil.isValidName(currentName.trim())) {
            voResponse.setCode(9201);
            return false;
    	}
        voResponse.setCode(0);
        return true;
    }
}
