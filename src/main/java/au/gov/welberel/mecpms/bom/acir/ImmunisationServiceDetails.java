package au.gov.welberel.mecpms.bom.acir;

import au.gov.welberel.mecpms.bom.claim.ServiceDetails;

/**
 * A service of an immunisation claim: the vaccine given, its dose and batch, and the birth dose
 * indicator.
 */
public class ImmunisationServiceDetails extends ServiceDetails {

    // The fields start as "" and their setters turn null into "", so the getters never return
    // null.
    private String m_vaccineCode = "";
    private String m_vaccineDose = "";
    private String m_vaccineBatch = "";
    private String m_birthDoseInd = "";

    public ImmunisationServiceDetails() {
        super();
    }

    /**
     * Only an ImmunisationServiceLogic is taken here; it goes to ServiceDetails.
     */
    public ImmunisationServiceDetails(ImmunisationServiceLogic logic) {
        super(logic);
    }

    public String getVaccineCode() {
        return m_vaccineCode;
    }

    public String getVaccineDose() {
        return m_vaccineDose;
    }

    public String getVaccineBatch() {
        return m_vaccineBatch;
    }

    public String getBirthDoseInd() {
        return m_birthDoseInd;
    }

    /**
     * Null becomes "", so clearing and never setting look the same to callers.
     */
    public void setVaccineCode(String vaccineCode) {
        m_vaccineCode = vaccineCode == null ? "" : vaccineCode;
    }

    public void setVaccineDose(String vaccineDose) {
        m_vaccineDose = vaccineDose == null ? "" : vaccineDose;
    }

    /**
     * Held as text, with no format check here.
     */
    public void setVaccineBatch(String vaccineBatch) {
        m_vaccineBatch = vaccineBatch == null ? "" : vaccineBatch;
    }

    /**
     * Any string is kept as it stands; only null is replaced.
     */
    public void setBirthDoseInd(String birthDoseInd) {
        m_birthDoseInd = birthDoseInd == null ? "" : birthDoseInd;
    }
}
