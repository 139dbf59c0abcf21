package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.MedicarePersonDetails;
import au.gov.welberel.mecpms.bom.support.PersonLogic;

/**
 * Medicare person details plus the hepatitis B birth dose date and indicator of an immunisation
 * patient.
 */
public class ImmunisationPersonDetails extends MedicarePersonDetails {

	// Both fields start as "" and their setters turn null into "", so the getters never return
	// null.
	private String m_hepBBirthDoseDate = "";
	private String m_hepBBirthDoseInd = "";

	public ImmunisationPersonDetails() {
	}

	/**
	 * The logic goes unchanged to MedicarePersonDetails.
	 */
	public ImmunisationPersonDetails(PersonLogic logic) {
		super(logic);
	}

	public String getHepBBirthDoseDate() {
		return m_hepBBirthDoseDate;
	}

	public String getHepBBirthDoseInd() {
		return m_hepBBirthDoseInd;
	}

	/**
	 * Passing null or "" both leave the date empty. Any other string is stored as given.
	 */
	public void setHepBBirthDoseDate(String hepBBirthDoseDate) {
		if (hepBBirthDoseDate == null)
			this.m_hepBBirthDoseDate = "";
		else
			this.m_hepBBirthDoseDate = hepBBirthDoseDate;
	}

	/**
	 * As with the date, null and "" both mean not set.
	 */
	public void setHepBBirthDoseInd(String hepBBirthDoseInd) {
		if (hepBBirthDoseInd == null)
			this.m_hepBBirthDoseInd = "";
		else
			this.m_hepBBirthDoseInd = hepBBirthDoseInd;
	}
}
